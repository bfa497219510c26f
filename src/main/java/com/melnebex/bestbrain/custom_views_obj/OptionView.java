/*
 * A RelativeLayout row for one answer choice, made of a circle, a letter and HTML option text,
 * coloured by the choice's answerState. setupChildViews inflates objective_option, finds the three
 * children and loads drawables and colours into static fields that every OptionView shares.
 * setOption stores the selected letter and the Choice, then paints from answerState. showResult
 * must come after setOption: it reads option, letter and selectedLetter and writes its verdict
 * back into the Choice. showCorrect and showWrong hold the two marked looks, and showResult
 * repeats them inline.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.exam.objective.AnswerState;
import app.exam.objective.Choice;
import app.exam.objective.OptionLetter;

import com.melnebex.bestbrain.R;

public class OptionView extends RelativeLayout {
    /**
     * Shared by all instances. Each new view's setupChildViews rewrites them from its Context's
     * resources.
     */
    public static Drawable defaultCircle;
    public static Drawable correctCircle;
    public static Drawable wrongCircle;
    public static int correctBgColor;
    public static int wrongBgColor;
    public static int blackColor;
    public static int whiteColor;
    public static int markedLetterColor;

    /**
     * Per instance and false at construction, so the block it guards runs once for each new view.
     */
    public boolean resourcesLoaded = false;
    public OptionsTextView optionTextView;
    public LetterTextView letterView;
    public View circleView;

    public Choice option;
    public OptionLetter selectedLetter;
    public OptionLetter letter;

    public OptionView(Context context) {
        super(context);
        setupChildViews(context);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.objective_option, this, true);

        circleView = this.findViewById(R.id.circle);
        letterView = this.findViewById(R.id.letter);
        optionTextView = this.findViewById(R.id.option);

        if (!resourcesLoaded) {
            Resources resources = context.getResources();

            defaultCircle = resources.getDrawable(R.drawable.circle_default);
            correctCircle = resources.getDrawable(R.drawable.circle_correct);
            wrongCircle = resources.getDrawable(R.drawable.circle_wrong);

            blackColor = resources.getColor(R.color.black);
            resources.getColor(R.color.answer_correct);
            resources.getColor(R.color.answer_wrong);
            whiteColor = resources.getColor(R.color.white);

            correctBgColor = resources.getColor(R.color.option_bg_correct);
            wrongBgColor = resources.getColor(R.color.option_bg_wrong);
            markedLetterColor = resources.getColor(R.color.letter_marked);

            resourcesLoaded = true;
        }

        // Replaces any layout params with match-parent in both directions.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    public final void showCorrect() {
        circleView.setBackgroundDrawable(correctCircle);
        letterView.setTextColor(markedLetterColor);
        setBackgroundColor(correctBgColor);
    }

    public final void showWrong() {
        circleView.setBackgroundDrawable(wrongCircle);
        letterView.setTextColor(markedLetterColor);
        setBackgroundColor(wrongBgColor);
    }

    /**
     * Correct here means this row is the selected one. With selectedLetter B, row B becomes
     * CORRECT and every other row WRONG, and a null selection makes every row WRONG. The == test
     * compares enum constants by identity.
     */
    public void showResult() {
        boolean correct = selectedLetter == letter;

        if (correct) {
            option.answerState = AnswerState.CORRECT;
            circleView.setBackgroundDrawable(correctCircle);
            letterView.setTextColor(markedLetterColor);
            setBackgroundColor(correctBgColor);

        } else {
            option.answerState = AnswerState.WRONG;
            circleView.setBackgroundDrawable(wrongCircle);
            letterView.setTextColor(markedLetterColor);
            setBackgroundColor(wrongBgColor);
        }

    }

    /**
     * Both getters read option, so setOption must run first.
     */
    public String getObjectiveLetter() {
        return option.letter.toString();
    }

    public OptionLetter getOptionLetter() {
        return option.letter;
    }

    /**
     * Stores the selection and choice and then paints from answerState. The view is hidden only on
     * "" or "null" text and shown again for any other, so a reused view fits its new option.
     */
    public void setOption(OptionLetter selectedLetter, Choice option) {
        this.selectedLetter = selectedLetter;
        this.option = option;

        letter = option.letter;
        // Shows the constant's declared name(), not the toString() that getObjectiveLetter
        // returns.
        letterView.setText(this.letter.name());

        String html = option.text;
        optionTextView.setText(Html.fromHtml(html));

        // ordinal 0 gets the plain look, 1 the wrong look, 2 the correct look
        switch (this.option.answerState.ordinal()) {
            case 0:
                circleView.setBackgroundDrawable(defaultCircle);
                letterView.setTextColor(blackColor);
                setBackgroundColor(whiteColor);
                break;

            case 1:
                showWrong();
                break;

            case 2:
                showCorrect();
                break;
        }

        if (html.equals("") || html.equals("null")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
