/*
 * Retrofit callback for a payment request. Every response stops the countdown and stamps
 * last_pay_time, which MomoPaymentTask uses to space out retries. A body with status "000" resets
 * that stamp, saves and records the payment, stores the purchased book id in preferences, syncs
 * the books, replaces the stored Subject rows, and opens SubjectsActivity for the book. Any other
 * body, an HTTP error, or a transport failure that was not cancelled ends in
 * BooksAdapter.onPaymentFailed, with a message taken from the response or the exception.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.payment.CountdownText;
import app.payment.PaymentResponse;
import app.subjects.Subject;
import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.splash_screen.SplashScreen;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCallback2 implements Callback<PaymentResponse> {

	public final String bookTitle, phone, bookId, planId, operator, planName, coverUrl;
	public final double amount;
	public final BooksAdapter adapter;
	public final CountdownText countdown;

	public PaymentCallback2(BooksAdapter booksAdapter, CountdownText ct, String phone, String bookId,
	                        String planId, String operator, String planName,
	                        double amount, String bookTitle, String coverUrl) {
		adapter = booksAdapter;
		countdown = ct;
		this.phone = phone;
		this.bookId = bookId;
		this.planId = planId;
		this.operator = operator;
		this.planName = planName;
		this.amount = amount;
		this.bookTitle = bookTitle;
		this.coverUrl = coverUrl;
	}

	@Override
	public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
		countdown.cancel();
		ActivityHelper dialogs = adapter.dialogs;
		long time = new Date().getTime();
		// The stamp is committed before the outcome is known, so even a failed attempt starts the
		// five-minute wait.
		SharedPreferences.Editor editor = dialogs.context.getSharedPreferences("last_pay_time", 0).edit();
		editor.putLong("last_pay_time", time);
		editor.commit();

		if (response.isSuccessful() && response.body() != null) {
			PaymentResponse body = response.body();
			String message = body.message;
			// Only the exact status "000" counts as success. Any other status takes the failure
			// path below with the body's message.
			if (body.status.equals("000")) {
				SharedPreferences.Editor resetEditor = adapter.dialogs.context.getSharedPreferences("last_pay_time", 0).edit();
				// Setting the stamp back to 0 lifts the retry wait after a success, because
				// MomoPaymentTask measures from this value.
				resetEditor.putLong("last_pay_time", 0L);
				resetEditor.commit();
				adapter.savePayment(phone, null, null, 0);
				String details = response.body().details;
				// getPart splits details on "-" and takes parts 0 and 1, and recordPayment
				// receives both parts.
				String detailsStart = adapter.getPart(details, "-", 0);
				String detailsEnd = adapter.getPart(details, "-", 1);
				// bookId must be numeric. It is parsed as a long here and as an int below, and a
				// non-numeric id throws NumberFormatException.
				adapter.recordPayment(Long.valueOf(bookId).longValue(), planId, amount, phone,
					operator, detailsStart, detailsEnd);
				ActivityHelper helper = adapter.dialogs;
				// The key composed from planId and bookId is mapped to the numeric book id.
				helper.putInt(helper.composeKey(planId, bookId), Integer.parseInt(bookId));
				// A new SplashScreen is created only to run syncBooks with the adapter's context,
				// progress bar and helper.
				SplashScreen screen = new SplashScreen();
				screen.syncBooks(adapter.context, adapter.progressBar, bookId, planId, adapter.dialogs);
				Activity activity = (Activity) adapter.context;
				Intent intent = new Intent(activity, SubjectsActivity.class);
				intent.putExtra("downloading_book_id", Integer.parseInt(bookId));
				// try-with-resources closes the Realm instance after the transaction has run, and
				// before the next activity starts.
				try (Realm realm = Realm.getDefaultInstance()) {
					// replace all stored subjects with the purchased book
					realm.executeTransaction(transaction -> {
						transaction.where(Subject.class).findAll().deleteAllFromRealm();
						Subject subject = new Subject();
						subject.setBookId(Integer.parseInt(bookId));
						subject.setName(planId);
						subject.setUrl(planName);
						transaction.copyToRealmOrUpdate(subject);
					});
				}
				if (adapter.progressBar != null) {adapter.progressBar.setVisibility(View.GONE);}
				// purchaseAllowed is set back to true only on this success path. The failure
				// branches in this method leave it to whatever onPaymentFailed does.
				adapter.purchaseAllowed = true;
				activity.startActivity(intent);
				return;
			}
			if (adapter.progressBar != null) {adapter.progressBar.setVisibility(View.GONE);}
			countdown.cancel();
			// The failure path passes adapter.dialogCallback as the last argument, whereas
			// onFailure passes the Call itself.
			BooksAdapter.onPaymentFailed(adapter, message, amount, phone, bookTitle, bookId, planId,
				planName, coverUrl, adapter.dialogCallback);
			return;
		}

		if (adapter.progressBar != null) {adapter.progressBar.setVisibility(View.GONE);}

		// The message starts as the HTTP reason phrase. The Message field of the JSON error body
		// is appended on a new line when a body is present.
		String description = response.message();
		try {
			ResponseBody errorBody = response.errorBody();
			if (errorBody != null) {
				description = description + "\n" + new JSONObject(errorBody.string()).getString("Message");
			}
		} catch (IOException | JSONException e) {
			// keep the plain response message
		}
		countdown.cancel();
		BooksAdapter.onPaymentFailed(adapter, description, amount, phone, bookTitle, bookId, planId,
			planName, coverUrl, adapter.dialogCallback);
	}

	@Override
	public void onFailure(Call<PaymentResponse> call, Throwable t) {

		if (adapter.progressBar != null) {adapter.progressBar.setVisibility(View.GONE);}

		// A call cancelled through MomoPaymentTask.second() also arrives in onFailure. This check
		// keeps a cancellation from being reported as a failed payment.
		if (!call.isCanceled()) {
			countdown.cancel();
			BooksAdapter.onPaymentFailed(adapter, t.getMessage(), amount, phone, bookTitle, bookId,
				planId, planName, coverUrl, call);
		}
	}

}
