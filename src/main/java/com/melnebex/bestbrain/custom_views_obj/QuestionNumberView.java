/*
 * A TextView that shows a question's number. The constructors only pass their arguments up, and a
 * private setFont wraps FontApplier.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.fonts.FontApplier;
import app.exam.objective.Objective;

public class QuestionNumberView extends TextView {


    public QuestionNumberView(Context context) {
        super(context);
    }

    public QuestionNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setFont(String fontName){
        FontApplier.applyFont(this, fontName);
    }

    /**
     * Shows objective.number as given, with no formatting or prefix added.
     */
    public void setQuestionNumber(Objective objective) {
        setText(objective.number);
    }
}
