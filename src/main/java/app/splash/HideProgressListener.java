package app.splash;

import android.view.View;
import android.widget.ProgressBar;

import app.ui2.Callback;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Closing action of the database error alert: hides the progress bar.
 */
public class HideProgressListener implements Callback {
    public final ProgressBar progressBar;

    /**
     * The screen argument is not kept.
     */
    public HideProgressListener(SplashScreen screen, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void invoke() {
        // Null is allowed, so the alert also works without a progress bar.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
