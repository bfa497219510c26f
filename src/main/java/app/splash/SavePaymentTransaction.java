package app.splash;

import e.e.q;

/**
 * Realm transaction that stores a payment attempt and then continues the payment flow.
 */
public final class SavePaymentTransaction implements q.a_2 {

    private final PaymentRecord record;
    private final PaymentListener listener;

    public SavePaymentTransaction(PaymentRecord record, PaymentListener listener) {
        this.record = record;
        this.listener = listener;
    }

    @Override
    public final void a(q realm) {
        realm.a(record);
        if (listener != null)
            ((PaymentRequestTask) listener).start();
    }
}
