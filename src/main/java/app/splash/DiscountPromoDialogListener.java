package app.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import c.a.a.b_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.R;

/**
 * Offers the 10% share discount before a MoMo purchase unless the discount flag is already set.
 */
public class DiscountPromoDialogListener implements h_2.j_2 {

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

	@Override public void a(h_2 dialog, b_2 which) {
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
			h_2.j_2 cancelCallback;
			h_2.a_2 sharebuilder = new h_2.a_2(context);
			if (hasWhatsApp) {
				sharebuilder.b_4 = "Share on WhatsApp status";
				sharebuilder.R = context.getResources().getDrawable(R.drawable.ic_small_whatsapp);
				sharebuilder.a("Share Study Hub App on WhatsApp status for 10% discount on " +
					"every Study Hub book you buy.");
				// Both flags are set false in each branch, so the share prompt is built the same
				// way whichever branch runs.
				sharebuilder.I = false;
				sharebuilder.J = false;
				sharebuilder.m = "SHARE";
				sharebuilder.x = new ShareWhatsAppListener(this, hasWhatsApp);
				sharebuilder.b(R.string.cancel);
				cancelCallback = new DismissWhatsAppListener(this);
			} else {
				sharebuilder.b_4 = "Share Study Hub";
				sharebuilder.R = context.getResources().getDrawable(R.drawable.ic_social_media);
				sharebuilder.a("Share Study Hub App with a friend or on any of the social media " +
					"outlets for 10% discount on every Study Hub book you buy.");
				sharebuilder.I = false;
				sharebuilder.J = false;
				sharebuilder.m = "SHARE";
				sharebuilder.x = new ShareGenericListener(this, hasWhatsApp);
				sharebuilder.b(R.string.cancel);
				cancelCallback = new DismissShareListener(this);
			}
			sharebuilder.y = cancelCallback;
			sharebuilder.b();
		} else {
			dialog.dismiss();
			Toast.makeText(context, "You're already on discount promo!", Toast.LENGTH_SHORT).show();
			adapter.showPhoneNumberDialog(context, code, title, coverUrl, price,
				"MTN", "", "MoMo");
		}
	}
}
