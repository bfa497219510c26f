package app.exam.objective;

import android.app.Activity;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Ends the activity. The context must be an Activity.
 */
public class ScoreExitListener implements h_2.j_2 {
	public final ExamSubmitCallback owner;

	public ScoreExitListener(ExamSubmitCallback owner) {
		this.owner = owner;
	}

	@Override
	public void a(h_2 dialog, b_2 which) {
		((Activity) QuestionController.getContext(owner.exam)).finish();
	}
}
