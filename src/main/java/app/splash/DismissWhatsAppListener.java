/*
 * Cancel callback of the WhatsApp share dialog. It only dismisses that dialog; the promo listener
 * given to the constructor is ignored.
 */
package app.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DismissWhatsAppListener implements MaterialDialog.SingleButtonCallback {
	public DismissWhatsAppListener(DiscountPromoDialogListener discountPromoDialogListener) {}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
	}
}
