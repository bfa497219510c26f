/*
 * Cancel callback of the generic share dialog. It only dismisses that dialog; the promo listener
 * given to the constructor is ignored.
 */
package app.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DismissShareListener implements MaterialDialog.SingleButtonCallback {
	public DismissShareListener(DiscountPromoDialogListener discountPromoDialogListener) {}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
	}
}
