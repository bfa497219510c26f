package c.a.a.d;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * Caches Typefaces and loads them if they aren't
 * currently loaded.
 */
public class TypefaceHelper {

    // Cache key: <typefaceName>
    public static final SimpleArrayMap<String, Typeface> cache =
        new SimpleArrayMap<String, Typeface>();

    /**
     * All reads and writes of the shared cache happen under its lock. A null result means the
     * asset could not be loaded.
     */
    public static Typeface get(Context context, String assetName) {

        synchronized (cache) {
            // A negative index means the name is not cached; only a successful load is stored, so
            // a missing font is retried on every call.
            if (cache.indexOfKey(assetName)< 0) {
                // Typeface isn't in the cache. Load it now.
                try {
                    // The name is resolved under the assets "fonts/" folder, e.g. "Roboto.ttf"
                    // loads "fonts/Roboto.ttf".
                    Typeface tf = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s", assetName));

                    // From now on, every caller asking for this name gets this same Typeface
                    // object.
                    cache.put(assetName, tf);

                    return tf;
                } catch (RuntimeException e) {
                    // Typeface wasn't found in assets.
                    return null;
                }
            }
            return cache.get(assetName);
        }
    }
}
