/*
 * A plain TextView subclass that the option rows use for their letter. The constructors only pass
 * their arguments up, and the private setFont wraps FontApplier.applyFont for this view.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.fonts.FontApplier;

public class LetterTextView extends TextView {
    public LetterTextView(Context context) {
        super(context);
    }

    public LetterTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public LetterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setFont(String fontName){
        FontApplier.applyFont(this, fontName);
    }
}
