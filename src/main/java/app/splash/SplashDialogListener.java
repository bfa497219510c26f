package app.splash;

import c.a.a.h_2;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Holds the splash screen for a dialog callback and implements no methods of its own.
 */
public class SplashDialogListener implements h_2.g_2 {

	public final SplashScreen splashScreen;

	public SplashDialogListener(SplashScreen splashScreen1) {
		splashScreen = splashScreen1;
	}
}
