/*
 * Callback that sends the user to the subjects screen through the helper, but only when the given
 * context's class simple name is SplashScreen; otherwise it does nothing.
 */
package app.ui2;

import android.content.Context;

public class SplashCallback implements Callback {
public final ActivityHelper helper;
public final Context context;

     public SplashCallback(ActivityHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override public void invoke() {
        //if we are in splashscreen
        if (context.getClass().getSimpleName().equals("SplashScreen")) {
            // go to subjects activity
            helper.returnToSubjects();

        }
    }
}
