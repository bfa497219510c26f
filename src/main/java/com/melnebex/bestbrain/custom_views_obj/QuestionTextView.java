/*
 * A TextView that shows a question title as HTML and hides itself when the title is empty or is
 * the text "null". As in InstructionTextView, every constructor calls applyFontAttribute. It
 * applies the font named at attribute index 0 of Styleables.QuestionTextView when the XML
 * attributes supply one.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.common.core.Styleables;
import app.fonts.FontApplier;
import app.exam.objective.Objective;

public class QuestionTextView extends TextView {
    public QuestionTextView(Context context) {
        super(context);

        applyFontAttribute(context, null, 0);
    }

    public QuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFontAttribute(context, attrs, 0);
    }

    public final void applyFontAttribute(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleables.QuestionTextView, defStyle, 0);

            String fontName = styledAttributes.getString(0);
            styledAttributes.recycle();

            if (fontName != null) {
                FontApplier.applyFont(this, fontName);
            }
        }
    }

    public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFontAttribute(context, attrs, defStyle);
    }

    private void setFont(String fontName){
        FontApplier.applyFont(this, fontName);
    }

    /**
     * An exact "" or "null" hides the view, and any other text shows it, so reusing the view for a
     * new question makes it visible again.
     */
    public void setTextVisibility(String text) {
        if (text.equals("") || text.equals("null")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike InstructionTextView, the text is set before visibility is decided. The visibility
     * test uses the raw title, not the parsed HTML, so a title made only of tags stays visible.
     */
    public void setQuestion(Objective objective) {
        String question = objective.title;
        setText(Html.fromHtml(question));
        setTextVisibility(question);
    }
}
