/*
 * Task that loads books when the SplashScreen already has subject ids, and otherwise shows a
 * poor-connection dialog with a do-nothing action. It keeps the screen, context, progress bar and
 * dialog helper so that the check can run later as a deferred Task.
 */
package app.splash;

import android.content.Context;
import android.widget.ProgressBar;

import app.ui2.ActivityHelper;
import app.ui2.Task;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class SplashCheckAction implements Task {
    public final SplashScreen screen;
    public final Context context;
    public final ProgressBar progressBar;
    public final ActivityHelper dialogs;

    public SplashCheckAction(
            SplashScreen screen,
            Context context, ProgressBar progressBar, ActivityHelper dialogs) {
        this.screen = screen;
        this.context = context;
        this.progressBar = progressBar;
        this.dialogs = dialogs;
    }

    @Override
    public void execute() {
        if (!SplashScreen.getSubjectIds(screen).isEmpty()) {
            screen.loadBooks(
                    context,
                    progressBar);
        } else {
            dialogs.showDialog(
                    new NoOpPoorNetAction(this),
                    "Poor internet connection", true);
        }
    }
}
