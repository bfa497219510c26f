/*
 * Do-nothing callback for the message dialog SplashNavigateAction shows inside SubjectsActivity.
 */
package app.splash;

import app.ui2.Callback;

public class NoOpSubjectAction implements Callback {
    public NoOpSubjectAction(SplashNavigateAction action) {
    }

    @Override
    public void invoke() {
        // nothing to do here
    }
}
