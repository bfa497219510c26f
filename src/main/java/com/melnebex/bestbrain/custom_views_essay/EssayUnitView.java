package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.essay.EssayQuestion;
import app.essay.NestedSubQuestion;
import app.essay.DeepSubQuestion;
import app.essay.SubQuestion;
import app.util.ViewUtils;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.exam.ExamActivity;

/**
 * Represents a basic unit of the view that displays an essay question.
 *
 */
public class EssayUnitView extends RelativeLayout {

    public TvEssayQuesNumber numberView;
    public TvEssayQuesText questionTextView;
    public ImEssayQuesImage imageView;
    public TvEssayInstruction instructionView;

    public Object numberText;
    public Object questionContent;
    public Object imageName;
    public Object instructionText;

    public EssayUnitView(Context context) {
        super(context);
        setupChildViews(context);
    }

    public EssayUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public EssayUnitView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.essay_unit_item, this, true);
        instructionView = findViewById(R.id.tv_instruction);
        // This second number view is found but never stored.
        TvEssayQuesNumber tvAlternateNumberView = findViewById(R.id.tv_question_number_new);
        numberView = findViewById(R.id.tv_question_number);
        questionTextView = findViewById(R.id.tv_question_text);
        imageView = findViewById(R.id.iv_question_image);
    }


    /**
     * Bind unit for a top level question
     *
     * @param q       Question
     * @param baseDir the path used as the 'root' for images.
     */
    public void bindUnit(String baseDir, EssayQuestion q) {
        this.numberText = appendDot(String.valueOf(q.questionNumber));
        this.questionContent = q.questionText;
        this.imageName = q.questionImage;
        renderUnit(baseDir);
    }

    /**
     * Bind unit for first level subquestion
     *
     * @param sq      The subquestion
     * @param baseDir the path used as the 'root' for images.
     */
    public void bindUnit(String baseDir, SubQuestion sq) {
        this.questionContent = sq.text;
        this.imageName = sq.image;

        // A part with no text but nested parts gets an empty string, so the text view stays and
        // the letter lines up.
        if (questionContent == null && sq.subSubQuestions != null) {
            this.numberText = closeParenthesis(sq.letter);
            questionContent = "";
        } else {
            this.numberText = closeParenthesis(sq.letter);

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
        this.numberText = appendDot(ss.letter);
        this.questionContent = ss.text;
        this.imageName = ss.image;

        if (questionContent == null && ss.deeperSubQuestions != null) {
            questionContent = "";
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
        this.numberText = appendDot(ss.letter.toString());
        this.questionContent = ss.text;
        this.imageName = ss.image;
        renderUnit(baseDir);
    }

    public void renderUnit(String baseDir) {
        numberView.setNumberOrLetter(numberText);
        // The instruction view is checked for null here, although the math variant calls it
        // without a check.
        if (null != instructionView) {
            instructionView.setInstructionText(instructionText);
        }
        // The font is loaded from assets on every render while the flag is set.
        if (ExamActivity.isTwiBook) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Akan Arial.ttf");
            questionTextView.setTypeface(typeface);
            if(null != questionContent) {
                // A null question keeps the existing text in this branch, whereas setQuestionText
                // removes the view.
                questionTextView.setTwiQuestionText(questionContent.toString());
            }
        } else {
            questionTextView.setQuestionText(questionContent);
        }

        // A null image name detaches the image view, so a unit cannot be rebound with an image
        // later.
        imageView.loadImage(baseDir, imageName);
    }

    public final String closeParenthesis(String input) {
        if (!input.contains("-") && !input.contains("–") && !input.contains("*")) {
            return ViewUtils.concat(input, ")");
        } else {
            return input;
        }
    }

    public final String appendDot(String input) {
        if (!input.contains("-") && !input.contains("–") && !input.contains("*")) {
            return ViewUtils.concat(input, ".");
        } else {
            return input;
        }
    }
    
}
