/*
 * Static helpers for logging, arithmetic, layout inflation and string building, each a thin
 * wrapper over one platform or StringBuilder call, with no shared state. The adapters use inflate
 * to create their rows and pages.
 */
package app.util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

public class ViewUtils {
    public static void logVerbose(String prefix, Object message, String tag) {
        // The last argument is passed as the log tag, and prefix and message are joined into the
        // text.
        Log.v(tag, prefix + message);
    }

    /**
     * Subtracts min, multiplies by range and adds base; for example, input 5, min 2, range 3 and
     * base 1 give (5-2)*3+1 = 10.
     */
    public static float scaleValue(float input, float min, float range, float base) {
        return (input - min) * range + base;
    }

    /**
     * Adds start to the length of the object's string form; null counts as "null", so
     * offsetLength(null, 2) returns 6.
     */
    public static int offsetLength(Object object, int start) {
        return String.valueOf(object).length() + start;
    }

    /**
     * The inflater comes from parent's context, while root and attachToRoot go straight to
     * LayoutInflater; with attachToRoot set to true, the root is returned instead of the new view.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * The capacity only sets the builder's starting size, and a longer result still grows past it.
     */
    public static String concatWithCapacity(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * Writes the class's simple name twice around middle, then suffix; for String with "." and
     * "!", it appends "String.String!". The return value includes anything already in sb.
     */
    public static String appendSimpleNames(Class cls, StringBuilder sb, String middle, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(middle);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatObjectWith(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * This helper and the append helpers after it modify the caller's builder and return its
     * entire contents, not just the added part.
     */
    public static String appendChar(StringBuilder sb, Object value, char ch) {
        sb.append(value);
        sb.append(ch);
        return sb.toString();
    }

    public static String appendObject(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The parser's position description is used as is, so the text depends on where the parser
     * currently is.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder buildString(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Unlike the append helpers, the buildString overloads return a new builder rather than a
     * String.
     */
    public static StringBuilder buildString(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}
