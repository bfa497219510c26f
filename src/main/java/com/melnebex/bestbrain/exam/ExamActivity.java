/*
 * Shows the years available for one exam type and passes the book's settings on to the year that
 * is picked. onCreate reads the book's config.json into examBundle, colours the bars from it, and
 * fills years from the file names in examDirectory. It then builds the list with a QuestionState
 * for this book and mode, and gives ExamClickListener this activity and the same years list. The
 * getters expose the extras and examBundle to code that holds this activity.
 */
package com.melnebex.bestbrain.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.adapter.ExamClickListener;
import app.exam.adapter.ExamYearAdapter;
import app.exam.objective.ExamConfig;
import app.exam.objective.ExamConfigParser;
import app.exam.objective.QuestionState;
import app.ui2.ActivityHelper;
import app.ui2.RecyclerTouchListener;

import com.melnebex.bestbrain.R;

import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The years of one exam type of a book (the file names in its exam directory, without ".json").
 * A year already scored is struck through; a tap opens that year's exam.
 */
public class ExamActivity extends AppCompatActivity {

    /**
     * True while the open book is the Twi book (code 108), whose texts use the Akan letters.
     */
    public static boolean isTwiBook;

    /**
     * The book's config, handed to the exam screens with the chosen year added.
     */
    public Bundle examBundle = new Bundle();
    public String examDirectory;
    public String examTitle;
    public String subjectDirectory;
    public String subjectCode;
    public String examType;
    public List<String> years = new ArrayList<>();
    public ExamYearAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity);

        Bundle extras = getIntent().getExtras();
        subjectCode = extras.getString("subjectName");
        subjectDirectory = extras.getString("subject_directory");
        examDirectory = extras.getString("exam_directory");
        examType = extras.getString("exam_type");
        // The extras must carry subjectName, and it must be numeric, because it is parsed as an
        // int further down.
        isTwiBook = subjectCode.equals("108");

        // Kept when the config cannot be parsed, and then used for the answered-years check below.
        String examMode = "Years";
        try {
            // readFile gives "" for a missing or unreadable file; only values put before a
            // JSONException reach examBundle.
            String json = new ActivityHelper(this, subjectDirectory + "/files/config.json").readFile();
            ExamConfig config = new ExamConfigParser().parseConfig(json);
            examMode = config.getExamMode();
            examBundle.putBoolean("mathLike", config.isMathLike());
            examBundle.putBoolean("scienceLike", config.scienceLike);
            examBundle.putString("examMode", examMode);
            examBundle.putString("colorPrimary", config.getColorPrimary());
            examBundle.putString("colorPrimaryDark", config.getColorPrimaryDark());
            examBundle.putString("colorAccent", config.getColorAccent());
            examBundle.putString("colorLayoutBackground", config.getColorLayoutBackground());
            examBundle.putInt("timeInMin", config.getTimeInMin());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The book's name, saved under its code as key; "" when nothing is saved.
        getSupportActionBar().setTitle(new ActivityHelper(this).getPreference(subjectCode, ""));
        getSupportActionBar().setSubtitle(examType);
        // The config keeps colours without a leading '#', so it is added before parsing.
        toolbar.setBackgroundColor(Color.parseColor("#" + examBundle.getString("colorPrimary")));
        getWindow().setStatusBarColor(Color.parseColor("#" + examBundle.getString("colorPrimaryDark")));

        RelativeLayout content = findViewById(R.id.trans_layout);
        new ActivityHelper(this).applyLayout(content);
        // applyLayout has sized the strip to the status bar; the strip gets the same dark colour
        // as the status bar.
        content.setBackgroundColor(Color.parseColor("#" + examBundle.getString("colorPrimaryDark")));

        String[] names = new File(examDirectory).list();
        // File.list gives null when the directory is missing or is not a directory, and the list
        // then stays empty.
        if (names != null) {
            for (String name : names) {
                // For example, "2015.json" becomes "2015".
                years.add(name.replace(".json", ""));
            }
        }
        // The order is plain string order, so "year 10" comes before "year 2".
        Collections.sort(years);

        // The list strikes through the years with a stored result of this book and mode.
        QuestionState state = new QuestionState();
        state.subjectCode = Integer.parseInt(subjectCode);
        state.examMode = examMode;
        state.setSubmitted(true);

        RecyclerView yearList = findViewById(R.id.exam_recyclerview);
        yearList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamYearAdapter(years, state);
        yearList.setAdapter(adapter);
        // The listener gets the sorted list itself, so a tapped position maps to the year that row
        // shows.
        yearList.addOnItemTouchListener(new RecyclerTouchListener(this, yearList, new ExamClickListener(this, years)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A year finished in the exam screen shows as done on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Any value that is not a String throws ClassCastException.
     */
    public void setExamTitle(Object title) {
        examTitle = (String) title;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public Bundle getExamBundle() {
        return examBundle;
    }

    public String getExamDirectory() {
        return examDirectory;
    }

    public String getSubjectDirectory() {
        return subjectDirectory;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getExamType() {
        return examType;
    }
}
