/*
 * Handles the Firestore read of a version document. When force_update is true and version_standard
 * exceeds this build's code, it shows an update dialog whose button runs the retry action. When
 * the read fails, it shows a connection dialog whose button triggers a back press.
 */
package app.splash;

import android.content.Context;

import app.ui2.ActivityHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import com.melnebex.bestbrain.splash_screen.BooksActivity;

public class VersionCheckListener implements OnCompleteListener<DocumentSnapshot> {
    public final BooksActivity activity;
    public final Context context;

    public VersionCheckListener(BooksActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            // getBoolean and getLong return boxed values that are unboxed here, so both fields
            // must be present in the document.
            boolean update = snapshot.getBoolean("force_update");

            long versionCode = snapshot.getLong("version_standard");
            long currentCode = 59;

            // With the current code at 59, a version_standard of 60 and force_update true shows
            // the dialog; a value of 59 or less, or force_update false, shows nothing.
            if (update && versionCode > currentCode) {
                new ActivityHelper(context)
                        .showDialog(
                                new RetryDialogAction(this),
                                "Please update app on Google Play store in order to perform this operation" +
                                        ". Thank you.",
                                "UPDATE", false);
            }

        } else {
            new ActivityHelper(context)
                    .showDialog(
                            new BackPressAction(this),
                            "Please fix your internet connection. Thank you.", true);
        }
    }
}
