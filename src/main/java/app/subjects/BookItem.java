/*
 * Plain holder for one installed book: its folder name under files/subjects, its cover URL and its
 * objectives range text.
 */
package app.subjects;

public class BookItem {
    public String folderName;

    public String coverUrl;

    public String objectivesRange;

    public BookItem() { }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
    }

    public void setObjectivesRange(String objectivesRange) {
        this.objectivesRange = objectivesRange;
    }
}
