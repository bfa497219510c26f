package app.splash;

import c.a.a.b_2;
import c.a.a.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Dialog button listener that finishes the splash screen.
 */
public class FinishActivityListener implements MaterialDialog.j_2 {
    public final SplashScreen screen;

    public FinishActivityListener(SplashScreen context) {
        this.screen = context;
    }

    @Override
    public void a(MaterialDialog materialDialog, b_2 dialogAction) {
        screen.finish();
    }
}
