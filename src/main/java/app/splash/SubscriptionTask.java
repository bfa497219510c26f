package app.splash;

import android.view.View;

import app.ui2.DualCallback;

import e.e.q;

import java.util.Date;

/**
 * Confirm/decline pair for a payment attempt. Confirm logs the attempt and then proceeds with the
 * request.
 */
public class SubscriptionTask implements DualCallback {

	public final BooksAdapter adapter;
	public final q db;
	public final String phone;
	public final PaymentRecord record;
	public final PaymentListener listener;


	public SubscriptionTask(BooksAdapter booksAdapter, q db1, String phone1,
	                        PaymentRecord record1, PaymentListener listener1) {
		adapter = booksAdapter;
		db = db1;
		phone = phone1;
		record = record1;
		listener = listener1;
	}

	@Override public void first() {
		db.a(handle -> {
			final PaymentRecord prLocal = new PaymentRecord();
			prLocal.setPhone(phone);
			prLocal.setTimestamp(new Date().getTime());
			// The attempt count is one more than the previous record, e.g. 2 becomes 3.
			prLocal.setAttempts(record.getAttempts() + 1);
			handle.a(prLocal);
			((PaymentRequestTask) listener).proceed();
		});
	}

	@Override public void second() {
		adapter.progressBar.setVisibility(View.GONE);
		// Declining hides the progress bar and re-enables purchasing.
		adapter.purchaseAllowed = true;
	}
}
