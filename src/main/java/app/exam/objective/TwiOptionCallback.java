package app.exam.objective;

import com.melnebex.bestbrain.custom_views_obj.OptionViewTwi;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * The same rules as the math option callback, applied to a Twi option view.
 */
public class TwiOptionCallback implements Realm.Transaction {
	public final QuestionController exam;
	public final Choice option;
	public final OptionViewTwi optionView;


	public TwiOptionCallback(QuestionController originalContext, Choice option, OptionViewTwi optionView) {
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

		// Compares the stored string with the enum name.
		if (answer == null || !option.letter.name().equals(answer.getSelectedOption())) {
			if (answer == null) {
				optionView.setEnabled(true);
			} else {
				//If the selected option is not equal to the value of the answer stored in the database
				if (option.letter == QuestionController.getQuestion(exam).correctOption) {
					// Only the correct option is marked when another option was chosen.
					optionView.showResult();
				}

				optionView.setEnabled(false);
			}
		} else {
			optionView.showResult();
			optionView.setEnabled(false);
		}
	}
}
