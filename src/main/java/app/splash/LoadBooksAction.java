/*
 * Task that, when executed, asks the callback's SplashScreen to load books with the callback's
 * context and progress bar.
 */
package app.splash;

import app.ui2.Task;

public class LoadBooksAction implements Task {
    public final SplashCallback callback;

    public LoadBooksAction(SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.screen.loadBooks(callback.context,
                callback.progressBar);
    }
}
