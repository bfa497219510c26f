/*
 * Dialog button callback that closes the context's activity and every activity below it in the
 * same task through finishAffinity.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class FinishAppDialogListener implements MaterialDialog.SingleButtonCallback {

    /**
     * Must be an Activity; any other context makes the cast in onClick throw ClassCastException.
     */
    public final Context context;

    public FinishAppDialogListener(SplashScreen splashScreen, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        ((Activity) context).finishAffinity();
    }
}
