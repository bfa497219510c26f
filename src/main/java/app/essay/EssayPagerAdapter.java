/*
 * Supplies one ViewPager page per EssayQuestion, building the page in instantiateItem and removing
 * it in destroyItem. Each page is inflated from a math or a plain layout according to the
 * question's math flag. It then shows the topic and instruction only when they are present and
 * binds the question unit with bookPath. Last, it hands the sub-question list to the page's
 * EssayView1. The inflated View itself serves as the page key, which is why isViewFromObject
 * compares by identity.
 */
package app.essay;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_essay.EssayUnitMathView;
import com.melnebex.bestbrain.custom_views_essay.EssayUnitView;
import com.melnebex.bestbrain.custom_views_essay.EssayView1;

import java.util.List;

import app.util.ViewUtils;

public class EssayPagerAdapter extends PagerAdapter {
    public String bookPath;
    public List<EssayQuestion> questions;

    public EssayPagerAdapter(Context context, String assetPath, List<EssayQuestion> questions) {
        this.bookPath = assetPath;
        this.questions = questions;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Works because instantiateItem returns the very View it adds to the container.
        return v == o;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int    position) {
        // Inflate the essay layout and assign the views
        View view;

        EssayQuestion question = questions.get(position);

        // Math questions use their own layout
        if (question.isMath()) {
            // Inflated unattached because the page is added to the container explicitly before it
            // is returned; with attachToRoot set to true, the inflater would return the container
            // instead of the page.
            view = ViewUtils.inflate(container, R.layout.essay_math_item, container,
                false);

            EssayUnitMathView unit = view.findViewById(R.id.rl_question);
            unit.setVisibility(View.VISIBLE);
            unit.bindUnit(bookPath, question);

            Object topic = question.topic;
            String instruction = question.instruction;


            // When the topic or instruction is missing, its view is left at whatever visibility
            // the layout declares.
            if (topic != null) {
                TextView topicView = view.findViewById(R.id.tv_topic);
                // The topic is an untyped Object, so its toString text is what gets parsed as
                // HTML.
                topicView.setText (Html.fromHtml(topic.toString()));
                topicView.setVisibility(View.VISIBLE);
            }

            // The instruction is optional
            if (instruction != null) {
                TextView instructionView = view.findViewById(R.id.tv_instruction);
                instructionView.setText(Html.fromHtml(instruction));
                instructionView.setVisibility(View.VISIBLE);
            }
        } else {
            // UI setup and model binding
            view = ViewUtils.inflate(container, R.layout.essay_item, container,
                false);

            Object topic = question.topic;
            String instruction = question.instruction;

            if (topic != null) {
                TextView topicView = view.findViewById(R.id.tv_topic);
                topicView.setText (Html.fromHtml(topic.toString()));
                topicView.setVisibility(View.VISIBLE);
            }

            // The instruction is optional
            if (instruction != null) {
                TextView instructionView = view.findViewById(R.id.tv_instruction);
                instructionView.setText(Html.fromHtml(instruction));
                instructionView.setVisibility(View.VISIBLE);
            }

            EssayUnitView unit = view.findViewById(R.id.rl_question);
            unit.setVisibility(View.VISIBLE);
            unit.bindUnit(bookPath, question);
        }

        // Both layouts must contain an EssayView1 with this id; the sub-question list is passed on
        // even when it is null.
        EssayView1 subQuestions = view.findViewById(R.id.rl_sub_question1);
        subQuestions.addUnits(view.getContext(), bookPath, question.getSubQuestions());

        // Add the page view to the container
        container.addView(view);

        // This returned object is the key that the pager later hands to isViewFromObject and
        // destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page View as its key.
        container.removeView((View) object);
    }
}
