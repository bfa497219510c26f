package app.subjects;

import e.e.N;
import e.e.y;

/**
 * Database record for a subject being downloaded, matched to downloads by bookId.
 */
public class Subject extends y implements N {
    public int bookId;
    public String subjectName;
    public String coverUrl;
    public long timestamp;

    public Subject() {
    }

    /**
     * h, q and g return bookId, subjectName and coverUrl; m and a get and set the timestamp.
     */
    @Override
    public int h() {
        return bookId;
    }

    @Override
    public String q() {
        return subjectName;
    }

    @Override
    public String g() {
        return coverUrl;
    }

    @Override
    public long m() {
        return this.timestamp;
    }

    @Override
    public void a(long millis) {
        this.timestamp = millis;
    }

    @Override
    public void c(String name) {
        this.subjectName = name;
    }

    @Override
    public void d(String url) {
        this.coverUrl = url;
    }

    public void setSubjectId(int subjectId) {
        this.bookId = subjectId;
    }
}
