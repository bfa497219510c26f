/*
 * Turns a tap on an exam list row into starting the matching exam screen. A GestureDetector
 * decides what counts as a tap, using RecyclerLongPressListener, and also delivers long presses.
 * On a tap, the row's title is stored on the listener's activity, the activity's exam bundle is
 * filled with paths and identifiers, and an activity is chosen by exam type. The touch is never
 * intercepted, so the list still scrolls.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.adapter.ExamClickListener;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.essay.EssayActivity;
import com.melnebex.bestbrain.exam.ExamActivity;
import com.melnebex.bestbrain.objectives.ObjectiveActivity;
import com.melnebex.bestbrain.objectives.OralsActivity;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public ItemClickListener listener;
    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new RecyclerLongPressListener(this, recyclerView,listener));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuit order, the detector only sees touches that land on a row when a
        // listener is set. It returns true on the tap's up event, so this branch runs once per tap
        // and not on the down.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position=recyclerView.getChildAdapterPosition(child);
            ExamClickListener ecl=(ExamClickListener)this.listener;
            // The position indexes ecl.items directly, so that list must be in the same order as
            // the adapter's rows. ExamClickListener is cast without a check.
            ecl.activity.setExamTitle(ecl.items.get(position));
            // Example: an exam directory "/d/exams" and a title "2015" give an exam_file of
            // "/d/exams/2015". The same title is also stored as exam_year.
            ecl.activity.getExamBundle().putString("exam_file",ecl.activity.getExamDirectory()+"/"+ecl.activity.getExamTitle());
            ecl.activity.getExamBundle().putString("subject_folder",ecl.activity.getSubjectDirectory());
            ecl.activity.getExamBundle().putString("exam_year",ecl.activity.getExamTitle());
            ecl.activity.getExamBundle().putString("subject_name",ecl.activity.getSubjectCode());
            ecl.activity.getExamBundle().putString("exam_type",ecl.activity.getExamType());
            if(ecl.activity.getExamType().equals("practicals")) {
                // Practicals also get a solution path: subject directory "s" and title "2015" give
                // "s/files/practicals_solution/2015".
                String solutionFile = ecl.activity.getSubjectDirectory() + "/files/practicals_solution/" + ecl.activity.getExamTitle();

                ecl.activity.getExamBundle().putString("prac_sol_file", solutionFile);
            }
            Intent intent;
            // Objectives open OralsActivity only when the subject code equals the oral_english
            // string, and ObjectiveActivity otherwise. Essay and practicals both open
            // EssayActivity, and orals opens ObjectiveActivity.
            if(ecl.activity.getExamType().equals("objectives")){
                if(ecl.activity.getSubjectCode().equals(ecl.activity.getResources().getString(R.string.oral_english))){
                    intent=new Intent(ecl.activity, OralsActivity.class);

                }else {
                    intent = new Intent(ecl.activity, ObjectiveActivity.class);
                }
            }else if(ecl.activity.getExamType().equals("essay")){
                intent=new Intent(ecl.activity, EssayActivity.class);
            }else if(ecl.activity.getExamType().equals("practicals")){
                intent=new Intent(ecl.activity, EssayActivity.class);
            }else if(ecl.activity.getExamType().equals("orals")){
                intent=new Intent(ecl.activity, ObjectiveActivity.class);
            }else{
                // An unknown exam type starts nothing, although the title and bundle entries above
                // have already been set.
                return false;
            }
            intent.putExtras(ecl.activity.getExamBundle());
            ecl.activity.startActivity(intent);
        }
        // Always false, so RecyclerView keeps handling every touch itself and the empty
        // onTouchEvent below is never called.
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }
}
