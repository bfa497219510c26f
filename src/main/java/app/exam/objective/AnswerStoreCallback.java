package app.exam.objective;

import io.realm.Realm;

/**
 * Writes the given answer through the blueprint's b call.
 */
public class AnswerStoreCallback implements Realm.Transaction {
	public final Answer answer;

	public AnswerStoreCallback(QuestionController originalContext, Answer answer) {
		this.answer = answer;
	}

	@Override
	public void execute(Realm blueprint) {
		blueprint.insert(answer);
	}
}
