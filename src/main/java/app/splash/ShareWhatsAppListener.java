package app.splash;

import android.os.Environment;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * Share button of the WhatsApp promo dialog, which shares the flyer only if the image file exists.
 */
public class ShareWhatsAppListener implements MaterialDialog.SingleButtonCallback {

	public final DiscountPromoDialogListener promo;
	public final boolean hasWhatsApp;

	public ShareWhatsAppListener(DiscountPromoDialogListener listener, boolean whatsApp) {
		promo = listener;
		hasWhatsApp = whatsApp;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		String basePath = Environment.getExternalStorageDirectory() + "/Android/data/" +
			promo.context.getPackageName() + "/files";
		String path1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.getAbsolutePath();
		// The public Pictures path is absolute, so it is appended after the app files path rather
		// than replacing it, and the flyer must exist at that combined path.
		String imagePath = basePath + path1 + "/bb_flyer.png";
		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			promo.adapter.dialogs.shareFlyer(promo.context, hasWhatsApp);
		} else {
			Toast.makeText(promo.context, "Flyer does not exist!", Toast.LENGTH_SHORT).show();
		}
	}
}
