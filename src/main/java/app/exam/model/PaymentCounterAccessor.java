/*
 * Accessors for a counter's time, count and phone number; the phone number is read-only here.
 */
package app.exam.model;

public interface PaymentCounterAccessor {

    public long getTime();
    public void setTime(long time);
    public int getCount();
    public void setCount(int count);
    public String getPhoneNumber();
}
