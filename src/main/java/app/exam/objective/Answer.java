package app.exam.objective;

/**
 * One stored answer for a question, keyed by subject code, year, exam mode and question number.
 */
public class Answer extends e.e.y implements e.e.H {
	public int subjectCode;
	public String subjectYear;
	public String examMode;
	public int questionNumber;
	public String chosenAnswer;
	/**
	 * A score counts this answer only when it equals chosenAnswer exactly.
	 */
	public String correctAnswer;
	public int score;

	/**
	 * The init call runs only when this is an instance of e.e.b.r, not for a plain new Answer().
	 */
	public Answer() {
		// Only runs for the database's proxy subclass
		if (this instanceof e.e.b.r) {
			((e.e.b.r) this).b();
		}
	}

	@Override
	public String a() {
		return examMode;
	}

	@Override
	public void a(int subjectCode) {
		this.subjectCode = subjectCode;
	}

	@Override
	public void a(String examMode) {
		this.examMode = examMode;
	}

	@Override
	public void b(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	@Override
	public void b(String subjectYear) {
		this.subjectYear = subjectYear;
	}

	@Override
	public int c() {
		return subjectCode;
	}

	@Override
	public void d(int score) {
		this.score = score;
	}

	@Override
	public void e(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	@Override
	public String f() {
		return subjectYear;
	}

	@Override
	public void f(String chosenAnswer) {
		this.chosenAnswer = chosenAnswer;
	}

	@Override
	public int i() {
		return questionNumber;
	}

	@Override
	public String j() {
		return correctAnswer;
	}

	@Override
	public String k() {
		return chosenAnswer;
	}

	@Override
	public int p() {
		return score;
	}
}
