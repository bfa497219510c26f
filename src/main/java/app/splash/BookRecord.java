package app.splash;

/**
 * One book of the store: its title, cover URL, code (the all_books document id) and price, which
 * is null when the book has no cost.
 */
public class BookRecord {
    public String title;
    public String coverUrl;
    public String code;
    /**
     * Boxed so that null can mean no cost; check for null before unboxing.
     */
    public Double price;

    public String getTitle() {
        return title;
    }
}
