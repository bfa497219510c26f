/*
 * Holds one stored answer as a Realm record: the exam it belongs to (subject code, year and mode),
 * the question number, the chosen and correct option letters and a score. The submit and option
 * callbacks find these records by passing the field names as strings to Realm queries, so renaming
 * a field breaks those queries without a compile error.
 */
package app.exam.objective;

import io.realm.RealmObject;

public class Answer extends RealmObject {
	public int subjectCode;
	public String subjectYear;
	public String examMode;
	public int questionNumber;
	public String chosenAnswer;
	public String correctAnswer;
	public int score;

	/**
	 * The database needs a public no-argument constructor.
	 */
	public Answer() {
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

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public void setSubjectYear(String subjectYear) {
		this.subjectYear = subjectYear;
	}

	public int getSubjectCode() {
		return subjectCode;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * The correct and selected options live in the fields correctAnswer and chosenAnswer, whose
	 * names differ from these accessors.
	 */
	public void setCorrectOption(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getSubjectYear() {
		return subjectYear;
	}

	public void setSelectedOption(String chosenAnswer) {
		this.chosenAnswer = chosenAnswer;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public String getCorrectOption() {
		return correctAnswer;
	}

	public String getSelectedOption() {
		return chosenAnswer;
	}

	public int getScore() {
		return score;
	}
}
