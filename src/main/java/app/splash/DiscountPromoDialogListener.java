package app.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.R;

/**
 * Offers the 10% share discount before a MoMo purchase unless the discount flag is already set.
 */
public class DiscountPromoDialogListener implements MaterialDialog.SingleButtonCallback {

	public final Context context;
	public final BooksAdapter adapter;
	public final double price;
	public final String code;
	public final String title;
	public final String coverUrl;

	public DiscountPromoDialogListener(BooksAdapter booksAdapter, Context c, String b, String t,
	                                   String url, double p) {
		adapter = booksAdapter;
		context = c;
		code = b;
		title = t;
		coverUrl = url;
		price = p;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		// The books_discount flag defaults to false, so a new install sees the share prompt first.
		boolean promoActive = adapter.dialogs.context.getSharedPreferences("books_discount",
			Context.MODE_PRIVATE).getBoolean("books_discount", false);
		if (!promoActive) {
			PackageManager mgr = adapter.context.getPackageManager();
			boolean hasWhatsApp = true;
			// WhatsApp is detected by looking up its package. A missing package switches the
			// prompt to the generic share text and icon.
			try {
				mgr.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				hasWhatsApp = false;
			}
			MaterialDialog.SingleButtonCallback cancelCallback;
			MaterialDialog.Builder sharebuilder = new MaterialDialog.Builder(context);
			if (hasWhatsApp) {
				sharebuilder.title("Share on WhatsApp status");
				sharebuilder.icon(context.getResources().getDrawable(R.drawable.ic_small_whatsapp));
				sharebuilder.content("Share Study Hub App on WhatsApp status for 10% discount on " +
					"every Study Hub book you buy.");
				// Both flags are set false in each branch, so the share prompt is built the same
				// way whichever branch runs.
				sharebuilder.cancelable(false);
				sharebuilder.canceledOnTouchOutside(false);
				sharebuilder.positiveText("SHARE");
				sharebuilder.onPositive(new ShareWhatsAppListener(this, hasWhatsApp));
				sharebuilder.negativeText(R.string.cancel);
				cancelCallback = new DismissWhatsAppListener(this);
			} else {
				sharebuilder.title("Share Study Hub");
				sharebuilder.icon(context.getResources().getDrawable(R.drawable.ic_social_media));
				sharebuilder.content("Share Study Hub App with a friend or on any of the social media " +
					"outlets for 10% discount on every Study Hub book you buy.");
				sharebuilder.cancelable(false);
				sharebuilder.canceledOnTouchOutside(false);
				sharebuilder.positiveText("SHARE");
				sharebuilder.onPositive(new ShareGenericListener(this, hasWhatsApp));
				sharebuilder.negativeText(R.string.cancel);
				cancelCallback = new DismissShareListener(this);
			}
			sharebuilder.onNegative(cancelCallback);
			sharebuilder.show();
		} else {
			dialog.dismiss();
			Toast.makeText(context, "You're already on discount promo!", Toast.LENGTH_SHORT).show();
			adapter.showPhoneNumberDialog(context, code, title, coverUrl, price,
				"MTN", "", "MoMo");
		}
	}
}
