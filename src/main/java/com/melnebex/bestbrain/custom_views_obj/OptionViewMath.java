/*
 * A RelativeLayout row for one answer choice: a circle, a letter, and choice text that a MathView
 * renders as math. setupChildViews inflates objective_option_math, finds the children and loads
 * shared drawables and colours into static fields. setOption paints the row from the Choice's
 * answerState. showResult decides the verdict from the selected letter and also tallies it in the
 * static correctCount and wrongCount. getAnswer reads the correct option from the question field,
 * which callers assign.
 */
package com.melnebex.bestbrain.custom_views_obj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.exam.objective.AnswerState;
import app.exam.objective.Choice;
import app.exam.objective.ObjectiveQuestion;
import app.exam.objective.OptionLetter;
import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.R;

import katex.hourglass.in.mathlib.MathView;

public class OptionViewMath extends RelativeLayout {
    /**
     * Process-wide totals that showResult increments. Nothing in this class resets them, so they
     * add up over every row and every question shown.
     */
    static public int correctCount;
    static public int wrongCount;
    static public int markedLetterColor;
    static public int whiteColor;
    static public Drawable defaultCircle;
    static public Drawable correctCircle;
    static public Drawable wrongCircle;
    /**
     * The letter colour of an unanswered option; case 0 of setOption uses it.
     */
    static public int blackColor;
    static public int correctBgColor;
    static public int wrongBgColor;


    /**
     * Per instance, so each new row reloads the shared static resources.
     */
    public boolean resourcesLoaded = false;
    public MathView optionMathView;
    public LetterTextView letterView;
    public View circleView;

    public OptionLetter selectedLetter;
    public OptionLetter letter;
    public Choice option;
    /**
     * Only getAnswer reads this field, and this class never sets it. A caller must assign it
     * before getAnswer, or a NullPointerException follows.
     */
    public ObjectiveQuestion question;

    public OptionViewMath(Context context) {
        super(context);
        setupChildViews(context);
    }

    public OptionViewMath(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public OptionViewMath(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.objective_option_math, this, true);

        letterView = this.findViewById(R.id.letter);
        optionMathView = this.findViewById(R.id.option);
        circleView = this.findViewById(R.id.circle);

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
     * Each call adds one to correctCount or wrongCount for the whole process. Calling it twice on
     * the same option counts that option twice.
     */
    public void showResult() {
        // With selectedLetter C, row C becomes CORRECT and adds one to correctCount, while each
        // other row adds one to wrongCount. A null selection counts every row as wrong.
        boolean correct = selectedLetter == letter;

        if (correct) {
            option.answerState = AnswerState.CORRECT;
            circleView.setBackgroundDrawable(correctCircle);
            letterView.setTextColor(markedLetterColor);
            setBackgroundColor(correctBgColor);
            correctCount++;
        } else {
            option.answerState = AnswerState.WRONG;
            circleView.setBackgroundDrawable(wrongCircle);
            letterView.setTextColor(markedLetterColor);
            setBackgroundColor(wrongBgColor);
            wrongCount++;
        }
    }

    /**
     * Changes only the stored selection. Nothing is repainted until showResult or setOption runs.
     */
    public void setAnswer(OptionLetter selectedLetter) {
        this.selectedLetter = selectedLetter;
    }

    /**
     * Returns the question's correct option, which can differ from selectedLetter. showResult
     * compares against this row's letter, not against this value.
     */
    public OptionLetter getAnswer() {
        return question.correctOption;
    }

    public String getObjectiveLetter() {
        return option.letter.toString();
    }

    public OptionLetter getOptionLetter() {
        return option.letter;
    }

    public void setOption(OptionLetter selectedLetter, Choice option) {
        this.selectedLetter = selectedLetter;
        this.option = option;

        letter = option.letter;
        letterView.setText(this.letter.name());

        String html = option.text;
        // The raw text is passed through formatMath before display, with a new ActivityHelper made
        // on each call.
        optionMathView.setDisplayText(new ActivityHelper().formatMath(html));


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

        // Checks the raw text, not the formatted one.
        if (html.equals("") || html.equals("null")) {
            setVisibility(RelativeLayout.GONE);
        } else {
            setVisibility(RelativeLayout.VISIBLE);
        }
    }
}
