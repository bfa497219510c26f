package app.essay;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.essay.EssayActivity;

/**
 * Calls into the activity's solution button depending on the vertical
 * scrolling direction reported by the RecyclerView.
 */
public class EssayScrollListener extends RecyclerView.OnScrollListener {

    public final EssayActivity.LoadQuestionsTask owner;

    public EssayScrollListener(EssayActivity.LoadQuestionsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolling down (positive dy) calls hide, scrolling up calls show; dy of 0 changes nothing.
        if (dy > 0)
            this.owner.activity.solutionFab.hide();
        else if (dy < 0)
            this.owner.activity.solutionFab.show();
    }
}
