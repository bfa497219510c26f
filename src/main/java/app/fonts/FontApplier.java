/*
 * Sets a TextView's typeface from a font file in the assets "fonts/" folder, looking in a shared
 * static map first.
 */
package app.fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontApplier {

    public static final Map<String, Typeface> fontCache = new HashMap<>();

    public static void applyFont(TextView label, String fontName) {
        Context context = label.getContext();
        Typeface font = fontCache.get(fontName);

        // On a miss the font is read as "fonts/" plus the name, so "x.ttf" becomes "fonts/x.ttf";
        // this method only reads fontCache and never adds to it.
        if (font == null) {
            AssetManager assets = context.getAssets();
            font = Typeface.createFromAsset(assets, "fonts/" + fontName);
        }

        if (font != null) {
            label.setTypeface(font);
        }
    }
}
