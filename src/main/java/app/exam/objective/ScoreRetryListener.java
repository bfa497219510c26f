package app.exam.objective;

import c.a.a.b_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

/**
 * Resets the exam and recreates the activity. The context must be an ObjectiveActivity or the cast
 * fails.
 */
public class ScoreRetryListener implements h_2.j_2 {
	public final ExamSubmitCallback owner;

	public ScoreRetryListener(ExamSubmitCallback owner) {
		this.owner = owner;
	}

	@Override
	public void a(h_2 dialog, b_2 which) {
		ObjectiveActivity context = (ObjectiveActivity)QuestionController.getContext(owner.exam);
		context.resetExam();
		context.recreate();
	}
}
