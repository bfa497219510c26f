package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Cancels rather than dismisses, so cancel listeners fire as well.
 */
public class CancelDialogListener implements h_2.j_2 {
     public CancelDialogListener(TermsLoadListener termsLoadListener) { }

    @Override public void a(h_2 dialog, b_2 which) {
        dialog.cancel();
    }
}
