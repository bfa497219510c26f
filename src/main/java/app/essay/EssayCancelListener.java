/*
 * Dialog button callback whose only action is to dismiss the dialog it was pressed in; it does not
 * keep the activity passed to its constructor.
 */
package app.essay;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.essay.EssayActivity;

/**
 * Callback that just dismisses the presented dialog.
 */
public class EssayCancelListener implements MaterialDialog.SingleButtonCallback {
    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction which) {
        materialDialog.dismiss();
    }

    public EssayCancelListener(EssayActivity activity) {
    }
}
