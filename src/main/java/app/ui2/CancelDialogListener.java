/*
 * Dialog button handler that cancels the dialog it belongs to. The TermsLoadListener argument is
 * ignored.
 */
package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CancelDialogListener implements MaterialDialog.SingleButtonCallback {
     public CancelDialogListener(TermsLoadListener termsLoadListener) { }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
    }
}
