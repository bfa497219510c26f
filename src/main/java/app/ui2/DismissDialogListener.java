/*
 * Dialog button handler that dismisses its dialog. The ContactsDialogTask argument is ignored.
 */
package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
     public DismissDialogListener(ContactsDialogTask contactsDialogTask) {

    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
