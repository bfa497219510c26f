/*
 * Dialog button callback that ends an objectives session. It calls the activity's static exit
 * helper, cancels the timer returned by getTimer, then finishes the activity, in that order.
 */
package app.exam.objective;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

public class FinishExamListener implements MaterialDialog.SingleButtonCallback {
    public final ObjectiveActivity activity;

    public FinishExamListener(ObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ObjectiveActivity.exitObjectives(activity);
        ObjectiveActivity.getTimer(activity).cancel();
        activity.finish();
    }
}
