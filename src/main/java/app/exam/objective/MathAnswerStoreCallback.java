package app.exam.objective;

import io.realm.Realm;

/**
 * Writes the given answer through the realm's insert call.
 */
public class MathAnswerStoreCallback implements Realm.Transaction {
	public final Answer answer;

	/**
	 * The controller is not kept; only the answer is used.
	 */
	public MathAnswerStoreCallback(QuestionController controller, Answer answer) {
		this.answer = answer;
	}

	@Override
	public void execute(Realm realm) {
		// Runs inside the write transaction Realm opens for it.
		realm.insert(answer);
	}
}
