/*
 * Drives one objective question card: it fills the number, instruction, question text, image and
 * option views from an ObjectiveQuestion, restores an earlier answer from the Realm database, and
 * handles option clicks. Option views come in three kinds, and onClick routes by whichever list is
 * non-empty, checking math, then Twi, then falling back to plain, so a caller fills one list and
 * assigns the matching views before binding. The first click on a question stores an Answer,
 * updates counters and sets held statically in ObjectiveActivity, and reveals the result; later
 * clicks only disable the tapped option. saveProgress runs on every click, and twice on a first
 * answer.
 */
package app.exam.objective;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_obj.InstructionTextView;
import com.melnebex.bestbrain.custom_views_obj.MathInstructionLayout;
import com.melnebex.bestbrain.custom_views_obj.MathQuestionLayout;
import com.melnebex.bestbrain.custom_views_obj.OptionView;
import com.melnebex.bestbrain.custom_views_obj.OptionViewMath;
import com.melnebex.bestbrain.custom_views_obj.OptionViewTwi;
import com.melnebex.bestbrain.custom_views_obj.QuestionNumberView;
import com.melnebex.bestbrain.custom_views_obj.QuestionTextView;
import com.melnebex.bestbrain.objectives.ObjectiveActivity;

import app.ui2.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionController implements View.OnClickListener {

    public Context context;

    /**
     * Kept as a string from Objective.number, but parsed with Integer.parseInt for every database
     * key, so it must hold digits; it is also the entry checked in
     * ObjectiveActivity.submittedQuestions.
     */
    public String questionNumber;

    /**
     * Root directory for pictures, which load from basePath/files/images/objectives/<imageName>.
     */
    public String basePath;

    public ObjectiveQuestion question;

    public QuestionNumberView numberView;
    public QuestionTextView questionView;

    /**
     * Last clicked plain option, assigned in onClick from the view passed in.
     */
    public OptionView selectedOption;

    /**
     * Only one of the three option lists is meant to hold views; onClick tests mathOptions, then
     * twiOptions, and treats anything else as plain, so filling two lists routes every click to
     * the first.
     */
    public List<OptionViewMath> mathOptions = new ArrayList<>();
    public List<OptionViewTwi> twiOptions = new ArrayList<>();

    public List<OptionView> options = new ArrayList<>();

    public InstructionTextView instructionView;
    public MathInstructionLayout mathInstructionLayout;
    public MathQuestionLayout mathQuestionLayout;

    /**
     * Supplies subjectCode, subjectYear and examMode, which together with the question number
     * identify a stored Answer.
     */
    public ObjectiveSettings examInfo;

    public ImageView imageView;

    public OptionViewMath selectedMathOption;
    public OptionViewTwi selectedTwiOption;

    public MaterialDialog scoreDialog;

    public TextView twiQuestionView;

    /**
     * Each constructor stores the same five values and reads q.objective.number, so q and its
     * objective must not be null; the view fields stay null until the caller assigns them.
     */
    public QuestionController(Context context, String basePath, String subjectYear, boolean showResult,
            TwiObjectiveAdapter.TwiObjectiveHolder holder, ObjectiveQuestion q, ObjectiveSettings examInfo) {
        this.context = context;
        this.basePath = basePath;
        this.question = q;
        this.questionNumber = q.objective.number;
        this.examInfo = examInfo;

    }

    public QuestionController(Context context, String basePath, String subjectYear, boolean showResult,
                              ObjectiveQuestionAdapter.ObjectiveViewHolder holder, ObjectiveQuestion q,
                              ObjectiveSettings examInfo) {
        this.context = context;
        this.basePath = basePath;
        this.question = q;
        this.questionNumber = q.objective.number;
        this.examInfo = examInfo;

    }

    public void setQuestionView(QuestionTextView questionView) {
        this.questionView = questionView;
    }

    public QuestionController(Context context, String basePath, String subjectYear, boolean showResult,
            ObjectiveMixedAdapter.MathObjectiveHolder holder, ObjectiveQuestion q, ObjectiveSettings examInfo) {
        this.context = context;
        this.basePath = basePath;
        this.question = q;
        this.questionNumber = q.objective.number;
        this.examInfo = examInfo;

    }

    public QuestionController(Context context, String basePath, String subjectYear, boolean showResult,
            ObjectiveMixedAdapter.ObjectiveHolder holder, ObjectiveQuestion q, ObjectiveSettings examInfo) {
        this.context = context;
        this.basePath = basePath;
        this.question = q;
        this.questionNumber = q.objective.number;
        this.examInfo = examInfo;

    }

    public QuestionController(Context context, String basePath, String subjectYear, boolean showResult,
        ObjectiveQuestion q, ObjectiveSettings examInfo) {
    this.context = context;
    this.basePath = basePath;
    this.question = q;
    this.questionNumber = q.objective.number;
    this.examInfo = examInfo;

    }

    /**
     * Binds a plain-text question. Each of options, instructionView, numberView, questionView and
     * imageView must be set first; options beyond the question's choices are hidden, and choices
     * beyond the options are not shown.
     */
    public void bindQuestion(ObjectiveQuestion q) {
        // The question is replaced on each bind, so onClick afterwards uses the new number and
        // correct option.
        question = q;
        questionNumber = question.objective.number;
        instructionView.setInstruction(question.objective);
        numberView.setText(questionNumber + ".");
        questionView.setQuestion(question.objective);
        String imageName = question.objective.imageName;
        // The path is built even when imageName is null, but it is only loaded when a name exists.
        String imagePath = basePath + "/files/" + "images" + "/" + "objectives" + "/" + imageName;
        if (imageName != null) {
            Glide.with(context).load(imagePath).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate().into(imageView);
        } else {
            // Clearing drops any image loaded for an earlier question so the view does not keep a
            // stale picture.
            Glide.with(context).clear(imageView);
        }
        List<Choice> choices = question.options;
        // Surplus option views are removed from the list, not only hidden, so a later question
        // with more choices will not get them back; with 5 views and 4 choices, index 4 is removed
        // and hidden and 4 views stay.
        while (options.size() > choices.size()) {
            options.remove(choices.size()).setVisibility(View.GONE);
        }
        for (int i = 0; i < options.size(); i++) {
            final Choice choice = choices.get(i);
            final OptionView option = options.get(i);
            option.setOption(question.correctOption, choice);
            // Each option opens its own Realm and runs the same lookup, so five options mean five
            // identical queries; the transaction only reads.
            try (io.realm.Realm dbHandle = io.realm.Realm.getDefaultInstance()) {
                dbHandle.executeTransaction(databaseHandle -> {
                    io.realm.RealmQuery<Answer> query = databaseHandle.where(Answer.class);
                    query.equalTo("subjectCode", examInfo.subjectCode);
                    query.equalTo("subjectYear", examInfo.subjectYear);
                    query.equalTo("examMode", examInfo.examMode);
                    query.equalTo("questionNumber", Integer.parseInt(questionNumber));
                    Answer answer = query.findFirst();
                    // Restores the earlier state: with no stored answer every option is clickable;
                    // once answered, the picked option and the correct one show their result and
                    // all options are disabled. For instance, picked B with correct D shows
                    // results on B and D while A, C and E are only disabled.
                    if ((answer != null) && (choice.letter.name().equals(answer.getSelectedOption()))) {
                        option.showResult();
                        option.setEnabled(false);
                    } else {
                        if (answer == null) {
                            option.setEnabled(true);
                        } else if (choice.letter == question.correctOption) {
                            option.showResult();
                            option.setEnabled(false);
                        } else {
                            option.setEnabled(false);
                        }
                    }
                });
            }
            // One controller listens to every option, so onClick tells options apart only by the
            // view passed in.
            option.setOnClickListener(this);
        }
       
    }

    /**
     * Math counterpart of bindQuestion: it renders the instruction and question text through the
     * math layouts instead of instructionView and questionView, fills mathOptions, and uses the
     * same image handling and answer restoration.
     */
    public void renderQuestion(ObjectiveQuestion q) {
        question = q;
        questionNumber = question.objective.number;
        String instruction = question.objective.instruction;
        // The instruction can come as the literal text "null" from JSON, so that is treated like an
        // empty instruction and the layout is hidden. A Java null instruction would throw here.
        if (!instruction.equals("") && !instruction.equals("null")) {
            mathInstructionLayout.setMathView(instruction);
            mathInstructionLayout.setVisibility(View.VISIBLE);
        } else {
            mathInstructionLayout.setVisibility(View.GONE);
        }

        numberView.setText(questionNumber + ".");
        mathQuestionLayout.setMathView(question.objective.title);
        String imageName = question.objective.imageName;
        String imagePath = basePath + "/files/" + "images" + "/" + "objectives" + "/" + imageName;
        if (imageName != null) {
            Glide.with(context).load(imagePath).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate().into(imageView);
        } else {
            Glide.with(context).clear(imageView);
        }
        List<Choice> choices = question.options;
        // As in bindQuestion, extra math option views are removed from mathOptions and hidden, and
        // choices beyond the views are skipped.
        while (mathOptions.size() > choices.size()) {
            mathOptions.remove(choices.size()).setVisibility(View.GONE);
        }
        for (int i = 0; i < mathOptions.size(); i++) {
            final Choice choice = choices.get(i);
            final OptionViewMath option = mathOptions.get(i);
            option.setOption(question.correctOption, choice);
            try (io.realm.Realm dbHandle = io.realm.Realm.getDefaultInstance()) {
                dbHandle.executeTransaction(databaseHandle -> {
                    io.realm.RealmQuery<Answer> query = databaseHandle.where(Answer.class);
                    query.equalTo("subjectCode", examInfo.subjectCode);
                    query.equalTo("subjectYear", examInfo.subjectYear);
                    query.equalTo("examMode", examInfo.examMode);
                    query.equalTo("questionNumber", Integer.parseInt(questionNumber));
                    Answer answer = query.findFirst();
                    if ((answer != null) && (choice.letter.name().equals(answer.getSelectedOption()))) {
                        option.showResult();
                        option.setEnabled(false);
                    } else {
                        if (answer == null) {
                            option.setEnabled(true);
                        } else if (choice.letter == question.correctOption) {
                            option.showResult();
                            option.setEnabled(false);
                        } else {
                            option.setEnabled(false);
                        }
                    }
                });
            }
            option.setOnClickListener(this);
        }
    }

    // Swaps x/z and bracket characters for their c/j counterparts.
    public final String formatText(String text) {
        // Every replacement yields c, C, j or J, none of which is replaced later, so the order of
        // calls does not matter; for example "Xz[" becomes "Cjc".
        return text.replace('x', 'c').replace('X', 'C').replace('z', 'j').replace('Z', 'J').replace('[', 'c')
                .replace('{', 'C').replace(']', 'j').replace('}', 'J');
    }

    @Override
    public void onClick(View v) {
        // The branch depends on which list holds views, not on the clicked view, so v must be of
        // that list's type for the cast to succeed.
        if (!mathOptions.isEmpty()) {
            selectedMathOption = (OptionViewMath) v;
            // A question counts as answered once its number is in submittedQuestions; only the
            // first click scores, and later ones just disable the tapped option.
            if (!ObjectiveActivity.submittedQuestions.contains(questionNumber)) {
                // Store answer
                saveProgress();
                final Answer answer = new Answer();
                answer.setSubjectCode(examInfo.subjectCode);
                answer.setSubjectYear(examInfo.subjectYear);
                answer.setExamMode(examInfo.examMode);
                answer.setQuestionNumber(Integer.parseInt(questionNumber));
                // Letters are stored by enum name, such as "B", which is the form bindQuestion and
                // renderQuestion compare against when restoring.
                answer.setSelectedOption(selectedMathOption.getOptionLetter().name());
                answer.setCorrectOption(question.correctOption.name());

                try (io.realm.Realm dbHandle = io.realm.Realm.getDefaultInstance()) {
                    // MathAnswerStoreCallback receives this controller and the answer and runs
                    // inside a Realm transaction, and the instance closes when the try block ends.
                    dbHandle.executeTransaction(new MathAnswerStoreCallback(this, answer));
                }

                ObjectiveActivity.submittedOptions.add(selectedMathOption.getObjectiveLetter());

                ObjectiveActivity.answeredQuestions++;
                // Adding the number here sends any further click on this question to the else
                // branch below.
                ObjectiveActivity.submittedQuestions.add(questionNumber);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                // wrongAnswers is incremented only on a wrong answer, so it counts wrong answers,
                // not questions shown.
                if (question.correctOption == selectedMathOption.getOptionLetter()) {
                    selectedMathOption.showResult();
                    ObjectiveActivity.correctAnswers++;
                    // Sound is off unless the preference has been set; vibration, checked below,
                    // defaults to on.
                    if (preferences.getBoolean(context.getString(R.string.key_sound),
                            false)) {
                        new ActivityHelper(context).createPlayer(R.raw.correct)
                                .start();
                    }
                } else {
                    selectedMathOption.showResult();
                    ObjectiveActivity.wrongAnswers++;
                    if (preferences.getBoolean(context.getString(R.string.key_vibration),
                            true)) {
                        new ActivityHelper(context).vibrate();
                    }
                    if (preferences.getBoolean(context.getString(R.string.key_sound),
                            false)) {
                        new ActivityHelper(context).createPlayer(R.raw.wrong)
                                .start();
                    }

                    // Reveals the correct option beside the wrong pick. When the correct letter is
                    // Z, the first option with another letter raises a single "Answer not
                    // available" toast and the loop ends, so nothing else is revealed.
                    for (OptionViewMath option : mathOptions) {
                        if (question.correctOption == option.getOptionLetter()) {
                            option.showResult();
                        } else if(question.correctOption == OptionLetter.Z) {
                            Toast.makeText(context, "Answer not available", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } else {
                // Already answered: the click only disables the tapped option and leaves the
                // counters and database untouched.
                selectedMathOption.setEnabled(false);
            }

        } else if(!twiOptions.isEmpty()) {
            // Twi branch: it takes the same steps as the math branch but stores through
            // TwiAnswerStoreCallback and reveals among twiOptions.
            selectedTwiOption = (OptionViewTwi) v;
            if (!ObjectiveActivity.submittedQuestions.contains(questionNumber)) {
                // Store answer
                saveProgress();
                final Answer answer = new Answer();
                answer.setSubjectCode(examInfo.subjectCode);
                answer.setSubjectYear(examInfo.subjectYear);
                answer.setExamMode(examInfo.examMode);
                answer.setQuestionNumber(Integer.parseInt(questionNumber));
                answer.setSelectedOption(selectedTwiOption.getOptionLetter().name());
                answer.setCorrectOption(question.correctOption.name());

                try (io.realm.Realm dbHandle = io.realm.Realm.getDefaultInstance()) {
                    dbHandle.executeTransaction(new TwiAnswerStoreCallback(this, answer));
                }

                ObjectiveActivity.submittedOptions.add(selectedTwiOption.getObjectiveLetter());

                ObjectiveActivity.answeredQuestions++;
                ObjectiveActivity.submittedQuestions.add(questionNumber);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                if (question.correctOption == selectedTwiOption.getOptionLetter()) {
                    selectedTwiOption.showResult();
                    ObjectiveActivity.correctAnswers++;
                    if (preferences.getBoolean(context.getString(R.string.key_sound),
                            false)) {
                        new ActivityHelper(context).createPlayer(R.raw.correct)
                                .start();
                    }
                } else {
                    selectedTwiOption.showResult();
                    ObjectiveActivity.wrongAnswers++;
                    if (preferences.getBoolean(context.getString(R.string.key_vibration),
                            true)) {
                        new ActivityHelper(context).vibrate();
                    }
                    if (preferences.getBoolean(context.getString(R.string.key_sound),
                            false)) {
                        new ActivityHelper(context).createPlayer(R.raw.wrong)
                                .start();
                    }

                    for (OptionViewTwi option : twiOptions) {
                        if (question.correctOption == option.getOptionLetter()) {
                            option.showResult();
                        } else if(question.correctOption == OptionLetter.Z) {
                            Toast.makeText(context, "Answer not available", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } else {
                selectedTwiOption.setEnabled(false);
            }

        } else {
            // Plain branch, used when neither mathOptions nor twiOptions has views; it stores
            // through AnswerStoreCallback and reveals among options.
            selectedOption = (OptionView) v;

            if (!ObjectiveActivity.submittedQuestions.contains(questionNumber)) {
                // Store answer
                saveProgress();
                final Answer answer = new Answer();
                answer.setSubjectCode(examInfo.subjectCode);
                answer.setSubjectYear(examInfo.subjectYear);
                answer.setExamMode(examInfo.examMode);
                answer.setQuestionNumber(Integer.parseInt(questionNumber));
                answer.setSelectedOption(selectedOption.getOptionLetter().name());
                answer.setCorrectOption(question.correctOption.name());

                try (io.realm.Realm dbHandle = io.realm.Realm.getDefaultInstance()) {
                    dbHandle.executeTransaction(new AnswerStoreCallback(this, answer));
                }

                ObjectiveActivity.submittedOptions.add(selectedOption.getObjectiveLetter());

                ObjectiveActivity.answeredQuestions++;
                ObjectiveActivity.submittedQuestions.add(questionNumber);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                if (question.correctOption == selectedOption.getOptionLetter()) {
                    selectedOption.showResult();
                    ObjectiveActivity.correctAnswers++;
                    if (preferences.getBoolean(context.getString(R.string.key_sound),
                            false)) {
                        new ActivityHelper(context).createPlayer(R.raw.correct)
                                .start();
                    }
                } else {
                    selectedOption.showResult();
                    ObjectiveActivity.wrongAnswers++;
                    if (preferences.getBoolean(context.getString(R.string.key_vibration),
                            true)) {
                        new ActivityHelper(context).vibrate();
                    }
                    if (preferences.getBoolean(context.getString(R.string.key_sound),
                            false)) {
                        new ActivityHelper(context).createPlayer(R.raw.wrong)
                                .start();
                    }

                    for (OptionView option : options) {
                        if (question.correctOption == option.getOptionLetter()) {
                            option.showResult();
                        } else if(question.correctOption == OptionLetter.Z) {
                            Toast.makeText(context, "Answer not available", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } else {
                selectedOption.setEnabled(false);
            }

        }
        // Runs on every click, including repeat clicks, so ExamSubmitCallback runs after the
        // counters above have been updated.
        saveProgress();
    }

    public final void saveProgress() {
        // Opens a Realm instance for one transaction, passes this controller to
        // ExamSubmitCallback, and closes the instance when the block ends.
        try (io.realm.Realm dbHandle = io.realm.Realm.getDefaultInstance()) {
            dbHandle.executeTransaction(new ExamSubmitCallback(this));
        }
    }

    public final void showRemarks(int count, int max, View v) {

        TextView remarksView = v.findViewById(R.id.remarks_text);
        remarksView.setVisibility(View.VISIBLE);

        // The ratio picks the remark: 7/10 = 0.7 is excellent, 13/20 = 0.65 is good and 2/10 = 0.2
        // is credit. A negative ratio, or NaN from 0/0, matches no branch, so the view is shown
        // with whatever text it already held; max 0 with a positive count gives Infinity and
        // excellent.
        double percentage = count / (double) max;
        if (percentage >= 0.7) {
            remarksView.setText(context.getString(R.string.remarks_excellent));
        } else if ((percentage < 0.7) && (percentage >= 0.5)) {
            remarksView.setText(context.getString(R.string.remarks_good));
        } else if ((percentage < 0.5) && (percentage >= 0)) {
            remarksView.setText(context.getString(R.string.remarks_credit));
        }
    }

    /**
     * Static accessors that read or set fields of the controller passed in.
     */
    public static ObjectiveSettings getExamInfo(QuestionController controller) {
        return controller.examInfo;
    }

    public static String getQuestionNumber(QuestionController controller) {
        return controller.questionNumber;
    }

    public static ObjectiveQuestion getQuestion(QuestionController controller) {
        return controller.question;
    }

    public static Context getContext(QuestionController controller) {
        return controller.context;
    }

    public static void setScoreDialog(QuestionController controller, MaterialDialog dialog) {
        controller.scoreDialog = dialog;
    }

    public static MaterialDialog getScoreDialog(QuestionController controller) {
        return controller.scoreDialog;
    }

    /**
     * Delegates to showRemarks on the given controller.
     */
    public static void showRemarksFor(QuestionController controller, int count, int max, View v) {
        controller.showRemarks(count, max, v);
    }

}
