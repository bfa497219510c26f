/*
 * Two-way callback that follows a payment-attempt check. first() saves a PaymentRecord for the
 * phone number with the current time and the previous count plus one, and asks the
 * PaymentRequestTask listener to proceed from inside that transaction. second() hides the progress
 * bar and allows purchases again.
 */
package app.splash;

import android.view.View;

import app.ui2.DualCallback;

import io.realm.Realm;

import java.util.Date;

public class SubscriptionTask implements DualCallback {

	public final BooksAdapter adapter;
	/**
	 * first() does not use this Realm; it opens its own default instance.
	 */
	public final Realm db;
	public final String phone;
	public final PaymentRecord record;
	public final PaymentListener listener;


	public SubscriptionTask(BooksAdapter booksAdapter, Realm db1, String phone1,
	                        PaymentRecord record1, PaymentListener listener1) {
		adapter = booksAdapter;
		db = db1;
		phone = phone1;
		record = record1;
		listener = listener1;
	}

	@Override public void first() {
		// db was closed when the attempt check ended, so the attempt is saved through a fresh instance
		try (Realm db = Realm.getDefaultInstance()) { db.executeTransaction(handle -> {
			final PaymentRecord prLocal = new PaymentRecord();
			prLocal.setPhoneNumber(phone);
			prLocal.setTime(new Date().getTime());
			// The count grows from the record passed in; for example, a record at 2 is saved as 3.
			prLocal.setCount(record.getCount() + 1);
			handle.copyToRealmOrUpdate(prLocal);
			((PaymentRequestTask) listener).proceed();
		}); }
	}

	@Override public void second() {
		adapter.progressBar.setVisibility(View.GONE);
		// Setting the flag back to true lets the user start another purchase after choosing this
		// option.
		adapter.purchaseAllowed = true;
	}
}
