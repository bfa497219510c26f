/*
 * Robolectric tests for the years screen, plus helpers that the objective exam tests reuse to
 * reach it. start builds a subject folder under the app's files directory, with a config.json and
 * one empty file per year. It then launches ExamActivity with the extras that point at that
 * folder. layout forces the list to measure and lay out so its rows exist. tap sends a touch to
 * one row and returns the intent the screen starts. The tests check how years are labelled, that
 * years with a stored result are struck through, and which screen a tap opens for each subject and
 * type.
 */
package com.melnebex.bestbrain.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.objective.ExamResult;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.essay.EssayActivity;
import com.melnebex.bestbrain.objectives.ObjectiveActivity;
import com.melnebex.bestbrain.objectives.OralsActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    /** Starts the years screen as the shelf's exam type dialog does. */
    public static ActivityController<ExamActivity> start(String code, String type, String... years) throws Exception {
        // The subject folder is subjects/<code>: its files subfolder holds config.json, and a
        // folder named after the exam type holds the year files.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "subjects/" + code);
        new File(dir, "files").mkdirs();
        new File(dir, type).mkdirs();
        // The config gives a one-minute exam, which the tap test expects to see handed on as
        // timeInMin.
        Files.write(new File(dir, "files/config.json").toPath(), ("{\"color\":{\"colorPrimary\":\"3F51B5\","
                + "\"colorPrimaryDark\":\"303F9F\",\"colorAccent\":\"FF4081\",\"textColor\":\"000000\","
                + "\"layoutBackground\":\"FFFFFF\",\"timeInMin\":1},\"examMode\":\"Years\"}").getBytes());
        // Each year is only an empty <year>.json file; the screen lists the files it finds.
        for (String year : years) {
            new File(dir, type + "/" + year + ".json").createNewFile();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("subjectName", code);
        intent.putExtra("subject_directory", dir.getPath());
        intent.putExtra("exam_directory", dir.getPath() + "/" + type);
        intent.putExtra("exam_type", type);
        // setup() takes the activity through create, start and resume, so the list is filled
        // before the controller is returned.
        return Robolectric.buildActivity(ExamActivity.class, intent).setup();
    }

    /** Taps the year row at position and returns the intent it starts. */
    public static Intent tap(ExamActivity activity, int position) {
        // Rows exist only after layout, so the list is laid out before its child is looked up.
        RecyclerView list = layout(activity);
        View row = list.getChildAt(position);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up event, 5 px inside the row's top-left corner, make a tap that
            // lands on that row rather than on the list's edge.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, row.getX() + 5, row.getY() + 5, 0));
        }
        // Returns the intent of the next activity this screen started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static RecyclerView layout(ExamActivity activity) {
        RecyclerView list = activity.findViewById(R.id.exam_recyclerview);
        // Under Robolectric the list has no size or children until it is measured and laid out; a
        // fixed 1080 × 1920 area is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void yearsAreListedDoneOnesStruckAndATapOpensTheObjectiveExam() throws Exception {
        // The result is stored before the screen starts, so it is already there when the screen
        // builds its rows.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ExamResult result = new ExamResult();
                result.setSubjectCode(5);
                result.setSubjectYear("2019");
                result.setExamMode("Years");
                r.insert(result);
            });
        }
        // The year files are 2018nov and 2019, and the test expects rows in that order, with only
        // 2019 matching the stored result.
        ExamActivity activity = start("5", "objectives", "2018nov", "2019").get();
        RecyclerView list = layout(activity);
        TextView first = list.getChildAt(0).findViewById(R.id.year_text);
        TextView second = list.getChildAt(1).findViewById(R.id.year_text);
        // The 2018nov file is expected to be labelled "2018PC".
        assertEquals("2018PC", first.getText().toString());
        // Masking with STRIKE_THRU_TEXT_FLAG leaves 0 when the text is not struck through.
        assertEquals(0, first.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("2019", second.getText().toString());
        assertNotEquals(0, second.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        Intent next = tap(activity, 1);
        assertEquals(ObjectiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2019", next.getStringExtra("exam_year"));
        // The exam file path is the year file's path without its .json suffix.
        assertEquals(activity.getFilesDir() + "/subjects/5/objectives/2019", next.getStringExtra("exam_file"));
        assertEquals("5", next.getStringExtra("subject_name"));
        assertEquals(1, next.getIntExtra("timeInMin", 0));

        // The struck row's views, reused for the open year, are not struck.
        RecyclerView.ViewHolder done = list.getChildViewHolder(list.getChildAt(1));
        // Binding the struck row's holder to position 0, a year with no result, must clear the
        // strike flag the holder still carries.
        list.getAdapter().bindViewHolder(done, 0);
        assertEquals(0, second.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void oralEnglishOpensTheOralsScreenAndEssayTheEssayScreen() throws Exception {
        // A subject whose name is the oral_english string opens the orals screen, other objective
        // subjects open the objective screen, and the essay type opens the essay screen.
        String oralEnglish = RuntimeEnvironment.getApplication().getString(R.string.oral_english);
        assertEquals(OralsActivity.class.getName(),
                tap(start(oralEnglish, "objectives", "2019").get(), 0).getComponent().getClassName());
        assertEquals(ObjectiveActivity.class.getName(),
                tap(start("111", "objectives", "2019").get(), 0).getComponent().getClassName());
        assertEquals(EssayActivity.class.getName(),
                tap(start("5", "essay", "2019").get(), 0).getComponent().getClassName());
    }
}
