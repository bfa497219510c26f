/*
 * A TextView that shows an instruction as HTML and hides itself when the instruction is empty or
 * is the text "null". Each constructor ends in applyFontAttribute, which reads a font name from
 * the view's XML attributes and passes it to FontApplier. The context-only constructor passes no
 * attributes, so that view gets no font. Both setInstruction forms decide visibility before they
 * set the text.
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

public class InstructionTextView extends TextView {
    public InstructionTextView(Context context) {
        super(context);

        applyFontAttribute(context, null, 0);
    }

    public InstructionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFontAttribute(context, attrs, 0);
    }

    /**
     * Reads only index 0 of the Styleables.InstructionTextView array. The string is copied out
     * before recycle, because a TypedArray must not be read after it is recycled. A missing
     * attribute gives null, and the inherited typeface stays.
     */
    public final void applyFontAttribute(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleables.InstructionTextView, defStyle, 0);

            String fontName = styledAttributes.getString(0);
            styledAttributes.recycle();

            if (fontName != null) {
                FontApplier.applyFont(this, fontName);
            }
        }
    }

    public InstructionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFontAttribute(context, attrs, defStyle);
    }

    private void setFont(String fontName){
        FontApplier.applyFont(this, fontName);
    }

    /**
     * Only an exact "" or "null" hides the view. Any other text, including whitespace, shows it
     * again, so a reused view fits its new instruction. A null text throws NullPointerException.
     */
    public void setTextVisibility(String text) {
        if (text.equals("") || text.equals("null")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is set first, so a null text throws before setText is reached.
     */
    public void setInstruction(String text) {

        setTextVisibility(text);
        setText(Html.fromHtml(text));
    }

    public void setInstruction(Objective objective) {
        String instructions = objective.instruction;

        setTextVisibility(instructions);
        setText(Html.fromHtml(instructions));
    }
}
