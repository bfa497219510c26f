/*
 * Runnable that checks whether any book has loaded by the time it runs; if none has, it hides the
 * progress bar and shows a poor-connection dialog whose action does nothing.
 */
package app.splash;

import android.view.View;

import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.splash_screen.BooksActivity;

public class BooksLoadTimeoutTask implements Runnable {
    public final BooksActivity activity;

    public BooksLoadTimeoutTask(BooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.books.isEmpty()) {
            BooksActivity.getProgressBar(activity).setVisibility(View.GONE);

            new ActivityHelper(activity)
                    .showDialog(
                            new NoOpTimeoutAction(this),
                            "Unable to access database.\nPoor internet connection might be the problem.",
                            true);
        }
    }
}
