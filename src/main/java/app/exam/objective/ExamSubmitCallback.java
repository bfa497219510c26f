/*
 * Scores a finished exam inside a Realm transaction. It loads the stored answers for the
 * controller's subject code, year and mode, and acts only when their count equals the parsed
 * question count. It then counts the answers whose selected option matches the correct one and
 * shows a score dialog with dismiss, exit and retry buttons. Finally it deletes those answers and
 * inserts an ExamResult for the exam.
 */
package app.exam.objective;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Iterator;

public class ExamSubmitCallback implements Realm.Transaction {
	public final QuestionController controller;

	public ExamSubmitCallback(QuestionController controller) {
		this.controller = controller;
	}

	@Override
	public void execute(Realm realm) {
		RealmQuery<Answer> query = realm.where(Answer.class);

		query.equalTo("subjectCode", QuestionController.getExamInfo(controller).subjectCode);
		query.equalTo("subjectYear", QuestionController.getExamInfo(controller).subjectYear);
		query.equalTo("examMode", QuestionController.getExamInfo(controller).examMode);

		RealmResults<Answer> answers = query.findAll();

		// A non-zero difference skips everything: 40 questions with 38 stored answers gives 2, so
		// no dialog appears and nothing is deleted.
		int difference = QuestionListParser.questionCount - answers.size();

		if (difference == 0) {
			Iterator<Answer> i = answers.iterator();
			int score = 0;

			while (i.hasNext()) {
				Answer answer = i.next();
				// Each record must have its correct option set, because the comparison is called
				// on it; equal letters add one point.
				if (answer.getCorrectOption().equals(answer.getSelectedOption())) {
					score += 1;
				}
			}

			MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(QuestionController.getContext(controller));
			dialogBuilder.title(QuestionController.getContext(controller).getString(R.string.score_title));
			dialogBuilder.customView(R.layout.objective_score, false);
			dialogBuilder.contentGravity(GravityEnum.CENTER);
			// Because the dialog can be neither cancelled nor dismissed by an outside touch, only
			// its three buttons can close it.
			dialogBuilder.cancelable(false);
			dialogBuilder.canceledOnTouchOutside(false);

			dialogBuilder.positiveText(QuestionController.getContext(controller).getString(R.string.positive_text));
			dialogBuilder.onPositive(new ScoreDismissListener(this));
			dialogBuilder.negativeText(QuestionController.getContext(controller).getString(R.string.negative_text));
			dialogBuilder.onNegative(new ScoreExitListener(this));
			dialogBuilder.neutralText(QuestionController.getContext(controller).getString(R.string.neutral_text));
			dialogBuilder.onNeutral(new ScoreRetryListener(this));

			QuestionController.setScoreDialog(controller, dialogBuilder.show());
			// Reads the custom layout view from the dialog that was just built, so it must follow
			// setScoreDialog.
			View scoreDialogView = QuestionController.getScoreDialog(controller).getCustomView();

			((TextView)scoreDialogView.findViewById(R.id.exam_score)).setText(score+" / "+(answers.size()));

			// The remarks are placed in the same custom view and are based on the score against
			// the number of answers.
			QuestionController.showRemarksFor(controller, score, answers.size(), scoreDialogView);

			// The deletion must come after the score text and remarks are built, because the live
			// results list is empty once its records are removed.
			answers.deleteAllFromRealm();

			ExamResult result = new ExamResult();
			result.setSubjectCode(QuestionController.getExamInfo(controller).subjectCode);
			result.setSubjectYear(QuestionController.getExamInfo(controller).subjectYear);
			result.setExamMode(QuestionController.getExamInfo(controller).examMode);

			realm.insert(result);
		}
	}
}
