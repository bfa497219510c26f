/*
 * A RelativeLayout that inflates objective_math_question, keeps its MathView and renders question
 * text through ActivityHelper.formatMath. Setup also turns off the MathView's web caches and its
 * scroll-container role, and sizes this layout to match its parent.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.R;

import katex.hourglass.in.mathlib.MathView;

public class MathQuestionLayout extends RelativeLayout {
    public MathView mathView;

    public MathQuestionLayout(Context context) {
        super(context);
        setupChildView(context);
    }

    public MathQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildView(context);
    }

    public MathQuestionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupChildView(context);
    }

    private void setupChildView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.objective_math_question, this, true);

        mathView = this.findViewById(R.id.math_question);
        // MathView exposes WebView cache and settings calls here. Clearing the cache and using
        // LOAD_NO_CACHE makes each load fetch its resources instead of reusing stored copies.
        mathView.clearCache(true);
        mathView.getSettings().setAppCacheEnabled(false);
        mathView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // setScrollContainer(false) leaves this view out of the window's decision to resize or pan
        // when the soft keyboard opens.
        mathView.setScrollContainer(false);

    }

    /**
     * A new ActivityHelper is built on each call only to format the text.
     */
    public void setMathView(String text){
        mathView.setDisplayText(new ActivityHelper().formatMath(text));
    }
}
