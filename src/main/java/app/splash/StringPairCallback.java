package app.splash;

/**
 * Callback taking a book name and id.
 */
public interface StringPairCallback {
    void onValues(String name, String id);
}
