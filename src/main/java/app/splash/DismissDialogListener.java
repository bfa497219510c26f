/*
 * A button callback that keeps only the progress bar; the screen and context passed to it are not
 * stored.
 */
package app.splash;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Cancel button of the PIN dialog: dismisses it and hides the progress bar.
 */
public class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    public final ProgressBar progressBar;

    public DismissDialogListener(SplashScreen screen, ProgressBar progressBar, Context context) {
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        // The progress bar may be null, in which case only the dialog is dismissed.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
