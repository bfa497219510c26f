/*
 * Handles the Firestore query result for the book list. On success it appends a BookRecord to
 * activity.books for each document that is live and whose level equals the stored level, with
 * "jhs" as the default. It then builds a BooksAdapter over that list, installs it in the
 * activity's list and hides the progress bar. On failure or a null result it hides the bar and
 * shows a connection dialog.
 */
package app.splash;

import android.content.Context;
import android.view.View;

import app.ui2.ActivityHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.splash_screen.BooksActivity;

import java.util.Iterator;

public class BooksLoadListener implements OnCompleteListener<QuerySnapshot> {
    public final BooksActivity activity;
    public final Context context;

    public BooksLoadListener(BooksActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            Iterator<QueryDocumentSnapshot> iterator = task.getResult().iterator();

            // The inner do-while skips documents until one qualifies, and the outer loop adds that
            // one. The adapter is built only when the iterator runs out, so every book appears at
            // once.
            while(true) {
                DocumentSnapshot snap;
                boolean active;
                String subjectLevel;
                String level;
                do {
                    if (!iterator.hasNext()) {
                        BooksAdapter booksAdapter = new BooksAdapter(activity, BooksActivity.getProgressBar(activity), BooksActivity.getTimerText(activity), activity.books);
                        BooksActivity.setBooksAdapter(activity, booksAdapter);
                        BooksActivity.getBooksList(activity).setAdapter(BooksActivity.getBooksAdapter(activity));
                        BooksActivity.getProgressBar(activity).setVisibility(View.GONE);
                        return;
                    }

                    snap = iterator.next();
                    active = snap.getBoolean(context.getString(R.string.key_live));

                    subjectLevel = snap.getString(context.getString(R.string.key_level));
                    // The stored level is read again for each document.
                    level = new ActivityHelper(context).getString(context.getString(R.string.key_level), "jhs");
                } while(!active || !subjectLevel.equals(level));

                BookRecord book = new BookRecord();
                book.title = snap.getString("name");
                book.coverUrl = snap.getString("cover_url");

                Number cost = snap.get("cost", Number.class);
                // Any numeric Firestore value is turned into a Double; an absent cost stays null,
                // and onBindViewHolder then hides the price.
                book.price = cost != null ? Double.valueOf(cost.doubleValue()) : null;

                // The document id becomes the book code used for storage paths, paid keys and
                // downloads.
                book.code = snap.getId();
                activity.books.add(book);
            }
        } else {
            BooksActivity.getProgressBar(activity).setVisibility(View.GONE);
            new ActivityHelper(context)
                    .showDialog(new NoOpDialogAction(this),
                            "Sorry, couldn't access database. Try checking your internet connection",
                            true);
        }
    }
}
