/*
 * Dialog button callback that only dismisses the dialog it belongs to, leaving the screen as it
 * is.
 */
package app.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class CancelExitListener implements MaterialDialog.SingleButtonCallback {
    public CancelExitListener(SplashScreen splashScreen) {
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }
}
