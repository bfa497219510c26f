package c.a.a.d;

import android.content.Context;
import android.graphics.Typeface;

import b.d.i_2;

/**
 * Caches Typefaces and loads them if they aren't
 * currently loaded.
 */
public class b_2 {

    // Cache key: <typefaceName>
    public static final i_2<String, Typeface> a =
        new i_2<String, Typeface>();

    public static Typeface a(Context context, String assetName) {

        synchronized (a) {
            // A negative index means the name is not cached; only a successful load is stored, so
            // a missing font is retried on every call.
            if (a.a(assetName)< 0) {
                // Typeface isn't in the cache. Load it now.
                try {
                    // The name is resolved under the assets "fonts/" folder, e.g. "Roboto.ttf"
                    // loads "fonts/Roboto.ttf".
                    Typeface tf = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s", assetName));

                    a.put(assetName, tf);

                    return tf;
                } catch (RuntimeException e) {
                    // Typeface wasn't found in assets.
                    return null;
                }
            }
            return a.get(assetName);
        }
    }
}
