/*
 * Sets the state of one Twi option view from the stored answers, using the Answer saved for the
 * controller's exam and question number. With no saved answer the option stays enabled. Once an
 * answer exists the option is disabled, and it shows its result if it is the chosen option or the
 * correct one.
 */
package app.exam.objective;

import com.melnebex.bestbrain.custom_views_obj.OptionViewTwi;

import io.realm.Realm;
import io.realm.RealmQuery;

public class TwiOptionCallback implements Realm.Transaction {
	public final QuestionController controller;
	public final Choice option;
	public final OptionViewTwi optionView;


	public TwiOptionCallback(QuestionController controller, Choice option, OptionViewTwi optionView) {
		this.controller = controller;
		this.option = option;
		this.optionView = optionView;
	}

	@Override
	public void execute(Realm realm) {
		RealmQuery<Answer> query = realm.where(Answer.class);
		query.equalTo("subjectCode", QuestionController.getExamInfo(controller).subjectCode);
		query.equalTo("subjectYear", QuestionController.getExamInfo(controller).subjectYear);
		query.equalTo("examMode", QuestionController.getExamInfo(controller).examMode);
		// Integer.parseInt throws NumberFormatException if the controller's question-number string
		// is not numeric.
		query.equalTo("questionNumber", Integer.parseInt(QuestionController.getQuestionNumber(controller)));

		Answer answer = query.findFirst();

		// The selection is matched on the exact enum name, so a stored lowercase letter never
		// matches an option whose letter is uppercase.
		if (answer == null || !option.letter.name().equals(answer.getSelectedOption())) {
			if (answer == null) {
				optionView.setEnabled(true);
			} else {
				//If the selected option is not equal to the value of the answer stored in the database
				if (option.letter == QuestionController.getQuestion(controller).correctOption) {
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
