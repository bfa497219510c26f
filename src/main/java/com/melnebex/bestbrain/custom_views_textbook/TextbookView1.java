/*
 * Inflates a container layout and fills its LinearLayout with one TextbookUnitView per
 * sub-paragraph that has something to show. loadUnits walks the list in order, filters out some
 * items, and renders each kept item as a question before adding it to the container.
 */
package com.melnebex.bestbrain.custom_views_textbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.textbook.SubParagraph;

import com.melnebex.bestbrain.R;

import java.util.List;

public class TextbookView1 extends RelativeLayout {

    public LinearLayout questionContainer;

    public TextbookView1(Context context) {
        super(context);
        setupChildViews(context);
    }

    public TextbookView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public TextbookView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.essay_item1, this, true);

        questionContainer = findViewById(R.id.ll_essay_view1);
    }

    public void loadUnits(Context context, String folder, List<SubParagraph> subParagraphs) {

        String mathSymbol = context.getResources().getString(R.string.math_symbol);

        // A null list adds no views.
        if (subParagraphs != null) {

            for (SubParagraph subParagraph : subParagraphs) {

                // An item is skipped when it has neither text nor image, or when its text contains
                // the math_symbol string resource. An item with only an image is kept, so
                // renderQuestion can receive null text.
                boolean ignoreQuestion = (subParagraph.text == null && subParagraph.image == null) ||
                        (subParagraph.text != null && subParagraph.text.contains(mathSymbol));

                if (!ignoreQuestion) {
                    TextbookUnitView unitView = new TextbookUnitView(context);
                    unitView.renderQuestion(folder, subParagraph);
                    questionContainer.addView(unitView);
                }
            }
        }

    }
}
