/*
 * Do-nothing callback for the poor-connection dialog shown by SplashCheckAction.
 */
package app.splash;

import app.ui2.Callback;

public class NoOpPoorNetAction implements Callback {

    public NoOpPoorNetAction(SplashCheckAction action) {
    }

    @Override
    public void invoke() {
        // nothing to do
    }
}
