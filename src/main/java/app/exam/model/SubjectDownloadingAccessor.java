package app.exam.model;

/**
 * Accessors for a downloading subject's download id, name and url, with only a getter for its book
 * id.
 */
public interface SubjectDownloadingAccessor {
    public long getDownloadId();
    public void setDownloadId(long downloadId);
    public String getName();
    public void setName(String name);
    public String getUrl();
    public void setUrl(String url);
    public int getBookId();
}
