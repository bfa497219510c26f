package app.exam.objective;

import io.realm.RealmObject;

/**
 * Marks that a subject, year and mode sitting was scored.
 */
public class ExamResult extends RealmObject {
	public String examMode;
	public int subjectCode;
	public String subjectYear;

	/**
	 * The database needs a public no-argument constructor.
	 */
	public ExamResult() {
	}

	public String a() {
		return examMode;
	}

	public void a(int subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void a(String examMode) {
		this.examMode = examMode;
	}

	public void b(String subjectYear) {
		this.subjectYear = subjectYear;
	}

	public int c() {
		return subjectCode;
	}

	public String f() {
		return subjectYear;
	}
}
