/*
 * A TextView for option text that reads an optional font name from its XML attributes and applies
 * it through FontApplier. Its setters then set plain text, either from a Choice or from a string.
 * Text set through these setters is not parsed as HTML, unlike OptionView's Html.fromHtml call on
 * this same view.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.common.core.Styleables;
import app.fonts.FontApplier;
import app.exam.objective.Choice;

public class OptionsTextView extends TextView {

    public OptionsTextView(Context context) {
        super(context);

        applyFontAttribute(context, null, 0);
    }

    public OptionsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFontAttribute(context, attrs, 0);
    }

    /**
     * Reads only index 0 of Styleables.OptionsTextView, and reads it before recycle. With null
     * attrs, as from the context-only constructor, no font is applied.
     */
    public final void applyFontAttribute(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleables.OptionsTextView, defStyle, 0);

            String fontName = styledAttributes.getString(0);
            styledAttributes.recycle();

            if (fontName != null) {
                FontApplier.applyFont(this, fontName);
            }
        }
    }

    public OptionsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFontAttribute(context, attrs, defStyle);

    }

    private void setFont(String fontName) {
        FontApplier.applyFont(this, fontName);
    }

    /**
     * option.text is shown as is, so any HTML tags appear as literal characters.
     */
    public void setObjectiveOption(Choice option) {
        setText(option.text);
    }

    public void setCustomText(String text) {
        setText(text);
    }

}
