package app.exam.objective;

/**
 * Marks that a subject, year and mode sitting was scored.
 */
public class ExamResult extends e.e.y implements e.e.J {
	public String examMode;
	public int subjectCode;
	public String subjectYear;

	/**
	 * The init call runs only when this is an instance of e.e.b.r.
	 */
	public ExamResult() {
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
	public void b(String subjectYear) {
		this.subjectYear = subjectYear;
	}

	@Override
	public int c() {
		return subjectCode;
	}

	@Override
	public String f() {
		return subjectYear;
	}
}
