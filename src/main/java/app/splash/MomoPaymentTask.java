/*
 * Two-way callback around a pending mobile-money payment call. first() reopens the phone-number
 * dialog only when more than five minutes have passed since the last_pay_time stamp; otherwise it
 * asks the user to wait. second() cancels the call.
 */
package app.splash;

import app.ui2.DualCallback;

import retrofit2.Call;

import java.util.Date;

public class MomoPaymentTask implements DualCallback {

	public final BooksAdapter adapter;
	public final String code;
	public final String title;
	public final String coverUrl;
	public final double price;
	public final Call call;

	public MomoPaymentTask(BooksAdapter booksAdapter, String c, String t, String url,
	                       double d, Call paymentCall) {
		adapter = booksAdapter;
		code = c;
		title = t;
		coverUrl = url;
		price = d;
		call = paymentCall;
	}

	@Override public void first() {
		long time = new Date().getTime();
		long prevTime = adapter.dialogs.context.getSharedPreferences("last_pay_time", 0)
			.getLong("last_pay_time", 0);
		// The stamps are in milliseconds, so the gap is turned into seconds. For example, a stamp
		// 240 s old gives 240, which is not above 300, so the user must wait. A missing stamp
		// reads as 0, which makes the gap huge and lets the retry through.
		long diff = (time - prevTime) / 1000L;
		if (diff > 5 * 60) {
			adapter.showPhoneNumberDialog(adapter.context, code, title, coverUrl, price,
				"MTN", "", "MoMo");
		} else {
			adapter.showMessage(adapter.context, "Please try again after 5 minutes.\n" +
				"Thank you", null);
		}
	}

	@Override public void second() {
		call.cancel();
	}
}
