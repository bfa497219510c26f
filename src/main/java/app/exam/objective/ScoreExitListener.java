/*
 * The score dialog's negative-button handler. It finishes the activity behind the controller's
 * context, so that context must be an Activity or the cast throws ClassCastException.
 */
package app.exam.objective;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ScoreExitListener implements MaterialDialog.SingleButtonCallback {
	public final ExamSubmitCallback owner;

	public ScoreExitListener(ExamSubmitCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		((Activity) QuestionController.getContext(owner.controller)).finish();
	}
}
