package app.splash;

import android.content.Context;

import app.ui2.ActivityHelper;

import c.a.a.b_2;
import c.a.a.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Opens the subjects when connected; otherwise checks the connection again and leaves the dialog
 * open.
 */
public class RetryDialogListener implements MaterialDialog.j_2 {
    public final SplashScreen screen;
    public final Context context;

    public RetryDialogListener(SplashScreen screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public void a(MaterialDialog materialDialog, b_2 dialogAction) {
        ActivityHelper connection = new ActivityHelper(context);
        if (connection.isConnected()) {
            // The dialog is dismissed only on success, so a failed check leaves it on screen.
            materialDialog.dismiss();
            screen.openSubjects(context);
        } else SplashScreen.checkConnectionFor(screen, context);
    }
}
