package com.melnebex.bestbrain.objectives;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.objective.Answer;
import app.exam.objective.DismissDialogListener;
import app.exam.objective.ExamCountdown;
import app.exam.objective.FinishExamListener;
import app.exam.objective.ObjectiveMixedAdapter;
import app.exam.objective.ObjectiveQuestion;
import app.exam.objective.ObjectiveQuestionAdapter;
import app.exam.objective.ObjectiveScrollListener;
import app.exam.objective.ObjectiveSettings;
import app.exam.objective.QuestionController;
import app.exam.objective.QuestionListParser;
import app.exam.objective.TwiObjectiveAdapter;
import app.ui2.ActivityHelper;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melnebex.bestbrain.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * The objective questions of one exam year, answered one at a time, with a countdown that starts
 * when the starting animation ends and that the button pauses and resumes.
 */
public class ObjectiveActivity extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Shared by every question row of the running exam; emptied when an exam starts, is retried
     * or is left.
     */
    public static Collection<String> submittedQuestions = new HashSet<>();
    /**
     * Answers picked so far; emptied together with submittedQuestions by clearSubmitted.
     */
    public static List<String> submittedOptions = new ArrayList<>();
    /**
     * These counts are static, so they outlive one screen and are zeroed only by clearSubmitted;
     * correctAnswers is the score the dialog shows.
     */
    public static int answeredQuestions;
    public static int correctAnswers;
    public static int wrongAnswers;

    /**
     * Hex colours without the leading "#", which is added wherever they are parsed.
     */
    public String colorPrimary, colorPrimaryDark;
    /**
     * The book's folder code.
     */
    public String subjectCode;
    public String subjectFolder;
    public String examYear;
    public String examFile;
    public String screenTitle;
    public ObjectiveSettings settings;
    public List<ObjectiveQuestion> questions;

    /**
     * Text of the starting overlay; the running time is shown in timerView.
     */
    public TextView startingTimerText;
    public TextView timerView;
    public View timerContainer;
    public Animation anim;
    public Animation startingAnim;
    public View previousButton, nextButton;
    public FloatingActionButton pausePlayButton;
    /**
     * The full time from the extras at first; after a pause, the time left, from which the next
     * start counts.
     */
    public long timeMillis;
    /**
     * True while the exam is paused; togglePause and onAnimationEnd both branch on it.
     */
    public boolean timerStopped;
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.objective_activity);

        Bundle extras = getIntent().getExtras();
        // The exam_file extra comes without its extension.
        examFile = extras.getString("exam_file") + ".json";
        subjectFolder = extras.getString("subject_folder");
        examYear = extras.getString("exam_year");
        subjectCode = extras.getString("subject_name");
        colorPrimary = extras.getString("colorPrimary");
        colorPrimaryDark = extras.getString("colorPrimaryDark");

        settings = new ObjectiveSettings();
        // A subject_name extra that is not a whole number throws NumberFormatException here.
        settings.subjectCode = Integer.parseInt(subjectCode);
        settings.subjectYear = examYear;
        // The mode is part of the key of stored answers, so resetExam deletes only this mode's
        // answers.
        settings.examMode = extras.getString("examMode", "Years");

        // Answers counted by an earlier exam must not block this one.
        clearSubmitted();

        // Both views are found before initViews, which colours timerContainer and would otherwise
        // throw NullPointerException.
        timerContainer = findViewById(R.id.timer_container);
        timerView = findViewById(R.id.timer_text);

        // initViews sets timeMillis, which the countdown below is built from.
        initViews();

        // initViews has started the starting animation; its end starts the countdown.
        startingAnim = anim;
        // Built here but not started; it ticks every 1000 ms.
        timer = new ExamCountdown(this, getString(R.string.timer_format), timeMillis, 1000, timerView, this);
        // Shows the full time, and makes it the time a pause before the start keeps.
        timer.onTick(timeMillis);
        startingTimerText.setText(timerView.getText());

        questions = QuestionListParser.parseQuestions(new ActivityHelper(this, examFile).readFile());
        // A question file that is not valid as a whole closes the screen once the message is
        // dismissed.
        if (questions == null) {
            new ActivityHelper(this).showMessage(() -> finish(), "Something is wrong with the question file!", false);
            // An empty list keeps the adapter and the score dialog working after a bad file.
            questions = new ArrayList<>();
        }

        // Twi books (code 108) use the Akan font; maths books render each question marked math
        // with KaTeX.
        RecyclerView.Adapter adapter;
        if (subjectCode.equals("108")) {
            adapter = new TwiObjectiveAdapter(this, subjectFolder, examYear, false, questions, new ArrayList<>(), new ArrayList<>(), settings);
        } else if (extras.getBoolean("mathLike")) {
            adapter = new ObjectiveMixedAdapter(this, subjectFolder, examYear, false, questions, new ArrayList<>(), new ArrayList<>(), settings);
        } else {
            adapter = new ObjectiveQuestionAdapter(this, subjectFolder, examYear, false, questions, new ArrayList<>(), new ArrayList<>(), settings);
        }

        RecyclerView questionList = findViewById(R.id.objective_recyclerview);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(adapter);
        questionList.addOnScrollListener(new ObjectiveScrollListener(this));
    }

    public void initViews() {

        final Bundle extras = getIntent().getExtras();

        Window window = getWindow();
        // Color.parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // anything else.
        window.setStatusBarColor(Color.parseColor("#" + colorPrimaryDark));
        window.setNavigationBarColor(Color.parseColor("#" + colorPrimary));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor("#" + colorPrimary));

        // The book's name, then the year, where "NOV" and "N" are shown as "PC".
        screenTitle = new ActivityHelper(this).getPreference(subjectCode, "") + " "
                + examYear.toUpperCase().replace("NOV", "PC").replace("N", "PC");
        getSupportActionBar().setTitle(screenTitle);

        RelativeLayout content = findViewById(R.id.trans_layout);
        new ActivityHelper(this).applyLayout(content);
        content.setBackgroundColor(Color.parseColor("#" + colorPrimaryDark));
        timerContainer.setBackgroundColor(Color.parseColor("#" + colorPrimaryDark));

        LinearLayout startingTimerContainer = findViewById(R.id.starting_timer_container);
        startingTimerText = findViewById(R.id.timer_starting);

        anim = AnimationUtils.loadAnimation(this, R.anim.zoom_fade_out);
        anim.setAnimationListener(this);
        startingTimerContainer.startAnimation(anim);

        pausePlayButton = findViewById(R.id.pause_play_timer);
        // Subtracting 0x1000000 sets alpha to 0xFF, e.g. "3F51B5" gives 0xFF3F51B5. Only a
        // six-digit colour gives an opaque tint this way.
        pausePlayButton.setBackgroundTintList(ColorStateList.valueOf(Integer.parseInt(colorPrimary, 16) - 16777216));
        pausePlayButton.setOnClickListener(this::togglePause);

        // Minutes to milliseconds, e.g. 45 gives 2,700,000. A missing extra gives 0.
        timeMillis = 60000 * extras.getInt("timeInMin");
    }

    public void startTimer() {
        // A CountDownTimer cannot be resumed, so each start builds a new one from timeMillis.
        timer = new ExamCountdown(this, getString(R.string.timer_format), timeMillis, 1000, timerView, this);
        timer.start();
    }

    public void pauseTimer() {
        if (!timerStopped) {
            timerContainer.setVisibility(View.GONE);
            // The next start counts down from what is left.
            timeMillis = ExamCountdown.remainingMillis;
            timer.cancel();
            timerStopped = true;
            pausePlayButton.setImageResource(android.R.drawable.ic_media_play);

            // The time left blinks while the exam is paused.
            startingTimerText.setText(timerView.getText());
            LinearLayout startingTimerContainer = findViewById(R.id.starting_timer_container);
            startingTimerContainer.setVisibility(View.VISIBLE);
            // A blink rather than the starting animation, so its end does not start the countdown.
            anim = AnimationUtils.loadAnimation(this, R.anim.blink);
            anim.setAnimationListener(this);
            startingTimerContainer.startAnimation(anim);
        }
    }

    public void resumeTimer() {
        if (timerStopped) {
            timerContainer.setVisibility(View.VISIBLE);
            startTimer();
            timerStopped = false;
            pausePlayButton.setImageResource(android.R.drawable.ic_media_pause);

            LinearLayout startingTimerContainer = findViewById(R.id.starting_timer_container);
            // Ending hides the overlay. It is not startingAnim, so the countdown is not started a
            // second time.
            anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            anim.setAnimationListener(this);
            startingTimerContainer.startAnimation(anim);
        }
    }

    public void togglePause(View view) {
        if (timerStopped) {
            resumeTimer();
        } else {
            pauseTimer();
        }
    }

    /**
     * Removes this sitting's stored answers and the counts, so the recreated screen starts
     * unanswered.
     */
    public void resetExam() {
        // try-with-resources closes this Realm instance even if the transaction throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only answers matching this subject, year and mode are deleted.
            realm.executeTransaction(transaction -> transaction.where(Answer.class)
                    .equalTo("subjectCode", settings.subjectCode)
                    .equalTo("subjectYear", settings.subjectYear)
                    .equalTo("examMode", settings.examMode)
                    .findAll().deleteAllFromRealm());
        }
        clearSubmitted();
    }

    /**
     * Shown when the time is up: the right answers counted in this sitting out of all its
     * questions.
     */
    public void showScoreDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.score_title)
                .customView(R.layout.objective_score, false)
                .contentGravity(GravityEnum.CENTER)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.positive_text)
                .onPositive((scoreDialog, which) -> scoreDialog.dismiss())
                .negativeText(R.string.negative_text)
                .onNegative((scoreDialog, which) -> finish())
                .neutralText(R.string.neutral_text)
                .onNeutral((scoreDialog, which) -> {
                    resetExam();
                    recreate();
                })
                .show();

        View scoreView = dialog.getCustomView();
        ((TextView) scoreView.findViewById(R.id.exam_score)).setText(correctAnswers + " / " + questions.size());
        // The controller is built from the first question, so there must be at least one.
        if (!questions.isEmpty()) {
            // The remark rule belongs to the question controller.
            new QuestionController(this, subjectFolder, examYear, false, questions.get(0), settings)
                    .showRemarks(correctAnswers, questions.size(), scoreView);
        }
    }

    @Override
    public void onBackPressed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.exit_exam);
        builder.cancelable(false);
        builder.positiveText(R.string.yes);
        builder.onPositive(new FinishExamListener(this));
        builder.negativeText(R.string.no);
        builder.onNegative(new DismissDialogListener(this));
        builder.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown left running would show its score on a closed screen.
        timer.cancel();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The overlay goes once its starting or resuming animation is over (the pause blink repeats
     * until replaced). Only the starting one starts the countdown; a resume has started it
     * already, and a pause before the start leaves it to the resume.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        findViewById(R.id.starting_timer_container).setVisibility(View.GONE);
        if (animation == startingAnim && !timerStopped) {
            startTimer();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The state is static, shared by every instance of this screen, so each start, retry and exit
     * must call this.
     */
    public static void clearSubmitted() {
        submittedQuestions.clear();
        submittedOptions.clear();
        answeredQuestions = 0;
        correctAnswers = 0;
        wrongAnswers = 0;
    }

    public static void exitObjectives(ObjectiveActivity activity) {
        clearSubmitted();
    }

    public static CountDownTimer getTimer(ObjectiveActivity activity) {
        return activity.timer;
    }
}
