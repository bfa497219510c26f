/*
 * Retry button callback for a connection dialog. When ActivityHelper reports a connection, it
 * dismisses the dialog and opens the subjects screen with this context. Otherwise it runs the
 * SplashScreen connection check again, without dismissing the dialog here.
 */
package app.splash;

import android.content.Context;

import app.ui2.ActivityHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class RetryDialogListener implements MaterialDialog.SingleButtonCallback {
    public final SplashScreen screen;
    public final Context context;

    public RetryDialogListener(SplashScreen screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        ActivityHelper connection = new ActivityHelper(context);
        if (connection.isConnected()) {
            materialDialog.dismiss();
            screen.openSubjects(context);
        } else SplashScreen.checkConnectionFor(screen, context);
    }
}
