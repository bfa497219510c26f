/*
 * Task that hides the progress bar and then shows the subjects dialog if the screen has collected
 * book ids. With no ids it shows the stored message: a plain dialog when the context is
 * SubjectsActivity, and a retry dialog anywhere else.
 */
package app.splash;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.ui2.ActivityHelper;
import app.ui2.Callback;
import app.ui2.Task;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.splash_screen.SplashScreen;

import java.util.ArrayList;
import java.util.List;

public class SplashNavigateAction implements Task {
    public final SplashScreen screen;
    public final ProgressBar progressBar;
    public final Context context;
    public final ActivityHelper dialogs;
    public final String message;

    public final int delay;
    public final List booksIds;

    public SplashNavigateAction(
            SplashScreen screen,
            ProgressBar progressBar,
            Context context, ActivityHelper dialogs,
            String message,
            int delay, List booksIds) {
        this.screen = screen;
        this.progressBar = progressBar;
        this.context = context;
        this.dialogs = dialogs;
        this.message = message;
        this.delay = delay;
        this.booksIds = booksIds;
    }

    @Override
    public void execute() {
        // A null progress bar is allowed and is simply skipped.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        // Ids and titles come from the screen when the task runs, not from booksIds; booksIds is
        // only passed on to the retry.
        ArrayList<String> ids = screen.bookIds;
        if (!ids.isEmpty()) {
            screen.showSubjectsDialog(
                    context, progressBar,
                    screen.bookTitles, ids);
        } else {
            // Matches on the simple class name only, so any context class named SubjectsActivity
            // takes the plain-dialog path.
            String clsName = context.getClass().getSimpleName();
            if (clsName.equals("SubjectsActivity"))
                dialogs.showDialog(
                        new NoOpSubjectAction(this),
                        message, true);
            else {
                // Retry repeats the download with the same delay, books and message.
                Callback action = () -> SplashScreen.retryDownloadFor(screen, context,
                        progressBar,
                        delay, booksIds, message);
                dialogs.showRetryDialog(
                        action,
                        message,
                        context.getString(R.string.retry), true);
            }
        }
    }
}
