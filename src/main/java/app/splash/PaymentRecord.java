/*
 * Realm model with one record per phone number, holding the time of the last saved attempt and an
 * attempt count, accessed through PaymentCounterAccessor methods.
 */
package app.splash;

import app.exam.model.PaymentCounterAccessor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PaymentRecord extends RealmObject implements PaymentCounterAccessor {

    /**
     * As the primary key, saving a record with the same number through copyToRealmOrUpdate
     * replaces the stored one.
     */
    @PrimaryKey
    public String phoneNumber;
    /**
     * Epoch milliseconds set by savePayment; checkPaymentAllowed tests it with DateUtils.isToday.
     */
    public long timestamp;
    public int attempts;

    @Override
    public long getTime() {
        return timestamp;
    }

    @Override
    public void setTime(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getCount() {
        return attempts;
    }

    @Override
    public void setCount(int attempts) {
        this.attempts = attempts;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
