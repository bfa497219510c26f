package app.exam.objective;

/**
 * A book's settings from its files/config.json: colours (hex without '#'), exam time, the kind of
 * book and its names.
 */
public class ExamConfig {
    public String colorPrimary;
    public String colorPrimaryDark;
    public String colorAccent;
    public String textColor;
    public String layoutBackground;
    /**
     * Exam length in minutes.
     */
    public int timeInMin;
    public boolean mathLike;
    public boolean scienceLike;
    public String examMode;
    public String author;
    /**
     * The book's full name ("bookFullName").
     */
    public String subjectName;
    /**
     * The book's short name ("bookNickName"), saved as the book's title.
     */
    public String savedSubjectName;
    /**
     * "textbook" for books read by chapters; exam books leave it unset.
     */
    public String bookType;

    public boolean isMathLike() {
        return mathLike;
    }

    public String getExamMode() {
        return examMode;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public String getColorAccent() {
        return colorAccent;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Backed by layoutBackground despite the getter's name.
     */
    public String getColorLayoutBackground() {
        return layoutBackground;
    }

    public int getTimeInMin() {
        return timeInMin;
    }

    /**
     * Returns the author field.
     */
    public String getAuthorName() {
        return author;
    }
}
