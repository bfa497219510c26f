package app.exam.objective;

import com.melnebex.bestbrain.custom_views_obj.OptionViewMath;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Sets one math option's state from the answer stored for the current question.
 */
public class MathOptionCallback implements Realm.Transaction {
	public final QuestionController exam;
	public final Choice option;
	public final OptionViewMath optionView;


	public MathOptionCallback(QuestionController originalContext, Choice option, OptionViewMath optionView) {
		this.exam = originalContext;
		this.option = option;
		this.optionView = optionView;
	}

	@Override
	public void execute(Realm blueprint) {
		RealmQuery<Answer> qb = blueprint.where(Answer.class);
		qb.equalTo("subjectCode", QuestionController.getExamInfo(exam).subjectCode);
		qb.equalTo("subjectYear", QuestionController.getExamInfo(exam).subjectYear);
		qb.equalTo("examMode", QuestionController.getExamInfo(exam).examMode);
		// Throws NumberFormatException if the question number is not numeric.
		qb.equalTo("questionNumber", Integer.parseInt(QuestionController.getQuestionNumber(exam)));

		Answer answer = qb.findFirst();

		// The stored answer is compared with the enum name, so it must be stored as e.g. "A".
		if (answer == null || !option.letter.name().equals(answer.getSelectedOption())) {
			if (answer == null) {
				// With no stored answer, the option stays selectable.
				optionView.setEnabled(true);
			} else {
				//If the selected option is not equal to the value of the answer stored in the database
				if (option.letter == QuestionController.getQuestion(exam).correctOption) {
					// When another option was chosen, only the correct option is marked, so the
					// right answer is still shown.
					optionView.showResult();
				}

				optionView.setEnabled(false);
			}
		} else {
			// This is the option that was chosen. It is marked and locked.
			optionView.showResult();
			optionView.setEnabled(false);
		}
	}
}
