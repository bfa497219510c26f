package app.exam.objective;

import e.e.q;

/**
 * Writes the given answer through the blueprint's b call.
 */
public class AnswerStoreCallback implements q.a_2 {
	public final Answer answer;

	public AnswerStoreCallback(QuestionController originalContext, Answer answer) {
		this.answer = answer;
	}

	@Override
	public void a(q blueprint) {
		blueprint.b(answer);
	}
}
