/*
 * Dialog callback that does nothing; BooksLoadListener uses it for the database-error dialog.
 */
package app.splash;

import app.ui2.Callback;

public class NoOpDialogAction implements Callback {

    public NoOpDialogAction(BooksLoadListener booksLoadListener) {
    }

    @Override
    public void invoke() {
        // nothing required here
    }
}
