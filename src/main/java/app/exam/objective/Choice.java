/*
 * Holds one answer choice: its option letter, its text and an answer state that starts as
 * UNANSWERED. toString returns the text.
 */
package app.exam.objective;

public class Choice {
    public OptionLetter letter;
    public String text;
    public AnswerState answerState = AnswerState.UNANSWERED;

    public Choice() {

    }


    public Choice(OptionLetter letter, String text) {
        this.letter = letter;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
