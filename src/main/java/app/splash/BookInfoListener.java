package app.splash;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Reads a book's document of all_books: keeps its cover URL under "cover_<id>" and hands the
 * book's name and id to the callback.
 */
public class BookInfoListener implements OnSuccessListener<DocumentSnapshot> {
    public final SplashScreen screen;
    public final ActivityHelper helper;
    public final String subjectId;
    public final StringPairCallback callback;

    public BookInfoListener(SplashScreen screen, ActivityHelper helper, String subjectId,
                            StringPairCallback callback) {
        this.screen = screen;
        this.helper = helper;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        // Saved before the callback runs, so the callback can already read the cover URL.
        helper.putString("cover_" + subjectId, snapshot.getString("cover_url"));
        // The book whose document came back is the screen's current one while the callback runs.
        screen.subjectId = subjectId;
        // The name is null when the document has no "name" field.
        callback.onValues(snapshot.getString("name"), subjectId);
    }
}
