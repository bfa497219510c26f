/*
 * RecyclerView adapter that shows a list of objective questions, choosing a plain or a math row
 * layout for each question. getItemViewType picks the kind and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder hands the question to that holder, which wires its views into
 * a new QuestionController and lets the controller fill them. Rows animate in only the first time
 * a question is bound: lastAnimatedPosition and the caller's animatedQuestions list are shared
 * across all binds and decide the direction and whether to animate at all.
 */
package app.exam.objective;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_obj.InstructionTextView;
import com.melnebex.bestbrain.custom_views_obj.MathInstructionLayout;
import com.melnebex.bestbrain.custom_views_obj.MathQuestionLayout;
import com.melnebex.bestbrain.custom_views_obj.OptionView;
import com.melnebex.bestbrain.custom_views_obj.OptionViewMath;
import com.melnebex.bestbrain.custom_views_obj.QuestionNumberView;
import com.melnebex.bestbrain.custom_views_obj.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveMixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List supplied by the caller and appended to here; a question in it is never animated again
     * by this adapter, and contains uses the question's equals.
     */
    public List<ObjectiveQuestion> animatedQuestions;
    public String basePath;
    public Context context;
    public String examId;
    /**
     * Position of the most recently animated row. Starting at -1 makes the first bind at position
     * 0 use the upward animation.
     */
    public int lastAnimatedPosition = -1;
    public List<ObjectiveQuestion> questions;
    public ObjectiveSettings settings;
    public boolean showResult;

    @Override
    public int getItemViewType(int position) {
        ObjectiveQuestion question = questions.get(position);
        // Type 2 marks a math question and type 1 any other; onCreateViewHolder relies on these
        // two values.
        return question.objective.isMath ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public ObjectiveMixedAdapter(Context context, String basePath, String examId, boolean showResult, List<ObjectiveQuestion> questions, ArrayList<String> answerState, List<ObjectiveQuestion> animatedQuestions, ObjectiveSettings settings) {
        this.context = context;
        this.basePath = basePath;
        this.examId = examId;
        this.showResult = showResult;
        this.questions = questions;
        this.animatedQuestions = animatedQuestions;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.objective_question, viewGroup, false);
            return new ObjectiveHolder(view);
        }

        View view = inflater.inflate(R.layout.objective_question_math, viewGroup, false);
        return new MathObjectiveHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ObjectiveQuestion question = questions.get(i);

        if (viewHolder instanceof ObjectiveHolder) {
            ObjectiveHolder holder = (ObjectiveHolder) viewHolder;
            holder.bind(question, i);
        }
        else {
            MathObjectiveHolder holder = (MathObjectiveHolder) viewHolder;
            holder.bind(question, i);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        holder.itemView.clearAnimation();
    }

    /**
     * Plain-question row holder. As an inner class it reads the outer adapter's base path, exam
     * id, result flag, settings and animation state.
     */
    class ObjectiveHolder extends RecyclerView.ViewHolder {
        // Outer adapter, read by the image click listener
        public final ObjectiveMixedAdapter adapter = ObjectiveMixedAdapter.this;
        public Context context;
        public ImageView image;
        public InstructionTextView instructionText;
        public QuestionNumberView questionNumber;
        public QuestionTextView questionText;
        public OptionView optionA;
        public OptionView optionB;
        public OptionView optionC;
        public OptionView optionD;
        public OptionView optionE;

        public ObjectiveHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            instructionText = itemView.findViewById(R.id.instruction_tag);
            questionNumber = itemView.findViewById(R.id.question_number);
            questionText = itemView.findViewById(R.id.question_text);
            image = itemView.findViewById(R.id.objective_image);
            optionA = itemView.findViewById(R.id.option_a);
            optionB = itemView.findViewById(R.id.option_b);
            optionC = itemView.findViewById(R.id.option_c);
            optionD = itemView.findViewById(R.id.option_d);
            optionE = itemView.findViewById(R.id.option_e);
        }

        public void bind(ObjectiveQuestion question, int i) {
            // A new controller is built on every bind with this holder and question, so nothing
            // from an earlier bind of a recycled row is kept in it.
            QuestionController controller = new QuestionController(context, basePath, examId, showResult, this, question, settings);

            controller.numberView = questionNumber;
            controller.instructionView = instructionText;
            controller.questionView = questionText;
            controller.imageView = image;
            // All five option views are added in order A to E; how they are matched to the
            // question's choices is up to bindQuestion.
            controller.options.add(optionA);
            controller.options.add(optionB);
            controller.options.add(optionC);
            controller.options.add(optionD);
            controller.options.add(optionE);

            controller.bindQuestion(question);

            // Animations
            if (!animatedQuestions.contains(question)) {
                // Load animation
                Animation animation = null;
                // Same rule as animateItem. A position above the last animated one slides up from
                // the bottom, any other slides down from the top. For example, after row 5
                // animated, first binding row 3 gives 3 > 5 false, so it comes down from the top.
                if (i > lastAnimatedPosition)
                    animation = AnimationUtils.loadAnimation(ObjectiveMixedAdapter.this.context, R.anim.up_from_buttom);
                else
                    animation = AnimationUtils.loadAnimation(ObjectiveMixedAdapter.this.context, R.anim.down_from_top);

                // To animate view
                itemView.startAnimation(animation);
                lastAnimatedPosition = i;

                animatedQuestions.add(question);
            }

            // The listener is set again on each bind so a recycled row opens the image of the
            // question now shown.
            image.setOnClickListener(new ObjectiveImageClickListener(this, question));
        }
    }

    /**
     * Math-question row holder; it fills math layouts and math option views and renders through
     * renderQuestion instead of bindQuestion.
     */
    class MathObjectiveHolder extends RecyclerView.ViewHolder {
        // Outer adapter, read by the image click listener
        public final ObjectiveMixedAdapter adapter = ObjectiveMixedAdapter.this;
        public Context context;
        public ImageView image;
        public MathInstructionLayout instructionLayout;
        public QuestionNumberView questionNumber;
        public MathQuestionLayout questionLayout;
        public OptionViewMath optionA;
        public OptionViewMath optionB;
        public OptionViewMath optionC;
        public OptionViewMath optionD;
        public OptionViewMath optionE;

        public MathObjectiveHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            instructionLayout = itemView.findViewById(R.id.instruction_tag);
            questionNumber = itemView.findViewById(R.id.question_number);
            questionLayout = itemView.findViewById(R.id.question_text);
            image = itemView.findViewById(R.id.objective_image);
            optionA = itemView.findViewById(R.id.option_a);
            optionB = itemView.findViewById(R.id.option_b);
            optionC = itemView.findViewById(R.id.option_c);
            optionD = itemView.findViewById(R.id.option_d);
            optionE = itemView.findViewById(R.id.option_e);
        }

        public void bind(ObjectiveQuestion question, int i) {
            QuestionController controller = new QuestionController(context, basePath, examId, showResult, this, question, settings);

            controller.mathInstructionLayout = instructionLayout;
            controller.numberView = questionNumber;
            controller.mathQuestionLayout = questionLayout;
            controller.imageView = image;
            controller.mathOptions.add(optionA);
            controller.mathOptions.add(optionB);
            controller.mathOptions.add(optionC);
            controller.mathOptions.add(optionD);
            controller.mathOptions.add(optionE);

            controller.renderQuestion(question);
            // Delegates to the shared static helper; the plain holder applies the same rule
            // inline.
            animateItem(ObjectiveMixedAdapter.this, i, question, this);

            image.setOnClickListener(new MathImageClickListener(this, question));
        }
    }

    /**
     * Animates a row once per question, then records the question and its position on the adapter.
     * Reads and updates the adapter's lastAnimatedPosition and animatedQuestions, so calls must
     * come from the binding thread in bind order.
     */
    public static void animateItem(ObjectiveMixedAdapter adapter, int i, ObjectiveQuestion question, RecyclerView.ViewHolder holder) {
        if (!adapter.animatedQuestions.contains(question)) {
            // Load animation
            Animation animation = null;
            if (i > adapter.lastAnimatedPosition)
                animation = AnimationUtils.loadAnimation(adapter.context, R.anim.up_from_buttom);
            else
                animation = AnimationUtils.loadAnimation(adapter.context, R.anim.down_from_top);

            // To animate view
            holder.itemView.startAnimation(animation);
            adapter.lastAnimatedPosition = i;

            adapter.animatedQuestions.add(question);
        }
    }
}
