/*
 * RecyclerView adapter that shows Twi-language objective questions. Each bind fills a new
 * QuestionController's fields and sets the row's text, image and options itself rather than
 * calling a controller bind method. Question and instruction text use a font loaded from the app's
 * assets. For each shown option it opens the default Realm, runs a TwiOptionCallback transaction
 * and closes the instance, then makes the controller the option's click listener. Rows animate
 * once per question, using the shared lastAnimatedPosition and the caller's animatedQuestions
 * list.
 */
package app.exam.objective;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.bumptech.glide.Glide;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_obj.InstructionTextView;
import com.melnebex.bestbrain.custom_views_obj.OptionViewTwi;
import com.melnebex.bestbrain.custom_views_obj.QuestionNumberView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class TwiObjectiveAdapter extends RecyclerView.Adapter {
    public Context context;
    public String basePath;
    public List<ObjectiveQuestion> questions;
    public boolean showResult;
    public List<ObjectiveQuestion> animatedQuestions;
    public int lastAnimatedPosition = -1;
    public String examId;
    public ObjectiveSettings settings;

    public TwiObjectiveAdapter(Context context, String basePath, String examId, boolean showResult, List<ObjectiveQuestion> questions, ArrayList<String> userAnswers, List<ObjectiveQuestion> animatedQuestions, ObjectiveSettings settings) {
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
        // A single Twi layout is used for every row, so the view type is ignored.
        View view = ViewUtils.inflate(viewGroup, R.layout.objective_question_twi, viewGroup, false);
        return new TwiObjectiveHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TwiObjectiveHolder viewHolder = (TwiObjectiveHolder) holder;
        ObjectiveQuestion question = questions.get(i);

        // A new controller per bind starts with empty option lists, so the five views added below
        // are the only ones it holds for this row.
        QuestionController controller = new QuestionController(context, basePath, examId, showResult, viewHolder, question, this.settings);

        controller.numberView = viewHolder.questionNumber;
        controller.instructionView = viewHolder.instructionText;
        // The question text goes into the controller's twiQuestionView field.
        controller.twiQuestionView = viewHolder.questionText;
        controller.imageView = viewHolder.objectiveImage;
        controller.twiOptions.add(viewHolder.optionA);
        controller.twiOptions.add(viewHolder.optionB);
        controller.twiOptions.add(viewHolder.optionC);
        controller.twiOptions.add(viewHolder.optionD);
        controller.twiOptions.add(viewHolder.optionE);

        // Bind the question with the Twi font
        controller.question = question;
        // The question is set before anything else here because every later step reads from
        // controller.question.
        controller.questionNumber = controller.question.objective.number;
        // The typeface is created from the asset file on each bind and applied to both the
        // instruction and the question view.
        Typeface typeface = Typeface.createFromAsset(controller.context.getAssets(), "fonts/Akan Arial.ttf");
        controller.instructionView.setTypeface(typeface);
        controller.instructionView.setInstruction(controller.formatText(controller.question.objective.instruction));
        // The number is shown followed by a dot; question 12 shows as "12.".
        controller.numberView.setText(controller.questionNumber + ".");
        controller.twiQuestionView.setTypeface(typeface);
        // The objective's string form is run through the controller's formatText and then parsed
        // as HTML, so its markup is rendered rather than shown as text.
        controller.twiQuestionView.setText(Html.fromHtml(controller.formatText(controller.question.objective.toString())));
        String imageFile = controller.question.objective.imageName;
        // A question with no image file clears the image view, so a recycled row drops the image
        // it last showed.
        if (imageFile != null) {
            // Disk caching of all versions is on while the memory cache is skipped, and
            // dontAnimate turns off the fade-in when a recycled row gets a new image.
            Glide.with(controller.context).load(controller.basePath + "/files/images/objectives/" + imageFile).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate()
                    .into(controller.imageView);
        } else {
            Glide.with(controller.context).clear(controller.imageView);
        }
        List<Choice> choices = controller.question.options;
        // Option views past the question's choices are hidden and left out of the controller, and
        // choices past the five views are not shown.
        while (controller.twiOptions.size() > choices.size()) {
            // Each pass removes the view at index choices.size() until the list is that long. With
            // 3 choices, D is removed first, then E shifts into index 3 and is removed too,
            // leaving A to C.
            controller.twiOptions.remove(choices.size()).setVisibility(View.GONE);
        }
        // Looping to the view count keeps choices.get in range when there are more than five
        // choices.
        for (int optionIndex = 0; optionIndex < controller.twiOptions.size(); optionIndex++) {
            Choice choice = choices.get(optionIndex);
            OptionViewTwi optionView = controller.twiOptions.get(optionIndex);
            // Each view gets the question's correct option, the choice itself and the choice text
            // after formatText.
            optionView.setOption(controller.question.correctOption, choice, controller.formatText(choice.text));
            Realm database = null;
            try {
                database = Realm.getDefaultInstance();
                // The transaction runs synchronously on this thread, once for every shown option,
                // and the instance is closed in finally even if it throws.
                database.executeTransaction(new TwiOptionCallback(controller, choice, optionView));
            }
            finally {
                if (database != null)
                    database.close();
            }
            // The controller handles option taps, and it holds this question and its option views.
            optionView.setOnClickListener(controller);
        }

        // Manage animations
        if (!animatedQuestions.contains(question)) {
            // Load animation
            Animation animation = null;
            // Forward movement past the last animated row slides up from the bottom; any other row
            // slides down from the top. With lastAnimatedPosition -1, row 0 slides up.
            if (i > lastAnimatedPosition)
                animation = AnimationUtils.loadAnimation(context, R.anim.up_from_buttom);
            else
                animation = AnimationUtils.loadAnimation(context, R.anim.down_from_top);

            // To animate view
            viewHolder.itemView.startAnimation(animation);
            lastAnimatedPosition = i;

            animatedQuestions.add(question);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        TwiObjectiveHolder viewHolder = (TwiObjectiveHolder) holder;
        viewHolder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Holds the views of the Twi question layout, where the question text is a plain TextView and
     * the five options are OptionViewTwi.
     */
    public class TwiObjectiveHolder extends RecyclerView.ViewHolder {
        public InstructionTextView instructionText;
        public QuestionNumberView questionNumber;
        public TextView questionText;
        public ImageView objectiveImage;
        public OptionViewTwi optionA;
        public OptionViewTwi optionB;
        public OptionViewTwi optionC;
        public OptionViewTwi optionD;
        public OptionViewTwi optionE;

        public TwiObjectiveHolder(View itemView) {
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
