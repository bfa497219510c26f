/*
 * Robolectric tests for the objective exam screen, the orals screen and the full-screen question
 * image. question builds one JSON question with options a to e, and writeYear writes questions
 * into the 2019 file of a subject. open starts the exam with the extras the years screen hands on.
 * layout, view and state find rows, views and option states. answers reads stored Answer records
 * from Realm, and dialog and text read the latest dialog. The tests cover scoring and remarks,
 * restoring stored answers when rows are rebound, the timer and retry, sound and vibration, and
 * Twi, math and oral subjects.
 */
package com.melnebex.bestbrain.objectives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.objective.Answer;
import app.exam.objective.AnswerState;
import app.exam.objective.Choice;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_obj.MathQuestionLayout;
import com.melnebex.bestbrain.custom_views_obj.OptionView;
import com.melnebex.bestbrain.custom_views_obj.OptionViewMath;
import com.melnebex.bestbrain.custom_views_obj.OptionViewTwi;
import com.melnebex.bestbrain.exam.ExamActivity;
import com.melnebex.bestbrain.exam.ExamActivityTest;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ObjectiveActivityTest {

    /**
     * The Twi test reads options a and c and the question text; an empty optionE is expected to
     * hide option e, and answer is the correct option's letter.
     */
    static String question(boolean math, String text, String optionE, String answer) {
        return "{\"question\":{\"instruction\":\"Choose\",\"math\":" + math + ",\"topic\":1,\"question_text\":\""
                + text + "\",\"image\":\"q.png\"},\"options\":[{\"option_a\":\"xa\"},{\"option_b\":\"zb\"},"
                + "{\"option_c\":\"[c]\"},{\"option_d\":\"d\"},{\"option_e\":\"" + optionE + "\"}],\"answer\":\""
                + answer + "\"}";
    }

    /**
     * The year file is rewritten on each call, so calling it after ExamActivityTest.start replaces
     * that empty 2019 file with real questions.
     */
    static File writeYear(String code, String... questions) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "subjects/" + code);
        new File(dir, "objectives").mkdirs();
        Files.write(new File(dir, "objectives/2019.json").toPath(),
                ("{\"questions\":[" + String.join(",", questions) + "]}").getBytes());
        return dir;
    }

    /** Opens 2019 of the book with the extras the years screen hands on. */
    static ActivityController<ObjectiveActivity> open(String code, boolean mathLike, String... questions) throws Exception {
        // exam_file carries no .json suffix, the same form the years screen passes; mathLike
        // selects the math row layout for the math subject.
        File dir = writeYear(code, questions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObjectiveActivity.class)
                .putExtra("exam_file", dir + "/objectives/2019").putExtra("subject_folder", dir.getPath())
                .putExtra("exam_year", "2019").putExtra("subject_name", code).putExtra("exam_type", "objectives")
                .putExtra("colorPrimary", "3F51B5").putExtra("colorPrimaryDark", "303F9F")
                .putExtra("examMode", "Years").putExtra("timeInMin", 1).putExtra("mathLike", mathLike);
        return Robolectric.buildActivity(ObjectiveActivity.class, intent).setup();
    }

    static RecyclerView layout(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.objective_recyclerview);
        // A 30000 px tall area lets every row of these short question lists be laid out at once,
        // so a question can be reached by its child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    static View view(Activity activity, int row, int id) {
        // The list is laid out again on each call, so views rebound after a click are up to date.
        return layout(activity).getChildAt(row).findViewById(id);
    }

    static AnswerState state(Activity activity, int row, int id) {
        // Reads the answer state held on the option behind an OptionView.
        return ((OptionView) view(activity, row, id)).option.answerState;
    }

    static RealmResults<Answer> answers(int code) {
        // Reads every Answer stored for the given subject code, the record the screen writes when
        // an option is picked.
        return Realm.getDefaultInstance().where(Answer.class).equalTo("subjectCode", code).findAll();
    }

    static MaterialDialog dialog() {
        // The tests expect the latest dialog to be a MaterialDialog, whether it is the score, back
        // or error dialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String text(MaterialDialog dialog, int id) {
        return ((TextView) dialog.getCustomView().findViewById(id)).getText().toString();
    }

    @Test
    public void objectiveExamIsAnsweredScoredWithItsRemarkAndTheYearShowsDone() throws Exception {
        // Going through the years screen makes the exam start from the intent a real tap produces,
        // and leaves that screen to check afterwards.
        ActivityController<ExamActivity> years = ExamActivityTest.start("5", "objectives", "2019");
        String[] questions = new String[10];
        for (int i = 0; i < 10; i++) {
            questions[i] = question(false, "Q" + (i + 1), "", "B");
        }
        // Ten questions, each with B as its answer.
        writeYear("5", questions);
        ObjectiveActivity exam = Robolectric.buildActivity(ObjectiveActivity.class,
                ExamActivityTest.tap(years.get(), 0)).setup().get();

        assertEquals("1.", ((TextView) view(exam, 0, R.id.question_number)).getText().toString());
        assertEquals("Choose", ((TextView) view(exam, 0, R.id.instruction_tag)).getText().toString());
        assertEquals("Q1", ((TextView) view(exam, 0, R.id.question_text)).getText().toString());
        assertEquals(View.GONE, view(exam, 0, R.id.option_e).getVisibility());

        // Rows 0 to 6 pick B and rows 7 to 9 pick A, so 7 of 10 are correct; answering the last
        // question brings up the score.
        for (int row = 0; row < 10; row++) {
            view(exam, row, row < 7 ? R.id.option_b : R.id.option_a).performClick();
        }
        // Picking a wrong option marks it WRONG and also marks the correct one CORRECT.
        assertEquals(AnswerState.WRONG, state(exam, 9, R.id.option_a));
        assertEquals(AnswerState.CORRECT, state(exam, 9, R.id.option_b));
        assertEquals(AnswerState.CORRECT, state(exam, 0, R.id.option_b));

        MaterialDialog score = dialog();
        assertEquals("7 / 10", text(score, R.id.exam_score));
        // A score of 7 out of 10 is expected to earn remarks_excellent.
        assertEquals(exam.getString(R.string.remarks_excellent), text(score, R.id.remarks_text));
        // The positive button only closes the score dialog; the exam stays open.
        score.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(score.isShowing());
        assertFalse(exam.isFinishing());

        // Pausing and resuming the years screen makes it show 2019 as done, struck through.
        years.pause().resume();
        TextView year = ExamActivityTest.layout(years.get()).getChildAt(0).findViewById(R.id.year_text);
        assertNotEquals(0, year.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void storedAnswersAreRestoredWhenRowsAreBoundAgain() throws Exception {
        ActivityController<ObjectiveActivity> first = open("5", false,
                question(false, "Q1", "", "B"), question(false, "Q2", "e", "B"));
        // Picking A on Q1, a wrong answer, stores it before the screen is left.
        view(first.get(), 0, R.id.option_a).performClick();

        // Back asks first: the negative button keeps the exam open and the positive button
        // finishes it.
        first.get().onBackPressed();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(first.get().isFinishing());
        first.get().onBackPressed();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(first.get().isFinishing());

        // A new exam for the same subject and year brings back the stored answer: A is WRONG, B is
        // CORRECT, Q1's options are locked and Q2's stay open.
        ObjectiveActivity again = open("5", false,
                question(false, "Q1", "", "B"), question(false, "Q2", "e", "B")).get();
        assertEquals(AnswerState.WRONG, state(again, 0, R.id.option_a));
        assertEquals(AnswerState.CORRECT, state(again, 0, R.id.option_b));
        assertFalse(view(again, 0, R.id.option_a).isEnabled());
        assertFalse(view(again, 0, R.id.option_c).isEnabled());
        assertTrue(view(again, 1, R.id.option_a).isEnabled());

        // The first row's views, reused for the second question, show its fifth option.
        RecyclerView list = layout(again);
        View row = list.getChildAt(0);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.option_e).getVisibility());
        assertTrue(row.findViewById(R.id.option_a).isEnabled());
    }

    @Test
    public void twiAndMathRowsReusedForAQuestionWithAFifthOptionShowIt() throws Exception {
        // Subject 108 uses Twi rows, and subject 7 with mathLike uses math rows; both must show
        // option e when a row is reused for Q2.
        for (ObjectiveActivity exam : new ObjectiveActivity[] {
                open("108", false, question(false, "Q1", "", "A"), question(false, "Q2", "e", "A")).get(),
                open("7", true, question(true, "Q1", "", "A"), question(true, "Q2", "e", "A")).get()}) {
            RecyclerView list = layout(exam);
            View row = list.getChildAt(0);
            list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
            assertEquals(View.VISIBLE, row.findViewById(R.id.option_e).getVisibility());
        }
    }

    @Test
    public void questionFileWithAnEntryLackingItsImageKeyShowsItsMessageAndCloses() throws Exception {
        // Dropping the image key from the second question makes the screen show its error message.
        ObjectiveActivity exam = open("5", false, question(false, "Q1", "", "B"),
                question(false, "Q2", "", "B").replace(",\"image\":\"q.png\"", "")).get();
        MaterialDialog message = dialog();
        assertEquals("Something is wrong with the question file!", message.getContentView().getText().toString());
        // Confirming the error message finishes the exam.
        message.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void timerStartsAfterTheAnimationPausesResumesAndAtZeroScoresAndRetryStartsAfresh() throws Exception {
        ActivityController<ObjectiveActivity> controller = open("5", false,
                question(false, "Q1", "", "B"), question(false, "Q2", "", "B"), question(false, "Q3", "", "B"));
        ObjectiveActivity exam = controller.get();
        TextView timer = exam.findViewById(R.id.timer_text);
        // The timer waits for the opening animation: at 1900 ms it still reads the full minute,
        // and by 3000 ms it reads 00:00:59.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals("00:01:00", timer.getText().toString());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:00:59", timer.getText().toString());
        view(exam, 0, R.id.option_b).performClick();

        // Pausing freezes the timer for 30 s and shows the starting-timer container.
        exam.pausePlayButton.performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("00:00:59", timer.getText().toString());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.starting_timer_container).getVisibility());
        // After resuming, 58 s leaves 1 s on the clock with no score dialog, and 2 more seconds
        // take it to zero.
        exam.pausePlayButton.performClick();
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        MaterialDialog score = dialog();
        // At zero the exam is scored with only Q1 answered correctly, 1 out of 3, which is
        // expected to earn remarks_credit.
        assertEquals("1 / 3", text(score, R.id.exam_score));
        assertEquals(exam.getString(R.string.remarks_credit), text(score, R.id.remarks_text));
        // The neutral button retries; idling the main looper lets the activity be recreated, so
        // the controller then holds a new instance.
        score.getActionButton(DialogAction.NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ObjectiveActivity retried = controller.get();
        assertNotSame(exam, retried);
        // Retrying clears the subject's stored answers and resets the options, and a new pick is
        // stored again.
        assertEquals(0, answers(5).size());
        assertEquals(AnswerState.UNANSWERED, state(retried, 0, R.id.option_b));
        view(retried, 0, R.id.option_a).performClick();
        assertEquals("A", answers(5).get(0).getSelectedOption());
    }

    @Test
    public void retryAndExitFromTheScoreLeaveTheNextSittingOpenToAnswers() throws Exception {
        String[] questions = {question(false, "Q1", "", "B"), question(false, "Q2", "", "B")};
        ActivityController<ObjectiveActivity> controller = open("5", false, questions);
        // Q1 is answered right and Q2 wrong, which gives 1 out of 2.
        view(controller.get(), 0, R.id.option_b).performClick();
        view(controller.get(), 1, R.id.option_a).performClick();
        assertEquals("1 / 2", text(dialog(), R.id.exam_score));
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ObjectiveActivity retried = controller.get();
        // After a retry, picks are taken again, and a wrong pick is marked WRONG.
        view(retried, 0, R.id.option_c).performClick();
        assertEquals(AnswerState.WRONG, state(retried, 0, R.id.option_c));
        view(retried, 1, R.id.option_b).performClick();
        // On the second score dialog, the negative button exits and finishes the exam.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(retried.isFinishing());

        // A fresh sitting opened after exit still stores its first pick.
        ObjectiveActivity next = open("5", false, questions).get();
        view(next, 0, R.id.option_d).performClick();
        assertEquals("D", answers(5).get(0).getSelectedOption());
    }

    @Test
    public void answersSoundOrVibrateAsTheSettingsSayAndAnswerZIsNotAvailable() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 500 ms duration, and each player created is collected so
        // its source and state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ObjectiveActivity exam = open("5", false, question(false, "Q1", "", "B"),
                question(false, "Q2", "", "B"), question(false, "Q3", "", "Z")).get();
        Vibrator vibrator = (Vibrator) exam.getSystemService(Context.VIBRATOR_SERVICE);

        // With the default settings a wrong answer vibrates and plays no sound.
        view(exam, 0, R.id.option_a).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());
        // Moves the clock on one second before the settings are changed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // With sound on and vibration off, a correct pick plays R.raw.correct.
        PreferenceManager.getDefaultSharedPreferences(exam).edit().putBoolean("key_sound", true)
                .putBoolean("key_vibration", false).commit();
        view(exam, 1, R.id.option_b).performClick();
        assertEquals(R.raw.correct, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Q3's answer Z is not one of the options, so picking A shows the "Answer not available"
        // toast, plays the wrong sound and marks A WRONG.
        view(exam, 2, R.id.option_a).performClick();
        assertEquals(R.raw.wrong, players.get(1).getSourceResId());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals("Answer not available", ShadowToast.getTextOfLatestToast());
        assertEquals(AnswerState.WRONG, state(exam, 2, R.id.option_a));
    }

    @Test
    public void questionImageOpensFullScreenAndATapTogglesTheToolbar() throws Exception {
        ObjectiveActivity exam = open("5", false, question(false, "Q1", "", "B")).get();
        // Tapping the question image opens it full screen, with a path under the subject's
        // files/images/objectives folder.
        view(exam, 0, R.id.objective_image).performClick();
        Intent next = shadowOf(exam).getNextStartedActivity();
        assertEquals(ObjectiveImageView.class.getName(), next.getComponent().getClassName());
        assertEquals(exam.getFilesDir() + "/subjects/5/files/images/objectives/q.png", next.getStringExtra("image_file"));

        ObjectiveImageView view = Robolectric.buildActivity(ObjectiveImageView.class, next).setup().get();
        View image = view.findViewById(R.id.objective_full_image);
        // Each tap on the full image flips the toolbar between gone and visible.
        image.performClick();
        assertEquals(View.GONE, view.findViewById(R.id.toolbar).getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void twiQuestionsShowAkanLettersAndTheirAnswersAreStored() throws Exception {
        // Subject 108 shows its question and option text in Twi letters; the test expects these
        // exact strings from the bracketed input.
        ObjectiveActivity exam = open("108", false,
                question(false, "[x]{z}", "", "A"), question(false, "Q2", "", "A")).get();
        assertEquals("ccjCjJ", ((TextView) view(exam, 0, R.id.question_text)).getText().toString());
        OptionViewTwi a = (OptionViewTwi) view(exam, 0, R.id.option_a);
        assertEquals("ca", a.optionTextView.getText().toString());
        assertEquals("ccj", ((OptionViewTwi) view(exam, 0, R.id.option_c)).optionTextView.getText().toString());

        // Picking A, the correct answer, stores "A" and marks it CORRECT.
        a.performClick();
        assertEquals("A", answers(108).get(0).getSelectedOption());
        assertEquals(AnswerState.CORRECT, a.option.answerState);
    }

    @Test
    public void mathQuestionsRenderAsMathAndTheirAnswersAreStored() throws Exception {
        // Only Q1 is a math question; Q2's row is expected to keep OptionView options.
        ObjectiveActivity exam = open("7", true, question(true, "x^2", "", "A"), question(false, "Q2", "", "A")).get();
        assertTrue(view(exam, 1, R.id.option_a) instanceof OptionView);
        MathQuestionLayout math = (MathQuestionLayout) view(exam, 0, R.id.question_text);
        // The math question's text is loaded into its math view as the page data.
        assertEquals("x^2", shadowOf(math.mathView).getLastLoadDataWithBaseURL().data);

        OptionViewMath b = (OptionViewMath) view(exam, 0, R.id.option_b);
        // Picking B on a question whose answer is A stores "B" and marks A CORRECT.
        b.performClick();
        assertEquals("B", answers(7).get(0).getSelectedOption());
        Choice a = ((OptionViewMath) view(exam, 0, R.id.option_a)).option;
        assertEquals(AnswerState.CORRECT, a.answerState);
    }

    @Test
    public void oralsPlayTheYearsAudioFromTwoAndAHalfSecondsAndPauseWithTheTimer() throws Exception {
        // A subject named by the oral_english string opens the orals screen from the years list.
        String code = RuntimeEnvironment.getApplication().getString(R.string.oral_english);
        ActivityController<ExamActivity> years = ExamActivityTest.start(code, "objectives", "2019");
        writeYear(code, question(false, "Q1", "", "B"));
        Context context = RuntimeEnvironment.getApplication();
        // The year's audio is registered as 60 s long at files/audio/2019.mp3 in the subject
        // folder.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                Uri.parse(context.getFilesDir() + "/subjects/" + code + "/files/audio/2019.mp3")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent next = ExamActivityTest.tap(years.get(), 0);
        long opened = SystemClock.uptimeMillis();
        ActivityController<OralsActivity> controller = Robolectric.buildActivity(OralsActivity.class, next).setup();
        OralsActivity orals = controller.get();
        MediaPlayer audio = orals.audioPlayer;

        // Running animations move the clock on by whole frames.
        while (SystemClock.uptimeMillis() < opened + 2450) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertFalse(audio.isPlaying());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(audio.isPlaying());

        // The pause button stops both the audio and the timer, and a second press starts both
        // again.
        orals.pausePlayButton.performClick();
        assertFalse(audio.isPlaying());
        assertTrue(orals.timerStopped);
        orals.pausePlayButton.performClick();
        assertTrue(audio.isPlaying());
        assertFalse(orals.timerStopped);

        // Pausing the activity stops the audio, and resuming it plays the audio again.
        controller.pause();
        assertFalse(audio.isPlaying());
        controller.resume();
        assertTrue(audio.isPlaying());
    }

    @Test
    public void oralsWithoutTheYearsAudioPauseResumeAndCloseAsUsual() throws Exception {
        String code = RuntimeEnvironment.getApplication().getString(R.string.oral_english);
        ActivityController<ExamActivity> years = ExamActivityTest.start(code, "objectives", "2019");
        writeYear(code, question(false, "Q1", "", "B"));
        // No audio is registered for this year, yet pausing and resuming still stop and restart
        // the timer.
        ActivityController<OralsActivity> orals = Robolectric.buildActivity(OralsActivity.class,
                ExamActivityTest.tap(years.get(), 0)).setup();
        orals.pause();
        assertTrue(orals.get().timerStopped);
        orals.resume();
        assertFalse(orals.get().timerStopped);
        // The screen must also go through stop and destroy without failing.
        orals.pause().stop().destroy();
    }
}
