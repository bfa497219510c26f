/*
 * Dialog button callback that closes the dialog whose button was pressed, whatever action that
 * button carries.
 */
package app.exam.objective;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

public class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    public DismissDialogListener(ObjectiveActivity activity) {

    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
