/*
 * Dialog button callback that passes the stored activity to EssayActivity's static
 * invokeBackPressed and then finishes that activity. It keeps the same activity for every click,
 * so that activity must be the one showing the dialog.
 */
package app.essay;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.essay.EssayActivity;

/**
 * Calls into the host EssayActivity and then finishes it.
 */
public class EssayFinishListener implements MaterialDialog.SingleButtonCallback {
    public final EssayActivity activity;

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction which) {
        EssayActivity.invokeBackPressed(this.activity);
        activity.finish();
    }

    public EssayFinishListener(EssayActivity activity) {
        this.activity = activity;
    }
}
