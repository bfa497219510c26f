/*
 * The score dialog's neutral-button handler. It resets the exam and recreates the activity so the
 * exam can be retaken.
 */
package app.exam.objective;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

public class ScoreRetryListener implements MaterialDialog.SingleButtonCallback {
	public final ExamSubmitCallback owner;

	public ScoreRetryListener(ExamSubmitCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// If the controller's context is not an ObjectiveActivity, this cast throws
		// ClassCastException.
		ObjectiveActivity activity = (ObjectiveActivity)QuestionController.getContext(owner.controller);
		activity.resetExam();
		activity.recreate();
	}
}
