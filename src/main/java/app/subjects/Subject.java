/*
 * Realm record for a subject that is still downloading, keyed by book id and holding its name,
 * cover URL and a long stored as the download id. The adapter shows these records as downloading
 * rows.
 */
package app.subjects;

import app.exam.model.SubjectDownloadingAccessor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Subject extends RealmObject implements SubjectDownloadingAccessor {
    /**
     * As the primary key, bookId allows one record per book, so a lookup by bookId finds at most
     * one.
     */
    @PrimaryKey
    public int bookId;
    public String subjectName;
    public String coverUrl;
    public long timestamp;

    public Subject() {
    }

    /**
     * getBookId, getName and getUrl return bookId, subjectName and coverUrl; getDownloadId and
     * setDownloadId get and set the timestamp.
     */
    @Override
    public int getBookId() {
        return bookId;
    }

    @Override
    public String getName() {
        return subjectName;
    }

    @Override
    public String getUrl() {
        return coverUrl;
    }

    @Override
    public long getDownloadId() {
        return this.timestamp;
    }

    @Override
    public void setDownloadId(long millis) {
        this.timestamp = millis;
    }

    @Override
    public void setName(String name) {
        this.subjectName = name;
    }

    @Override
    public void setUrl(String url) {
        this.coverUrl = url;
    }

    public void setBookId(int subjectId) {
        this.bookId = subjectId;
    }
}
