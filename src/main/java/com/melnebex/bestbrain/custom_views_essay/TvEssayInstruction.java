/*
 * Shows an instruction or a textbook paragraph title as HTML, or removes itself from its parent
 * when there is nothing to show.
 */
package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.textbook.TextbookParagraph;

public class TvEssayInstruction extends TextView {

    public Object instructionValue;

    public TvEssayInstruction(Context context) {
        super(context);
    }

    public TvEssayInstruction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvEssayInstruction(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
    }

    public void setInstructionText(Object instructionValue) {
        // Null, an empty string and the literal text "null" all count as no instruction, so the
        // view leaves its parent instead of taking blank space; any other value is kept in
        // instructionValue and rendered through Html.fromHtml.
        if (instructionValue == null || instructionValue.toString().equals("") || instructionValue.toString().equals("null")) {

           ((ViewGroup) getParent()).removeView(this);
        } else {
            this.instructionValue = instructionValue;
            setVisibility(View.VISIBLE);
            setText(Html.fromHtml(instructionValue.toString()));
        }
    }

    public void setTitleText(TextbookParagraph paragraph) {
        // A null paragraph is treated the same as a missing title.
        Object title = paragraph != null ? paragraph.title : null;
        if (title == null || title.toString().equals("") || title.toString().equals("null")) {
            ((ViewGroup) getParent()).removeView(this);
        } else{
            this.instructionValue = title;
            setVisibility(View.VISIBLE);
            setText(Html.fromHtml(instructionValue.toString()));
        }

    }

}
