package app.splash;

import android.app.Activity;
import android.content.Context;

import c.a.a.b_2;
import c.a.a.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Closes every activity in this task when the dialog button is pressed.
 */
public class FinishAppDialogListener implements MaterialDialog.j_2 {

    public final Context context;

    public FinishAppDialogListener(SplashScreen splashScreen, Context context) {
        this.context = context;
    }

    @Override
    public void a(MaterialDialog materialDialog, b_2 dialogAction) {
        ((Activity) context).finishAffinity();
    }
}
