package app.exam.objective;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Only closes the dialog and leaves the exam as it is.
 */
public class ScoreDismissListener implements h_2.j_2 {
	public ScoreDismissListener(ExamSubmitCallback owner) {}

	@Override
	public void a(h_2 dialog, b_2 which) {
		dialog.dismiss();
	}
}
