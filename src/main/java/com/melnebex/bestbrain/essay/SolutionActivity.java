/*
 * Shows the solutions for one essay exam as pages in a WrapContentHeightViewPager. onCreate counts
 * and shows a swipe hint, then reads the solution path, title and hex colors that EssayActivity's
 * solution button puts in the extras. It styles the window and toolbar and then starts
 * LoadSolutionTask. The task parses the solution JSON off the main thread into the questions field
 * and returns it; on the main thread a null result closes the screen with a message, and otherwise
 * an EssayPagerAdapter is set on the pager.
 */
package com.melnebex.bestbrain.essay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.essay.EssayData;
import app.essay.EssayPagerAdapter;
import app.essay.EssayQuestion;
import app.ui2.ActivityHelper;
import com.google.gson.Gson;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.utils.WrapContentHeightViewPager;

import java.util.List;

public class SolutionActivity extends AppCompatActivity {

    public WrapContentHeightViewPager viewPager;
    public String subjectFolder;
    public String solutionFile;
    public List<EssayQuestion> questions;

    private class LoadSolutionTask extends AsyncTask<Void, Void, List<EssayQuestion>> {

        public LoadSolutionTask(Context uiContext) {
        }

        @Override
        public List<EssayQuestion> doInBackground(Void... param) {

            Gson parser = new Gson();
            EssayData solutionData = null;

            ActivityHelper helper = new ActivityHelper(SolutionActivity.this);
            try {
                // Exceptions from reading or parsing are swallowed, leaving solutionData null so
                // that questions is not assigned.
                solutionData = parser.fromJson(helper.readFile(solutionFile), EssayData.class);
            } catch (Exception e) {
            }

            if (solutionData != null) {
                questions = solutionData.getQuestions();
            }

            // Returns null if parsing failed, and onPostExecute shows the message instead of the
            // pages.
            return questions;
        }

        @Override
        public void onPostExecute(List<EssayQuestion> essayQuestions) {

            if (essayQuestions == null) {
                // Show an error message and close the solution screen
                new ActivityHelper(SolutionActivity.this).showMessage(
                        () -> finish(), "Something is wrong with the question file!", true
                );
                return;
            }

            EssayPagerAdapter adapter =
                    new EssayPagerAdapter(SolutionActivity.this, subjectFolder,
                            essayQuestions);
            // The adapter is set only on the main thread after parsing, so the pager stays empty
            // until then.
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.essay_solution_activity);

        ActivityHelper helper = new ActivityHelper(this);

        // Show a hint about swiping the solution pages, at most 5 times
        SharedPreferences preferences = helper.context.getSharedPreferences("essay_caution", MODE_PRIVATE);
        // The count is read under the key essay_caution in the preferences file of the same name.
        // helper.putInt is given the incremented value, so a count of 4 shows the hint and passes
        // 5.
        int cautionCount = preferences.getInt("essay_caution", 0);

        if (cautionCount < 5) {

            helper.showToast("Swipe left for more");
            helper.putInt("essay_caution", cautionCount + 1);
        }

        Bundle bundle = getIntent().getExtras();
        subjectFolder = bundle.getString("subject_folder");

        final String colorPrimaryDark = bundle.getString("color_primary_dark");
        final String colorPrimary = bundle.getString("color_primary");
        final String toolbarTitle = bundle.getString("essay_toolbar_title");
        // The extra has no extension; "_S.json" is appended here just as EssayActivity did when
        // checking that the file exists.
        solutionFile = bundle.getString("solution_file") + "_S.json";
        viewPager = findViewById(R.id.essay_view_pager);

        // On Lollipop and newer, color the status and navigation bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // Both colors are hex digits without '#'. Color.parseColor throws if either extra is
            // missing or malformed.
            window.setStatusBarColor(Color.parseColor("#" + colorPrimaryDark));
            window.setNavigationBarColor(Color.parseColor("#" + colorPrimary));
        }

        Toolbar essayToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(essayToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        essayToolbar.setBackgroundColor(Color.parseColor("#" + colorPrimary));
        getSupportActionBar().setTitle(toolbarTitle);

        // Set the status and nav bar background color
        RelativeLayout transLayout = findViewById(R.id.trans_layout);
        new ActivityHelper(SolutionActivity.this).setupTransLayout(transLayout);
        transLayout.setBackgroundColor(Color.parseColor("#" + colorPrimaryDark));

        // Started last so that viewPager and solutionFile are set before doInBackground and
        // onPostExecute use them.
        new LoadSolutionTask(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

         switch (item.getItemId()) {

             case android.R.id.home:
                 // The up arrow behaves like Back, with no confirmation dialog in this activity.
                 onBackPressed();
                 return true;

             default:
                 return super.onOptionsItemSelected(item);
         }
    }

}
