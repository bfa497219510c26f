/*
 * Starts a book download through a fresh SplashScreen's syncBooks, using the adapter's context,
 * progress bar and dialog helper. It then replaces all stored Subject rows with one built from
 * this book and opens SubjectsActivity with the book id as an extra.
 */
package app.splash;

import android.content.Intent;

import app.subjects.Subject;
import app.ui2.Callback;

import com.melnebex.bestbrain.splash_screen.SplashScreen;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import io.realm.Realm;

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
        // syncBooks downloads only from the splash and shelf screens, so the shelf is opened here
        // with this book downloading, as after a purchase
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transaction -> {
                // Deleting every Subject first leaves this book as the only stored subject.
                transaction.where(Subject.class).findAll().deleteAllFromRealm();
                Subject subject = new Subject();
                // parseInt throws NumberFormatException for a non-numeric id, and Realm then
                // cancels the transaction, so the deletion above is rolled back.
                subject.setBookId(Integer.parseInt(subjectId));
                subject.setName(subjectName);
                // The cover URL is read from the row's url view, which onBindViewHolder filled
                // from the record.
                subject.setUrl(holder.urlView.getText().toString());
                transaction.copyToRealmOrUpdate(subject);
            });
        }
        Intent intent = new Intent(adapter.context, SubjectsActivity.class);
        intent.putExtra("downloading_book_id", Integer.parseInt(subjectId));
        adapter.context.startActivity(intent);
    }
}
