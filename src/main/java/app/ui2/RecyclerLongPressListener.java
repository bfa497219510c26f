/*
 * Gesture callbacks for RecyclerTouchListener's detector. A single tap is reported as handled, and
 * a long press is passed to the item listener for the row under the finger.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.adapter.ExamClickListener;

public class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final ItemClickListener listener;

    public RecyclerLongPressListener(RecyclerTouchListener recyclerTouchListener, RecyclerView recyclerView, ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent return true for the tap's up event,
        // and RecyclerTouchListener treats that as a tap.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
            // A row that is being removed can give NO_POSITION (-1), which is passed on unchanged.
            int position=recyclerView.getChildAdapterPosition(child);
            ((ExamClickListener)listener).onItemClick(child,position);
        }
    }
}
