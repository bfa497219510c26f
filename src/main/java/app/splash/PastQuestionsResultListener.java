package app.splash;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

/**
 * Result of reading free_books/<level>: each free book id listed there is fetched and downloaded.
 */
public class PastQuestionsResultListener implements OnCompleteListener<DocumentSnapshot> {
    public final PaymentCheckListener owner;

    public PastQuestionsResultListener(PaymentCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        // The level dialog listener supplies the screen, context and progress bar used in both
        // branches.
        LevelDialogListener level = owner.owner;
        // A missing document is handled like a failed read: both show the database error.
        if (task.isSuccessful() && task.getResult().exists()) {
            // The level dialog's "phone" field holds the key_books field name
            List<Long> ids = (List<Long>) task.getResult().get(level.phone);
            // Each id starts its own fetch and download; an empty list starts none.
            for (Long id : ids) {
                level.splashScreen.fetchSubjectBook(level.context, level.progressBar, id);
            }
        } else {
            level.splashScreen.showDbError(level.context, level.progressBar);
        }
    }
}
