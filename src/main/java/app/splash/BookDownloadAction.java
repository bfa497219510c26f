package app.splash;

import app.ui2.Callback;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Dialog callback that starts a book download for one subject, reusing the owning adapter's
 * context, progress bar and dialog helper through the holder.
 */
public class BookDownloadAction implements Callback {
    public final BooksAdapter.BookViewHolder holder;
    public final String subjectId;
    public final String subjectName;

    public BookDownloadAction(BooksAdapter.BookViewHolder holder, String subjectId, String subjectName) {
        this.holder = holder;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    @Override
    public void invoke() {
        SplashScreen screen = new SplashScreen();
        BooksAdapter adapter = holder.booksAdapter;
        screen.syncBooks(
                adapter.context,
                adapter.progressBar,
                subjectId, subjectName,
                adapter.dialogs);
    }
}
