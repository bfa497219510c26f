/*
 * Dialog button callback that ends the SplashScreen it was built with by calling finish on that
 * activity.
 */
package app.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class FinishActivityListener implements MaterialDialog.SingleButtonCallback {
    public final SplashScreen screen;

    public FinishActivityListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        screen.finish();
    }
}
