/*
 * Lays out exam questions as RecyclerView rows, all inflated from the essay_item layout.
 * onBindViewHolder sets the topic and the instruction, loading an Akan Arial font from assets when
 * ExamActivity's static isTwiBook flag is set. It then shows either the math or the plain question
 * view, binds it with bookPath, and finally passes the sub-questions to the row's EssayView1. Each
 * branch sets visibility explicitly, so a recycled row does not keep the earlier state.
 */
package app.essay;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_essay.EssayUnitMathView;
import com.melnebex.bestbrain.custom_views_essay.EssayUnitView;
import com.melnebex.bestbrain.custom_views_essay.EssayView1;
import com.melnebex.bestbrain.exam.ExamActivity;

import java.util.List;

import app.util.ViewUtils;

public class ExamAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<EssayQuestion> questions;
    public String bookPath;

    public ExamAdapter(Context context, String assetPath, List<EssayQuestion> questions) {
        this.context = context;
        this.bookPath = assetPath;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ExamViewHolder holder = (ExamViewHolder) viewHolder;
        EssayQuestion question = questions.get(position);

        // A topic or instruction the question lacks is hidden or emptied, so recycled rows drop
        // earlier text.
        if (question.topic != null && !ExamActivity.isTwiBook){
            holder.topicView.setVisibility(View.VISIBLE);
            holder.topicView.setText(Html.fromHtml(question.topic.toString()));
        }
        else if (ExamActivity.isTwiBook){
            holder.topicView.setVisibility(View.VISIBLE);
            // The typeface is created from assets on every bind; if the file is missing from
            // assets, createFromAsset throws.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Akan Arial.ttf");
            holder.topicView.setTypeface(typeface);
            if (question.topic != null) {
                holder.topicView.setText(Html.fromHtml(question.topic.toString()));
            } else {
                holder.topicView.setText("");
            }
        }
        else {
            holder.topicView.setVisibility(View.GONE);
        }

        if (question.instruction != null && !ExamActivity.isTwiBook){
            holder.instructionView.setVisibility(View.VISIBLE);
            holder.instructionView.setText(Html.fromHtml(question.instruction));
        }
        else if (ExamActivity.isTwiBook){
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Akan Arial.ttf");
            holder.instructionView.setTypeface(typeface);
            // Unlike the topic, a null instruction in Twi mode hides the view instead of showing
            // it empty.
            holder.instructionView.setVisibility(question.instruction != null ? View.VISIBLE : View.GONE);
            holder.instructionView.setText(question.instruction != null ? Html.fromHtml(question.instruction) : "");
        }
        else {
            holder.instructionView.setVisibility(View.GONE);
        }

        // Both views live in one layout; only the matching one is shown, and the other is hidden.
        if (question.isMath()) {
            holder.mathQuestionView.setVisibility(View.VISIBLE);
            holder.questionView.setVisibility(View.GONE);
            // Only the view that is shown gets bound, so the hidden view keeps whatever it was
            // last bound with.
            holder.mathQuestionView.bindUnit(bookPath, question);
        } else {
            holder.questionView.setVisibility(View.VISIBLE);
            holder.mathQuestionView.setVisibility(View.GONE);
            holder.questionView.bindUnit(bookPath, question);
        }

        // Uses the adapter's context rather than the row's, and passes the list through even when
        // it is null.
        holder.subQuestionView.addUnits(context, bookPath, question.getSubQuestions());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamViewHolder(
                ViewUtils.inflate(parent, R.layout.essay_item, parent, false));
    }

    public class ExamViewHolder extends RecyclerView.ViewHolder {
        public TextView topicView, instructionView;
        public EssayUnitView questionView;
        public EssayUnitMathView mathQuestionView;
        public EssayView1 subQuestionView;

        public ExamViewHolder(View view) {
            super(view);
            topicView = view.findViewById(R.id.tv_topic);
            instructionView = view.findViewById(R.id.tv_instruction);
            questionView = view.findViewById(R.id.rl_question);
            // The essay_item layout must hold both rl_question and rl_question_math, since every
            // row toggles between the two.
            mathQuestionView = view.findViewById(R.id.rl_question_math);
            subQuestionView = view.findViewById(R.id.rl_sub_question1);

        }
    }
}
