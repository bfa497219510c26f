/*
 * RecyclerView adapter that shows plain objective questions, one layout for every row. Each bind
 * builds a QuestionController from the adapter's base path, exam id, result flag and settings. It
 * hands the holder's views to the controller and lets bindQuestion fill them. It then animates the
 * row the first time its question appears and sets the image click to open the full-size image.
 * Animation state is shared through lastAnimatedPosition and the caller's animatedQuestions list.
 */
package app.exam.objective;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_obj.InstructionTextView;
import com.melnebex.bestbrain.custom_views_obj.OptionView;
import com.melnebex.bestbrain.custom_views_obj.QuestionNumberView;
import com.melnebex.bestbrain.custom_views_obj.QuestionTextView;
import com.melnebex.bestbrain.objectives.ObjectiveImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ObjectiveQuestionAdapter extends RecyclerView.Adapter {
    public Context context;
    public String basePath;
    public List<ObjectiveQuestion> questions;
    public boolean showResult;
    public List<ObjectiveQuestion> animatedQuestions;
    /**
     * Last position that played an animation; -1 lets the first bound row, at position 0, count as
     * moving forward.
     */
    public int lastAnimatedPosition = -1;
    public String examId;
    public ObjectiveSettings settings;

    /**
     * The userAnswers list is accepted but not stored; animatedQuestions is the caller's list and
     * is appended to here.
     */
    public ObjectiveQuestionAdapter(Context context, String basePath, String examId, boolean showResult, List<ObjectiveQuestion> questions, ArrayList<String> userAnswers, List<ObjectiveQuestion> animatedQuestions, ObjectiveSettings settings) {
        this.context = context;
        this.basePath = basePath;
        this.examId = examId;
        this.showResult = showResult;
        this.questions = questions;
        this.animatedQuestions = animatedQuestions;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one layout, so the view type argument is not consulted.
        View view = ViewUtils.inflate(viewGroup, R.layout.objective_question, viewGroup, false);
        return new ObjectiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ObjectiveViewHolder viewHolder = (ObjectiveViewHolder) holder;
        ObjectiveQuestion question = questions.get(i);

        // A fresh controller per bind keeps a recycled holder from reusing state from the question
        // it showed before.
        QuestionController controller = new QuestionController(context, basePath, examId, showResult, viewHolder, question, settings);

        controller.numberView = viewHolder.questionNumber;
        controller.instructionView = viewHolder.instructionText;
        // The question view goes in through a setter, while the other views are assigned to the
        // controller's fields directly.
        controller.setQuestionView(viewHolder.questionText);
        controller.imageView = viewHolder.objectiveImage;
        controller.options.add(viewHolder.optionA);
        controller.options.add(viewHolder.optionB);
        controller.options.add(viewHolder.optionC);
        controller.options.add(viewHolder.optionD);
        controller.options.add(viewHolder.optionE);

        controller.bindQuestion(question);

        // Manage animations
        if (!animatedQuestions.contains(question)) {
            // Load animation
            Animation animation = null;
            // Rows reached by moving forward past the last animated position slide up; rows at or
            // before it slide down. For example, with lastAnimatedPosition 7, position 8 slides up
            // and position 2 slides down.
            if (i > lastAnimatedPosition)
                animation = AnimationUtils.loadAnimation(context, R.anim.up_from_buttom);
            else
                animation = AnimationUtils.loadAnimation(context, R.anim.down_from_top);

            // To animate view
            viewHolder.itemView.startAnimation(animation);
            lastAnimatedPosition = i;

            // Recording the question means a later rebind of the same question, after scrolling
            // away and back, shows no animation.
            animatedQuestions.add(question);
        }

        viewHolder.objectiveImage.setOnClickListener(v -> {
            // The lambda captures this bind's question, so the path is built at click time from
            // that question's image name under basePath/files/images/objectives.
            String imagePath = basePath + File.separator + "files" + File.separator + "images" + File.separator + "objectives" + File.separator + question.objective.imageName;
            Intent intent = new Intent(context, ObjectiveImageView.class);
            intent.putExtra("image_file", imagePath);
            context.startActivity(intent);
        });
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops any animation still running on a row as it leaves the window, so it does not
        // continue when the holder is reused.
        ObjectiveViewHolder viewHolder = (ObjectiveViewHolder) holder;
        viewHolder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Holds the instruction, number, question text, image and five option views of the plain
     * question layout.
     */
    public class ObjectiveViewHolder extends RecyclerView.ViewHolder {
        public InstructionTextView instructionText;
        public QuestionNumberView questionNumber;
        public QuestionTextView questionText;
        public ImageView objectiveImage;
        public OptionView optionA;
        public OptionView optionB;
        public OptionView optionC;
        public OptionView optionD;
        public OptionView optionE;

        public ObjectiveViewHolder(View itemView) {
            super(itemView);

            instructionText = itemView.findViewById(R.id.instruction_tag);
            questionNumber = itemView.findViewById(R.id.question_number);
            questionText = itemView.findViewById(R.id.question_text);
            objectiveImage = itemView.findViewById(R.id.objective_image);
            optionA = itemView.findViewById(R.id.option_a);
            optionB = itemView.findViewById(R.id.option_b);
            optionC = itemView.findViewById(R.id.option_c);
            optionD = itemView.findViewById(R.id.option_d);
            optionE = itemView.findViewById(R.id.option_e);
        }
    }
}
