/*
 * Names four states that an answer to a question can be in.
 */
package app.exam.objective;

public enum AnswerState {
	UNANSWERED,
	WRONG,
	CORRECT,
	ANSWERED;
}
