package app.ui2;

import android.content.Context;

/**
 * After an error dialog, moves from the splash screen to subjects; elsewhere it does nothing.
 */
public class SplashCallback implements Callback {
public final ActivityHelper activity;
public final Context context;

     public SplashCallback(ActivityHelper activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override public void invoke() {
        //if we are in splashscreen
        if (context.getClass().getSimpleName().equals("SplashScreen")) {
            // go to subjects activity
            activity.returnToSubjects();

        }
    }
}
