package app.splash;

import c.a.a.b_2;
import c.a.a.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Dialog button listener that only dismisses the dialog.
 */
public class DismissDialogListener2 implements MaterialDialog.j_2 {
    public DismissDialogListener2(SplashScreen splashScreen) {
    }

    @Override
    public void a(MaterialDialog materialDialog, b_2 dialogAction) {
        materialDialog.dismiss();
    }
}
