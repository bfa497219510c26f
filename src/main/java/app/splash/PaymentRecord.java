package app.splash;

import e.e.L;
import e.e.y;

/**
 * Realm entity for payment attempts per phone number, with a timestamp in milliseconds and an
 * attempt count.
 */
public class PaymentRecord extends y implements L {

    public String phoneNumber;
    public long timestamp;
    public int attempts;

    /**
     * The timestamp is compared against today to decide whether the attempt limit still applies.
     */
    @Override
    public long o() {
        return timestamp;
    }

    @Override
    public void b(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int l() {
        return attempts;
    }

    @Override
    public void c(int attempts) {
        this.attempts = attempts;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String n() {
        return phoneNumber;
    }
}
