/*
 * Inflates one textbook item layout and fills its number, instruction, text and image children
 * from either a whole paragraph or one of its sub-paragraphs. renderUnit and renderQuestion first
 * load the four public Object fields and then call render, which reads only those fields to decide
 * which children to reveal. Callers may also set a field such as showInstruction themselves before
 * rendering.
 */
package com.melnebex.bestbrain.custom_views_textbook;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.textbook.SubParagraph;
import app.textbook.TextbookParagraph;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_essay.ImEssayQuesImage;
import com.melnebex.bestbrain.custom_views_essay.TvEssayInstruction;
import com.melnebex.bestbrain.custom_views_essay.TvEssayQuesNumber;
import com.melnebex.bestbrain.custom_views_essay.TvEssayQuesText;

public class TextbookUnitView extends RelativeLayout {

    /**
     * Set by setupChildViews, which every constructor runs, so they exist before any render call.
     */
    public TvEssayQuesNumber numberView;
    public TvEssayInstruction instructionView;
    public TvEssayQuesText questionTextView;
    public ImEssayQuesImage questionImageView;

    public Object numberOrLetter;
    public Object showInstruction;
    public Object questionText;
    public Object questionImage;


    public TextbookUnitView(Context context) {
        super(context);
        setupChildViews(context);
    }

    public TextbookUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public TextbookUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view (true) makes the layout's children part of this RelativeLayout,
        // which is why findViewById on this finds them right after.
        inflater.inflate(R.layout.textbook_unit_item, this, true);

        instructionView = findViewById(R.id.tv_instruction);
        numberView = findViewById(R.id.tv_number);
        questionTextView = findViewById(R.id.tv_question_text);
        questionImageView = findViewById(R.id.iv_question_image);
    }

    /**
     * Each non-null field turns its child VISIBLE and hands it the value. A null field leaves the
     * child untouched rather than hiding it, so the child keeps whatever visibility the layout
     * gave it.
     */
    public void render(String folder, TextbookParagraph textbookParagraph) {

        if (numberOrLetter != null) {
            numberView.setVisibility(VISIBLE);
            numberView.setNumberOrLetter(numberOrLetter);
        }
        if (showInstruction != null) {
            instructionView.setVisibility(VISIBLE);
            // The paragraph's titleBackgroundColor string must be accepted by Color.parseColor,
            // for example "#FF0000".
            instructionView.setBackgroundColor(Color.parseColor(textbookParagraph.titleBackgroundColor));
            instructionView.setTitleText(textbookParagraph);
        }

        if (questionText != null) {
            questionTextView.setVisibility(VISIBLE);
            questionTextView.loadQuestion(folder, questionText);
        }

        if (questionImage != null) {
            questionImageView.setVisibility(VISIBLE);
            questionImageView.loadImage(folder, questionImage);

        }
    }

    public void renderUnit(String folder, TextbookParagraph textbookParagraph) {

        numberOrLetter = textbookParagraph.number;
        questionText = textbookParagraph.text;
        // A whole paragraph shows no image here. The field is cleared so that a value left by an
        // earlier renderQuestion call is not rendered.
        questionImage = null;

        render(folder, textbookParagraph);
    }


    public void renderQuestion(String folder, SubParagraph subParagraph) {

        numberOrLetter = subParagraph.letter;
        questionText = subParagraph.text;
        questionImage = subParagraph.image;

        render(folder, null);
    }
}
