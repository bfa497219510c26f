package app.exam.objective;

/**
 * The year list's filter: its subject code and exam mode, and whether scored years are struck.
 */
public class QuestionState {
	public boolean submitted;
	public  void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}
	public String hint;
	public int subjectCode;
	public String examMode;
}
