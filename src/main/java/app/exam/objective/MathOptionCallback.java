/*
 * Sets the state of one math option view from the stored answers, using the Answer saved for the
 * controller's exam and question number. With no saved answer the option stays enabled. Once an
 * answer exists the option is disabled, and it shows its result if it is the chosen option or the
 * correct one.
 */
package app.exam.objective;

import com.melnebex.bestbrain.custom_views_obj.OptionViewMath;

import io.realm.Realm;
import io.realm.RealmQuery;

public class MathOptionCallback implements Realm.Transaction {
	public final QuestionController controller;
	public final Choice option;
	public final OptionViewMath optionView;


	public MathOptionCallback(QuestionController controller, Choice option, OptionViewMath optionView) {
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
		// The controller's question number is a string, so a value that is not numeric throws
		// NumberFormatException here.
		query.equalTo("questionNumber", Integer.parseInt(QuestionController.getQuestionNumber(controller)));

		Answer answer = query.findFirst();

		// The stored selection is compared with the enum name, so an option with letter B matches
		// only a stored "B" and not a stored "b".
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
