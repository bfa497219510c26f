// Stand-in for katex.hourglass.in.mathlib.MathView (the KaTeX MathView library, not served here):
// a WebView that shows the given text as HTML, without KaTeX typesetting.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private String displayText;

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayText(String formulaText) {
        displayText = formulaText;
        if (displayText != null) {
            loadDataWithBaseURL(null, displayText, "text/html", "UTF-8", null);
        }
    }
}
