/*
 * Scroll listener that hides the activity's pause/play button while the list scrolls toward later
 * items and shows it again when scrolling back.
 */
package app.exam.objective;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

public class ObjectiveScrollListener extends RecyclerView.OnScrollListener {
    public final ObjectiveActivity activity;

    public ObjectiveScrollListener(ObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A positive dy means content moved up, that is toward later items; a dy of zero, as in a
        // horizontal-only scroll, leaves the button as it is.
        if (dy > 0)
            activity.pausePlayButton.hide();
        else if (dy < 0)
            activity.pausePlayButton.show();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
