/*
 * Click listener that switches the BookCoverActivity toolbar between visible and gone, then stores
 * the new hidden state on the activity, so each click undoes the previous one.
 */
package app.splash;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.melnebex.bestbrain.splash_screen.BookCoverActivity;

public class ToolbarToggleListener implements View.OnClickListener {

    public final BookCoverActivity activity;
    public final Toolbar toolbar;

    public ToolbarToggleListener(BookCoverActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        boolean hidden;
        if (BookCoverActivity.isToolbarHidden(activity)) {
            toolbar.setVisibility(View.VISIBLE);
            hidden = false;
        } else {
            toolbar.setVisibility(View.GONE);
            hidden = true;
        }
        // Writing the flag after each change is required; if it were skipped, isToolbarHidden
        // would keep its old value and every click would repeat the same change.
        BookCoverActivity.setToolbarHidden(activity, hidden);
    }
}
