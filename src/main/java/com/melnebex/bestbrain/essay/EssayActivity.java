/*
 * Shows one essay exam as a list of questions, with a floating button that opens the matching
 * solution screen. onCreate reads the subject, year, type, file names and hex colors from the
 * launching intent's extras, styles the window and toolbar, and checks the file system to decide
 * whether the solution button is shown. Only then does it start LoadQuestionsTask, which parses
 * the exam JSON off the main thread and, back on it, either closes the screen with a message or
 * attaches the adapter. The scroll listener is added only while the button is visible, so the
 * button must be settled before the task runs.
 */
package com.melnebex.bestbrain.essay;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import app.essay.EssayData;
import app.essay.EssayQuestion;
import app.essay.EssayScrollListener;
import app.essay.ExamAdapter;
import app.ui2.ActivityHelper;
import app.ui2.DividerItemDecoration;
import com.google.gson.Gson;

import com.melnebex.bestbrain.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.List;

public class EssayActivity extends AppCompatActivity {

    public String subjectFolder;
    public String examFile;
    public String solutionFile;
    public FloatingActionButton solutionFab;
    public String colorPrimaryDark, colorPrimary;

    @Override
    public void onBackPressed() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.exit_essay);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.positiveText(R.string.yes);
        builder.negativeText(R.string.no);
        // callback when yes button is pressed
        builder.onPositive((dialog, which) -> superOnBackPressed());
        // callback when no button pressed
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.show();
    }

    public class LoadQuestionsTask extends AsyncTask<Void, Void, List<EssayQuestion>> {

        public final EssayActivity activity = EssayActivity.this;

        @Override
        public List<EssayQuestion> doInBackground(Void... param) {

            Gson parser = new Gson();
            List<EssayQuestion> essayQuestions = null;

            ActivityHelper helper = new ActivityHelper(EssayActivity.this);

            try {
                EssayData essayData = parser.fromJson(
                        helper.readFile(examFile), EssayData.class);

                essayQuestions = essayData.getQuestions();

            } catch (Exception ignored) {}

            return essayQuestions;
        }

        @Override
        public void onPostExecute(List<EssayQuestion> essayQuestions) {

            if (essayQuestions == null) {

                // The message's callback finishes the activity, so a broken question file closes
                // this screen.
                new ActivityHelper(EssayActivity.this).showMessage(
                        () -> finish(), "Something is wrong with the question file!", true
                );
            } else {

                // Set up the questions recycler view
                RecyclerView questionList = findViewById(R.id.rv_questions);

                ExamAdapter adapter = new ExamAdapter(
                        getApplicationContext(),
                        subjectFolder,
                        essayQuestions);

                questionList.setLayoutManager(new LinearLayoutManager(EssayActivity.this));
                // With a limit of zero for view type 0, no views of that type are kept in the
                // shared pool for reuse.
                questionList.getRecycledViewPool().setMaxRecycledViews(0, 0);
                questionList.setAdapter(adapter);
                // Without a solution file the button stays hidden, so scrolling does not show it.
                if (solutionFab.getVisibility() == View.VISIBLE) {
                    questionList.addOnScrollListener(new EssayScrollListener(this));
                }
                questionList.addItemDecoration(new DividerItemDecoration(EssayActivity.this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.essay_activity);

        Bundle data = getIntent().getExtras();
        final String examYear = data.getString("exam_year");
        final String examType = data.getString("exam_type");

        subjectFolder = data.getString("subject_folder");
        final String subjectName = data.getString("subject_name");
        colorPrimaryDark = data.getString("colorPrimaryDark");
        colorPrimary = data.getString("colorPrimary");

        // The extra holds a name without an extension, so an exam_file of "bio/2019" becomes
        // "bio/2019.json". The solution path built below also has no extension; "_S.json" is added
        // when checking it here and again in SolutionActivity. For example, subject folder "bio"
        // and year "2019" give "bio/solution/2019_S.json", while practicals use the prac_sol_file
        // extra instead.
        examFile = data.getString("exam_file") + ".json";

        // Get the solution file name
        solutionFile = examType.equals("practicals") ?
                data.getString("prac_sol_file"): subjectFolder + "/solution/" + examYear;

        // If the solution file does not exist, the FAB is hidden below.
        // On Lollipop and newer, color the status and navigation bars

        File solutionJson = new File(solutionFile + "_S.json");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // The color extras are hex digits without '#', for example "3F51B5". Color.parseColor
            // throws on a missing or malformed value.
            window.setStatusBarColor(Color.parseColor("#" + colorPrimaryDark));
            window.setNavigationBarColor(Color.parseColor("#" + colorPrimary));
        }

        // Set up the essay toolbar
        Toolbar essayToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(essayToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        essayToolbar.setBackgroundColor(Color.parseColor("#" + colorPrimary));

        // Set up the title for the toolbar
        final ActivityHelper helper = new ActivityHelper(EssayActivity.this);

        final String chooserCaption = helper.getString(subjectName, "");
        // NOV is replaced before N because doing N first would turn "2019NOV" into "2019PCOV"
        // instead of "2019PC".
        final String year = data.getString("exam_year", "")
                .replace("NOV", "PC")
                .replace("N", "PC");

        // The caption followed by the year
        final String toolbarTitle = chooserCaption + " " + year;

        getSupportActionBar().setTitle(toolbarTitle);

        // Set the status and nav bar background color
        RelativeLayout transLayout = findViewById(R.id.trans_layout);
        new ActivityHelper(EssayActivity.this).setupTransLayout(transLayout);
        transLayout.setBackgroundColor(Color.parseColor("#" + colorPrimaryDark));

        solutionFab = findViewById(R.id.fab_solution);

        // Set up the color
        String themeColor = data.getString("colorPrimary");
        if (themeColor != null) {
            // Parsing the six hex digits and subtracting 2^24 yields the opaque ARGB int. For
            // example, "3F51B5" is 4149685, and 4149685 minus 16777216 is -12627531, which is
            // 0xFF3F51B5.
            solutionFab.setBackgroundTintList(
                    ColorStateList.valueOf(Integer.parseInt(themeColor, 16) - 16777216));
        }

        if (!solutionJson.exists()) {
            solutionFab.setVisibility(View.GONE);
        }

        // The launch extras are passed on with the keys SolutionActivity reads added. The file is
        // checked again at click time, so a solution missing then shows a message instead of
        // opening the screen.
        solutionFab.setOnClickListener(v -> {

            Bundle bundle = getIntent().getExtras();
            bundle.putString("exam_year", examYear);
            bundle.putString("subject_folder", subjectFolder);
            bundle.putString("essay_toolbar_title", toolbarTitle);
            bundle.putString("solution_file", solutionFile);
            bundle.putString("color_primary_dark", colorPrimaryDark);
            bundle.putString("color_primary", colorPrimary);

            if (solutionJson.exists()) {
                Intent intent = new Intent(EssayActivity.this, SolutionActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                helper.showMessage(() -> {}, "Solution not available!", true);
            }
        });

        // Started last, after solutionFab's visibility is settled, since onPostExecute reads it.
        new LoadQuestionsTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow reuses onBackPressed, so it also shows the exit dialog.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Make super.onBackPressed accessible to the dialog
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Leaves the screen without the confirmation dialog.
     */
    public static void invokeBackPressed(EssayActivity activity) {
        activity.superOnBackPressed();
    }

}
