/*
 * Groups one question's objective, its choices and the letter of its correct choice.
 */
package app.exam.objective;

import java.util.List;

public class ObjectiveQuestion {
	public OptionLetter correctOption;
	public Objective objective;
	public List<Choice> options;
}
