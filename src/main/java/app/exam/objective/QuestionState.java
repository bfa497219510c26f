package app.exam.objective;

/**
 * Per-question flags: whether it was submitted, its hint and its index.
 */
public class QuestionState {
	public boolean submitted;
	public  void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}
	public String hint;
	public int index;
	public String examMode;
}
