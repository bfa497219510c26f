package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.essay.EssayQuestion;
import app.essay.NestedSubQuestion;
import app.essay.DeepSubQuestion;
import app.essay.SubQuestion;
import app.ui2.ActivityHelper;
import app.util.ViewUtils;

import com.melnebex.bestbrain.R;

import katex.hourglass.in.mathlib.MathView;

/**
 * Represents a basic unit of the view that displays an essay question with math text.
 *
 */
public class EssayUnitMathView extends RelativeLayout {

    public ImEssayQuesImage imageView;
    public MathView mathView;
    public TvEssayInstruction instructionView;
    public TvEssayQuesNumber numberView;

    public Object numberText;
    public Object questionText;
    public Object imageName;
    public Object instructionText;

    public EssayUnitMathView(Context context) {
        super(context);
        setupChildViews(context);
    }

    public EssayUnitMathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public EssayUnitMathView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        inflater.inflate(R.layout.essay_unit_math_item, this, true);
        instructionView = findViewById(R.id.tv_instruction);
        numberView = findViewById(R.id.tv_question_number);
        imageView = findViewById(R.id.iv_question_image);
        mathView = findViewById(R.id.tv_math_text);
    }


    /**
     * Bind unit for a top level question
     *
     * @param q       Question
     * @param baseDir the path used as the 'root' for images.
     */
    public void bindUnit(String baseDir, EssayQuestion q) {
        // The number is rendered with a dot, for example 3 becomes "3.".
        numberText = appendDot(String.valueOf(q.questionNumber));
        questionText = q.questionText;
        imageName = q.questionImage;
        renderUnit(baseDir);
    }

    /**
     * Bind unit for first level subquestion
     *
     * @param sq      The subquestion
     * @param baseDir the path used as the 'root' for images.
     */
    public void bindUnit(String baseDir, SubQuestion sq) {
        questionText = sq.text;
        imageName = sq.image;

        // A part with only children gets an empty text, so its letter row still shows and the math
        // view is not left blank.
        if (questionText == null && sq.subSubQuestions != null) {
            numberText = closeParenthesis(sq.letter);
            // The empty string is formatted and shown rather than skipped as null.
            questionText = "";
        } else {
            numberText = closeParenthesis(sq.letter);
        }
        renderUnit(baseDir);
    }

    /**
     * Bind unit for second level subquestion
     *
     * @param ss      The Second level subquestion
     * @param baseDir the path used as the 'root' for images.
     */
    public void bindUnit(String baseDir, NestedSubQuestion ss) {
        numberText = appendDot(ss.letter);
        questionText = ss.text;
        imageName = ss.image;

        if (questionText == null && ss.deeperSubQuestions != null) {
            questionText = "";
        }
        renderUnit(baseDir);
    }

    /**
     * Bind unit for third level subquestion
     *
     * @param ss      The Third level subquestion
     * @param baseDir the path used as the 'root' for images.
     */
    public void bindUnit(String baseDir, DeepSubQuestion ss) {
        numberText = appendDot(ss.letter.toString());
        questionText = ss.text;
        imageName = ss.image;
        renderUnit(baseDir);
    }

    public void renderUnit(String baseDir) {
        instructionView.setInstructionText(instructionText);
        numberView.setNumberOrLetter(numberText);
        // A null question leaves the math view unchanged, unlike the text variant, which removes
        // its view.
        if (questionText != null) {
            mathView.setDisplayText(new ActivityHelper().formatMath(questionText.toString()));
        }
        // The image is loaded last; a null image removes the image view from its parent.
        imageView.loadImage(baseDir, imageName);
    }

    /**
     * Adds ")" unless the label already has a dash, en dash or asterisk, so "a" becomes "a)" and
     * "-" stays "-". A null input throws.
     */
    public final String closeParenthesis(String input) {
        if (!input.contains("-") && !input.contains("–") && !input.contains("*")) {
            return ViewUtils.concat(input, ")");
        } else {
            return input;
        }
    }

    /**
     * Same rule with "." as the suffix, so "i" becomes "i.".
     */
    public final String appendDot(String input) {
        if (!input.contains("-") && !input.contains("–") && !input.contains("*")) {
            return ViewUtils.concat(input, ".");
        } else {
            return input;
        }
    }

}
