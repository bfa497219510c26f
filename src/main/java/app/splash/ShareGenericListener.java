/*
 * SHARE callback of the generic promo dialog. When bb_flyer.png is present in the app's external
 * files folder, it hands the sharing to the adapter's ActivityHelper; otherwise it shows a toast.
 */
package app.splash;

import android.os.Environment;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

public class ShareGenericListener implements MaterialDialog.SingleButtonCallback {
	public final DiscountPromoDialogListener promo;
	public final boolean hasWhatsApp;

	public ShareGenericListener(DiscountPromoDialogListener listener, boolean whatsApp) {
		promo = listener;
		hasWhatsApp = whatsApp;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.getAbsolutePath();
		// The flyer is looked for where the store's download put it: the app's files folder for
		// the Pictures path.
		String imagePath = promo.context.getExternalFilesDir(picturesPath) + "/bb_flyer.png";
		File imageFile = new File(imagePath);
		// Nothing is downloaded here; a missing flyer only produces the toast.
		if (imageFile.exists()) {
			// In DiscountPromoDialogListener this listener is built only in the no-WhatsApp
			// branch, so shareFlyer receives false here.
			promo.adapter.dialogs.shareFlyer(promo.context, hasWhatsApp);
		} else {
			Toast.makeText(promo.context, "Flyer does not exist!", Toast.LENGTH_SHORT).show();
		}
	}
}
