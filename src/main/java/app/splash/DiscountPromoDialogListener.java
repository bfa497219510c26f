/*
 * Handles the button that starts a book's discount path. If the books_discount preference is not
 * set, it checks whether WhatsApp is installed and builds a share dialog to match: SHARE goes to
 * ShareWhatsAppListener or ShareGenericListener, and cancel only dismisses. If the promo is
 * already active, it closes the current dialog, tells the user, and goes straight to the adapter's
 * phone-number dialog with this book's code, title, cover and price.
 */
package app.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.R;

public class DiscountPromoDialogListener implements MaterialDialog.SingleButtonCallback {

	public final Context context;
	public final BooksAdapter adapter;
	public final double price;
	public final String code;
	public final String title;
	public final String coverUrl;

	public DiscountPromoDialogListener(BooksAdapter booksAdapter, Context ctx, String id, String name,
	                                   String url, double cost) {
		adapter = booksAdapter;
		context = ctx;
		code = id;
		title = name;
		coverUrl = url;
		price = cost;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		// The flag is read through the ActivityHelper's context, not the context field. A missing
		// preference counts as no active promo.
		boolean promoActive = adapter.dialogs.context.getSharedPreferences("books_discount",
			Context.MODE_PRIVATE).getBoolean("books_discount", false);
		if (!promoActive) {
			PackageManager mgr = adapter.context.getPackageManager();
			// getPackageInfo throws NameNotFoundException when the package is not installed. So
			// the flag starts as true and is cleared only in the catch.
			boolean hasWhatsApp = true;
			try {
				mgr.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				hasWhatsApp = false;
			}
			MaterialDialog.SingleButtonCallback cancelCallback;
			MaterialDialog.Builder shareBuilder = new MaterialDialog.Builder(context);
			if (hasWhatsApp) {
				shareBuilder.title("Share on WhatsApp status");
				shareBuilder.icon(context.getResources().getDrawable(R.drawable.ic_small_whatsapp));
				shareBuilder.content("Share Study Hub App on WhatsApp status for 10% discount on " +
					"every Study Hub book you buy.");
				// Neither the back key nor a tap outside closes this dialog, which leaves SHARE
				// and cancel as the only ways out.
				shareBuilder.cancelable(false);
				shareBuilder.canceledOnTouchOutside(false);
				shareBuilder.positiveText("SHARE");
				// The detected flag is passed on to the share listener, which hands it to
				// shareFlyer; in this branch it is true.
				shareBuilder.onPositive(new ShareWhatsAppListener(this, hasWhatsApp));
				shareBuilder.negativeText(R.string.cancel);
				cancelCallback = new DismissWhatsAppListener(this);
			} else {
				shareBuilder.title("Share Study Hub");
				shareBuilder.icon(context.getResources().getDrawable(R.drawable.ic_social_media));
				shareBuilder.content("Share Study Hub App with a friend or on any of the social media " +
					"outlets for 10% discount on every Study Hub book you buy.");
				shareBuilder.cancelable(false);
				shareBuilder.canceledOnTouchOutside(false);
				shareBuilder.positiveText("SHARE");
				shareBuilder.onPositive(new ShareGenericListener(this, hasWhatsApp));
				shareBuilder.negativeText(R.string.cancel);
				cancelCallback = new DismissShareListener(this);
			}
			shareBuilder.onNegative(cancelCallback);
			shareBuilder.show();
		} else {
			dialog.dismiss();
			Toast.makeText(context, "You're already on discount promo!", Toast.LENGTH_SHORT).show();
			// These fixed "MTN", empty and "MoMo" arguments are the same ones MomoPaymentTask
			// passes when it reopens this dialog.
			adapter.showPhoneNumberDialog(context, code, title, coverUrl, price,
				"MTN", "", "MoMo");
		}
	}
}
