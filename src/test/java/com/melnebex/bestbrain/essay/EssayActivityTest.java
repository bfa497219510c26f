/*
 * Checks the essay and practicals screens from the year list to the solution pages, using files
 * under the app's files directory at subjects/7, or subjects/108 in one test. Each test writes the
 * config and question files, then openEssay builds ExamActivity with the shelf's extras, taps the
 * first year row with a real touch pair, and builds EssayActivity from the intent that tap
 * started. Assertions read row texts, the flattened sub-question container, started intents, the
 * solution pager and the data last loaded into a MathView.
 */
package com.melnebex.bestbrain.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_essay.EssayView1;
import com.melnebex.bestbrain.exam.ExamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import katex.hourglass.in.mathlib.MathView;

@RunWith(RobolectricTestRunner.class)
public class EssayActivityTest {

    /**
     * Every book directory gets this same files/config.json before any screen opens.
     */
    private static final String CONFIG = "{\"color\":{\"colorPrimary\":\"3F51B5\",\"colorPrimaryDark\":\"303F9F\","
            + "\"colorAccent\":\"FF4081\",\"textColor\":\"000000\",\"layoutBackground\":\"FFFFFF\",\"timeInMin\":60}}";
    private File book;

    @Before
    public void setUp() throws IOException {
        // AsyncTask work then runs inline on the calling thread, so file loading has finished by
        // the time an activity's setup returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context context = RuntimeEnvironment.getApplication();
        // Directories are named by book id; openEssay passes getName(), here 7, as the subject
        // name.
        book = new File(context.getFilesDir(), "subjects/7");
        write("files/config.json", CONFIG);
    }

    private void write(String path, String text) throws IOException {
        // Paths are relative to the current book, so after a test reassigns book the writes land
        // in the new directory; parent folders are created as needed.
        File file = new File(book, path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /** Opens ExamActivity for the exam type as the shelf does and taps the first year row. */
    private EssayActivity openEssay(String examType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("subjectName", book.getName());
        intent.putExtra("subject_directory", book.getPath());
        intent.putExtra("exam_directory", book.getPath() + "/" + examType);
        intent.putExtra("exam_type", examType);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        RecyclerView years = exam.findViewById(R.id.exam_recyclerview);
        View row = years.getChildAt(0);
        // Sends the tap as a down and an up 50 ms apart at the row's centre, in the list's own
        // coordinates, so the list's touch handling receives it as it would a finger.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The intent ExamActivity started carries the extras EssayActivity needs, so the test
        // follows the app's own route to the essay screen.
        Intent started = shadowOf(exam).getNextStartedActivity();
        EssayActivity essay = Robolectric.buildActivity(EssayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return essay;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static EssayView1 subQuestions(EssayActivity essay, int row) {
        RecyclerView list = essay.findViewById(R.id.rv_questions);
        // Only rows currently attached to the list are reachable through getChildAt.
        return list.getChildAt(row).findViewById(R.id.rl_sub_question1);
    }

    @Test
    public void essayShowsQuestionsImagesAndPagesTheSolutions() throws IOException {
        write("essay/2019.json", "{\"questions\":[{\"questionNumber\":1,\"topic\":\"Algebra\","
                + "\"instruction\":\"Answer all\",\"questionText\":\"Simplify\",\"questionImage\":\"q1.png\","
                + "\"subQuestion1\":[{\"subQuestionLetter\":\"a\",\"subQuestionText\":\"Part a\","
                + "\"subQuestion2\":[{\"subQuestionLetter\":\"i\",\"subQuestionText\":\"Part i\"}]}]},"
                + "{\"questionNumber\":2,\"questionText\":\"Explain\"}]}");
        write("solution/2019_S.json", "{\"questions\":[{\"questionNumber\":1,\"questionText\":\"Worked 1\"},"
                + "{\"questionNumber\":2,\"questionText\":\"Worked 2\"}]}");
        EssayActivity essay = openEssay("essay");

        View row = ((RecyclerView) essay.findViewById(R.id.rv_questions)).getChildAt(0);
        assertEquals("Algebra", text(row, R.id.tv_topic));
        assertEquals("Answer all", text(row, R.id.tv_instruction));
        View question = row.findViewById(R.id.rl_question);
        assertEquals("1.", text(question, R.id.tv_question_number));
        assertEquals("Simplify", text(question, R.id.tv_question_text));
        EssayView1 parts = subQuestions(essay, 0);
        // Sub-question a and its child i are flattened into one container: two children, with i
        // second.
        assertEquals(2, parts.container.getChildCount());
        assertEquals("Part i", text(parts.container.getChildAt(1), R.id.tv_question_text));

        // A tap on the question image opens it full screen
        question.findViewById(R.id.iv_question_image).performClick();
        Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EssayImageView.class.getName(), image.getComponent().getClassName());
        // The path is joined from the book directory, files/images/essay and the questionImage
        // name.
        assertEquals(book.getPath() + "/files/images/essay/q1.png", image.getStringExtra("image_url"));
        // Building the image screen with this intent checks that it opens without throwing.
        Robolectric.buildActivity(EssayImageView.class, image).setup();

        View fab = essay.findViewById(R.id.fab_solution);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent solution = shadowOf(essay).getNextStartedActivity();
        SolutionActivity solutions = Robolectric.buildActivity(SolutionActivity.class, solution).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first opening of the solutions shows the swipe hint and stores essay_caution as 1.
        assertEquals("Swipe left for more", ShadowToast.getTextOfLatestToast());
        assertEquals(1, solutions.getSharedPreferences("essay_caution", 0).getInt("essay_caution", 0));
        // One page per question in 2019_S.json: two.
        assertEquals(2, solutions.viewPager.getAdapter().getCount());
        View page = solutions.viewPager.getChildAt(0);
        assertEquals("Worked 1", text(page.findViewById(R.id.rl_question), R.id.tv_question_text));
    }

    @Test
    public void noSolutionFileKeepsTheButtonHiddenWhileScrolling() throws IOException {
        StringBuilder questions = new StringBuilder("{\"questions\":[");
        // Thirty questions make the list long enough to scroll down 300 and back up 100; with no
        // solution file the button must stay gone through both scrolls.
        for (int i = 1; i <= 30; i++) {
            questions.append(i > 1 ? "," : "").append("{\"questionNumber\":").append(i).append(",\"questionText\":\"Q\"}");
        }
        write("essay/2019.json", questions.append("]}").toString());
        EssayActivity essay = openEssay("essay");

        RecyclerView list = essay.findViewById(R.id.rv_questions);
        list.scrollBy(0, 300);
        list.scrollBy(0, -100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, essay.findViewById(R.id.fab_solution).getVisibility());
    }

    @Test
    public void badPracticalsSolutionFileShowsItsMessage() throws IOException {
        write("practicals/2019.json", "{\"questions\":[{\"questionNumber\":1,\"questionText\":\"Q\"}]}");
        // Practicals read solutions from files/practicals_solution, not solution/; invalid JSON
        // there must give the error dialog, leave the pager without an adapter, and close the
        // screen on the positive button.
        write("files/practicals_solution/2019_S.json", "not json");
        EssayActivity essay = openEssay("practicals");
        essay.findViewById(R.id.fab_solution).performClick();

        Intent solution = shadowOf(essay).getNextStartedActivity();
        SolutionActivity solutions = Robolectric.buildActivity(SolutionActivity.class, solution).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Something is wrong with the question file!", dialog.getContentView().getText().toString());
        assertNull(solutions.viewPager.getAdapter());
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertTrue(solutions.isFinishing());
    }

    @Test
    public void subQuestionsKeepTheirLabelsAtAllThreeLevels() throws IOException {
        write("essay/2019.json", "{\"questions\":[{\"questionNumber\":1,\"questionText\":\"Q\","
                + "\"subQuestion1\":[{\"subQuestionLetter\":\"a\","
                + "\"subQuestion2\":[{\"subQuestionLetter\":\"i\",\"subQuestion3\":[{\"subQuestionLetter\":\"x\","
                + "\"subQuestionText\":\"deep\"}]},{\"subQuestionLetter\":\"ii\",\"subQuestionText\":\"two\"}]}]}]}");
        EssayView1 parts = subQuestions(openEssay("essay"), 0);

        // Depth-first order with a format per level: ")" after the letter at level one, a dot at
        // levels two and three, so a, i, x, ii become a), i., x., ii.
        String[] labels = {"a)", "i.", "x.", "ii."};
        assertEquals(labels.length, parts.container.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(parts.container.getChildAt(i), R.id.tv_question_number));
        }
        assertEquals("deep", text(parts.container.getChildAt(2), R.id.tv_question_text));
    }

    @Test
    public void mathsRowsGoToTheMathViewInListAndSolutionPage() throws IOException {
        // With math true the text goes into the math view and the plain question view is hidden;
        // the raw text, dollar signs included, must reach the view unchanged.
        write("essay/2019.json", "{\"questions\":[{\"questionNumber\":1,\"questionText\":\"$x^2$\",\"math\":true,"
                + "\"subQuestion1\":[{\"subQuestionLetter\":\"a\",\"subQuestionText\":\"$y$\",\"math\":true}]}]}");
        write("solution/2019_S.json", "{\"questions\":[{\"questionNumber\":1,\"questionText\":\"$x$\",\"math\":true}]}");
        EssayActivity essay = openEssay("essay");

        View row = ((RecyclerView) essay.findViewById(R.id.rv_questions)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.rl_question).getVisibility());
        assertEquals("$x^2$", math(row.findViewById(R.id.rl_question_math)));
        assertEquals("$y$", math(subQuestions(essay, 0).container.getChildAt(0)));

        essay.findViewById(R.id.fab_solution).performClick();
        SolutionActivity solutions = Robolectric.buildActivity(SolutionActivity.class,
                shadowOf(essay).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$x$", math(solutions.viewPager.getChildAt(0)));
    }

    @Test
    public void twiEssayShowsTheQuestionsInstruction() throws IOException {
        // Reassigned before any write, so this test's files land under subjects/108, and the
        // config from setUp, which went under 7, is written again here.
        book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "subjects/108");
        write("files/config.json", CONFIG);
        write("essay/2019.json", "{\"questions\":[{\"questionNumber\":1,\"instruction\":\"Kenkan\",\"questionText\":\"Q\"}]}");
        View row = ((RecyclerView) openEssay("essay").findViewById(R.id.rv_questions)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_instruction).getVisibility());
        assertEquals("Kenkan", text(row, R.id.tv_instruction));
    }

    private static String math(View unit) {
        MathView view = unit.findViewById(R.id.tv_math_text);
        // The data of the last loadDataWithBaseURL call on the view, which is the content the
        // MathView was given.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
