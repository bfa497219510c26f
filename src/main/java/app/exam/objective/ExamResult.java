/*
 * A Realm record marking one exam, given by subject code, year and mode, as scored. The submit
 * callback inserts it after deleting that exam's stored answers.
 */
package app.exam.objective;

import io.realm.RealmObject;

public class ExamResult extends RealmObject {
	public String examMode;
	public int subjectCode;
	public String subjectYear;

	/**
	 * The database needs a public no-argument constructor.
	 */
	public ExamResult() {
	}

	public String getExamMode() {
		return examMode;
	}

	public void setSubjectCode(int subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setExamMode(String examMode) {
		this.examMode = examMode;
	}

	public void setSubjectYear(String subjectYear) {
		this.subjectYear = subjectYear;
	}

	public int getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectYear() {
		return subjectYear;
	}
}
