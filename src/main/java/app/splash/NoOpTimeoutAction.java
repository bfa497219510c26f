/*
 * Do-nothing callback for the dialog that BooksLoadTimeoutTask shows.
 */
package app.splash;

import app.ui2.Callback;

public class NoOpTimeoutAction implements Callback {
    public NoOpTimeoutAction(BooksLoadTimeoutTask task) {
    }

    @Override
    public void invoke() {
        // nothing to do
    }
}
