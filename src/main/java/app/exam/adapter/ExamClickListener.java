/*
 * Item click listener that keeps final references to the exam activity and the item list passed to
 * its constructor.
 */
package app.exam.adapter;

import android.view.View;

import app.ui2.ItemClickListener;

import com.melnebex.bestbrain.exam.ExamActivity;

import java.util.List;

public class ExamClickListener implements ItemClickListener {
    public final ExamActivity activity;
    public final List items;

    public ExamClickListener(ExamActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
