/*
 * A RelativeLayout that inflates objective_math_instruction into itself and keeps the MathView
 * found there, so callers render an instruction with setMathView. Every constructor runs
 * setupChildView, which also sets this layout's own params to fill its parent in both directions.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melnebex.bestbrain.R;

import katex.hourglass.in.mathlib.MathView;

public class MathInstructionLayout extends RelativeLayout {
    public MathView mathView;

    public MathInstructionLayout(Context context) {
        super(context);
        setupChildView(context);
    }

    public MathInstructionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildView(context);
    }

    public MathInstructionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupChildView(context);
    }

    private void setupChildView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this layout, which is why
        // findViewById on this finds the MathView next.
        inflater.inflate(R.layout.objective_math_instruction, this, true);


        mathView = this.findViewById(R.id.math_instruction);
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    /**
     * The text goes to the MathView unchanged, whereas MathQuestionLayout first passes it through
     * ActivityHelper.formatMath.
     */
    public void setMathView(String text){
        mathView.setDisplayText(text);
    }
}
