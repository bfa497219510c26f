package app.splash;

/**
 * Callback taking a key and its value.
 */
public interface StringPairCallback {
    void onValues(String key, String value);
}
