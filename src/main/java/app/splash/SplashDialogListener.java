package app.splash;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Single-choice callback of the level dialog: keeps the picked level and its tag on the splash
 * screen.
 */
public class SplashDialogListener implements MaterialDialog.ListCallbackSingleChoice {

	public final SplashScreen splashScreen;

	public SplashDialogListener(SplashScreen screen) {
		splashScreen = screen;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
		splashScreen.selectedLevel = which;
		// "JHS"/"SHS" become the tags "jhs"/"shs" used for the free books and the level preference
		splashScreen.tag = text.toString().toLowerCase();
		return true;
	}
}
