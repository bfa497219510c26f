package app.splash;

import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Input callback of the PIN dialog; the code is read by the submit button instead.
 */
public class NoOpPinInputListener implements MaterialDialog.InputCallback {
    /**
     * The screen argument is not stored; the typed code is left to the submit button.
     */
    public NoOpPinInputListener(SplashScreen screen) {
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
