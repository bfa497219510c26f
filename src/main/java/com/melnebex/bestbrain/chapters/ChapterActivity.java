/*
 * Builds the chapter list screen for one subject. It reads the subject's config.json through
 * ActivityHelper, parses it with ExamConfigParser and copies the display and exam settings into
 * public fields and a Bundle. It then titles the toolbar with the subject name and fills a
 * vertical RecyclerView from chapters.json in the exam directory. The config and chapter files
 * come from two different directories passed in the launching Intent's extras. A config parse
 * failure is only logged, so the screen still shows; a failure to read chapters.json shows an
 * alert instead of the list.
 */
package com.melnebex.bestbrain.chapters;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chapters.ChapterAdapter;
import app.chapters.ChapterList;
import app.chapters.ChapterNoOpListener;
import app.exam.objective.ExamConfig;
import app.exam.objective.ExamConfigParser;
import app.ui2.ActivityHelper;
import app.util.ViewUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.melnebex.bestbrain.R;

import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;

public class ChapterActivity extends AppCompatActivity {

    public String colorPrimary;
    public String colorPrimaryDark;
    public String colorAccent;
    public String colorLayoutBackground, examDirectory, subjectName;
    public ExamConfig config;
    public boolean mathLike, scienceLike;
    public String examMode;
    public int timeInMin;
    public Bundle bundle = new Bundle();
    public String subjectDirectory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_activity);

        // The Intent must carry extras; subject_directory, exam_directory and subjectName are read
        // here before anything else uses them.
        final Bundle extras = getIntent().getExtras();
        extras.getString("exam_type");
        examDirectory = extras.getString("exam_directory");
        subjectName = extras.getString("subjectName");

        subjectDirectory = extras.getString("subject_directory");

        // The config path appends "/files/config.json" to subject_directory, so "/x/math" gives
        // "/x/math/files/config.json".
        ActivityHelper helper = new ActivityHelper(this, ViewUtils.appendStrings(new StringBuilder(),subjectDirectory,"/files/config.json"));

        String json =  helper.readFile();

        // If a JSONException is thrown, fields set before the failing call keep their values, the
        // rest stay at Java defaults (null, false, 0), and the bundle may be only partly filled.
        try {
            config = new ExamConfigParser().parseConfig(json);
            mathLike = config.isMathLike();
            scienceLike = config.scienceLike;
            examMode = config.getExamMode();
            colorPrimary = config.getColorPrimary();
            colorPrimaryDark = config.getColorPrimaryDark();
            colorAccent = config.getColorAccent();
            config.getTextColor();
            colorLayoutBackground = config.getColorLayoutBackground();
            timeInMin = config.getTimeInMin();


            // The bundle keys match the field names, so a reader of bundle finds mathLike,
            // examMode, timeInMin and the colours under those names.
            bundle.putBoolean("mathLike", mathLike);
            bundle.putBoolean("scienceLike", scienceLike);
            bundle.putString("examMode", examMode);
            bundle.putString("colorPrimary", colorPrimary);
            bundle.putString("colorPrimaryDark", colorPrimaryDark);

            bundle.putString("colorAccent", colorAccent);
            bundle.putString("colorLayoutBackground", colorLayoutBackground);

            bundle.putInt("timeInMin", timeInMin);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed before getSupportActionBar() is called, so the action bar read next is this
        // toolbar.
        setSupportActionBar(toolbar);


        // Show the back button and set the title from the subject name
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActivityHelper activityHelper = new ActivityHelper(this);
        actionBar.setTitle(activityHelper.buildTitle(subjectName, ""));

        Gson jsonParser = new Gson();


        try {
            String chapterFile = examDirectory + "/chapters.json";
            ChapterList chapterList;
            // try-with-resources closes the reader whether or not Gson finishes parsing.
            try (FileReader reader = new FileReader(chapterFile)) {
                chapterList = jsonParser.fromJson(reader, ChapterList.class);
            }
            ChapterAdapter adapter = new ChapterAdapter(this, chapterList.chapters);
            // The adapter gets the same exam directory that chapters.json was read from as its
            // bookPath.
            adapter.bookPath = examDirectory;
            RecyclerView rv = findViewById(R.id.rv_chapters);
            rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
            rv.setAdapter(adapter);
        } catch (IOException e) {
            // A missing or unreadable chapters.json leads here; the alert is shown with a
            // ChapterNoOpListener instead of a filled list.
            new ActivityHelper(this).showAlert(new ChapterNoOpListener(this), "Sorry, book file not found!",false);
        }
    }
}
