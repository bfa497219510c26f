/*
 * Realm transaction that stores a PaymentRecord, replacing any record with the same phone number.
 * While the transaction is still open, it then starts the listener, which must be a
 * PaymentRequestTask when it is not null.
 */
package app.splash;

import io.realm.Realm;

public final class SavePaymentTransaction implements Realm.Transaction {

    private final PaymentRecord record;
    private final PaymentListener listener;

    public SavePaymentTransaction(PaymentRecord record, PaymentListener listener) {
        this.record = record;
        this.listener = listener;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(record);
        if (listener != null)
            ((PaymentRequestTask) listener).start();
    }
}
