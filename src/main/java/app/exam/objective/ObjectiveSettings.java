/*
 * Plain holder of a subject code, exam mode and subject year.
 */
package app.exam.objective;

public class ObjectiveSettings {
    public int subjectCode;
    public String examMode;
    public String subjectYear;
}
