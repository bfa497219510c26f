/*
 * A RelativeLayout row for one answer choice that shows HTML text in a typeface loaded from the
 * asset file fonts/Akan Arial.ttf. It follows the same layout and painting scheme as the other
 * option rows. setupChildViews inflates objective_option_twi and loads static drawables and
 * colours, setOption paints from answerState, and showResult writes CORRECT or WRONG back into the
 * Choice. Unlike OptionView, setOption takes the displayed text as a separate html argument, while
 * visibility still follows option.text.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.exam.objective.AnswerState;
import app.exam.objective.Choice;
import app.exam.objective.OptionLetter;

import com.melnebex.bestbrain.R;

public class OptionViewTwi extends RelativeLayout {
    /**
     * Shared by every OptionViewTwi and rewritten by each new view's setupChildViews, because
     * resourcesLoaded starts false on every instance.
     */
    public static Drawable defaultCircle;
    public static Drawable correctCircle;
    public static Drawable wrongCircle;
    public static int correctBgColor;
    public static int wrongBgColor;
    public static int blackColor;
    public static int whiteColor;
    public static int markedLetterColor;

    public boolean resourcesLoaded = false;
    public TextView optionTextView;
    public LetterTextView letterView;
    public View circleView;

    public Choice option;
    public OptionLetter selectedLetter;
    public OptionLetter letter;

    public OptionViewTwi(Context context) {
        super(context);
        setupChildViews(context);
    }

    public OptionViewTwi(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public OptionViewTwi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.objective_option_twi, this, true);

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
     * Only the selected row turns CORRECT. With selectedLetter A, row A is CORRECT and each other
     * row WRONG. The new state is stored in the Choice, so a later setOption repaints the same
     * look from answerState.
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
     * Reads option, so setOption must run first.
     */
    public String getObjectiveLetter() {
        return option.letter.toString();
    }

    public OptionLetter getOptionLetter() {
        return option.letter;
    }

    /**
     * The caller supplies html separately, so the shown text can differ from option.text.
     * Visibility is decided from option.text alone, so an empty option.text hides the row even
     * when html has content.
     */
    public void setOption(OptionLetter selectedLetter, Choice option, String html) {
        this.selectedLetter = selectedLetter;
        this.option = option;

        letter = option.letter;
        letterView.setText(this.letter.name());
        String fontName = "fonts/Akan Arial.ttf";
        // Each call reads the font file from the APK assets again and builds a new Typeface.
        Typeface fontNormal = Typeface.createFromAsset(getContext().getAssets(), fontName);
        optionTextView.setTypeface(fontNormal);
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

        if (option.text.equals("") || option.text.equals("null")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
