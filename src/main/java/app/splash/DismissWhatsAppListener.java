package app.splash;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Cancel button of the WhatsApp share dialog, which only dismisses it.
 */
public class DismissWhatsAppListener implements h_2.j_2 {
	public DismissWhatsAppListener(DiscountPromoDialogListener discountPromoDialogListener) {}

	@Override public void a(h_2 dialog, b_2 which) {
		dialog.dismiss();
	}
}
