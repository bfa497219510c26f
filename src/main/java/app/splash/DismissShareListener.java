package app.splash;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Cancel button of the generic share dialog, which only dismisses it.
 */
public class DismissShareListener implements h_2.j_2 {
	public DismissShareListener(DiscountPromoDialogListener discountPromoDialogListener) {}

	@Override public void a(h_2 dialog, b_2 which) {
		dialog.dismiss();
	}
}
