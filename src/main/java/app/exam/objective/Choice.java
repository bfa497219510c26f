package app.exam.objective;

/**
 * One answer option. It starts unanswered, and its text is what toString returns, which may be
 * null.
 */
public class Choice {
    public OptionLetter question;
    public String text;
    public AnswerState answerState = AnswerState.UNANSWERED;

    public Choice() {

    }


    public Choice(OptionLetter question, String option) {
        this.question = question;
        this.text = option;
    }

    @Override
    public String toString() {
        return text;
    }
}
