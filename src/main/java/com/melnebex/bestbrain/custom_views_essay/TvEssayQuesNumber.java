/*
 * Shows a question number or letter as HTML text, or leaves its parent when given none.
 */
package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TvEssayQuesNumber extends TextView{

    public TvEssayQuesNumber(Context context) {
        super(context);
    }

    public TvEssayQuesNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvEssayQuesNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setNumberOrLetter(Object value) {
        // Null, the string "null" or an empty string removes the view; a label such as "3." or
        // "b)" is shown as given.
        if (value == null || value.toString().equals("null")|| value.equals("")) {

           ((ViewGroup) getParent()).removeView(this);

        } else {

            setVisibility(View.VISIBLE);
            setText(Html.fromHtml(value.toString()));
        }
    }
}
