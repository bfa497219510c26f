package app.splash;

import app.ui2.Callback;

/**
 * Dialog action that only closes the timeout message.
 */
public class NoOpRetryAction implements Callback {
    public NoOpRetryAction(BooksLoadTimeoutTask task) {
    }

    @Override
    public void invoke() {
        // nothing to do
    }
}
