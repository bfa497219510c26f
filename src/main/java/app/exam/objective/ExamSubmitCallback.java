package app.exam.objective;

import android.view.View;
import android.widget.TextView;

import c.a.a.d_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.R;

import e.e.B;
import e.e.n;
import e.e.q;

import java.util.Iterator;

/**
 * Scores the current subject, year and mode, but only when every question has a stored answer.
 */
public class ExamSubmitCallback implements q.a_2 {
	public final QuestionController exam;

	public ExamSubmitCallback(QuestionController originalContext) {
		this.exam = originalContext;
	}

	@Override
	public void a(q blueprint) {
		blueprint.k();
		B<Answer> qb = new B<>(blueprint, Answer.class);

		qb.a("subjectCode", QuestionController.getExamInfo(exam).subjectCode);
		qb.a("subjectYear", QuestionController.getExamInfo(exam).subjectYear);
		qb.a("examMode", QuestionController.getExamInfo(exam).examMode);

		n<Answer> qr = qb.a();

		// Any nonzero difference, such as unanswered questions, skips scoring with no dialog.
		int difference = QuestionListParser.questionCount - qr.size();

		if (difference == 0) {
			Iterator<Answer> i = qr.new a_2();
			int score = 0;

			while (i.hasNext()) {
				Answer answer = i.next();
				// The stored correct answer must be non-null, since equals is called on it.
				if (answer.j().equals(answer.k())) {
					// For example, 32 matches out of 40 answers shows "32 / 40".
					score += 1;
				}
			}

			h_2.a_2 dialogBuilder = new h_2.a_2(QuestionController.getContext(exam));
			dialogBuilder.b_4 = QuestionController.getContext(exam).getString(R.string.score_title);
			dialogBuilder.a(R.layout.objective_score, false);
			dialogBuilder.d = d_2.CENTER;
			// Two dialog flags are set to false, so it offers only the three buttons below.
			dialogBuilder.I = false;
			dialogBuilder.J = false;

			dialogBuilder.m = QuestionController.getContext(exam).getString(R.string.positive_text);
			dialogBuilder.x = new ScoreDismissListener(this);
			dialogBuilder.o = QuestionController.getContext(exam).getString(R.string.negative_text);
			dialogBuilder.y = new ScoreExitListener(this);
			dialogBuilder.n = QuestionController.getContext(exam).getString(R.string.neutral_text);
			dialogBuilder.z = new ScoreRetryListener(this);

			QuestionController.setRequestHandle(exam, dialogBuilder.b());
			// Reads the custom layout view from the dialog that was just built, so it must follow
			// setRequestHandle.
			View scoreDialogView = QuestionController.getRequestHandle(exam).o_2.p;

			((TextView)scoreDialogView.findViewById(R.id.exam_score)).setText(score+" / "+(qr.size()));

			QuestionController.showRemarksFor(exam, score, (qr.size() + 1), scoreDialogView);

			qr.a();

			// Records that this subject, year and mode sitting was scored.
			ExamResult result = new ExamResult();
			result.a(QuestionController.getExamInfo(exam).subjectCode);
			result.b(QuestionController.getExamInfo(exam).subjectYear);
			result.a(QuestionController.getExamInfo(exam).examMode);

			blueprint.b(result);
		}
	}
}
