package app.splash;

import android.content.Context;

import app.ui2.ActivityHelper;

import c.h.a.b.l.c_2;
import c.h.a.b.l.g_2;
import c.h.c.h.j_2;

import com.melnebex.bestbrain.splash_screen.BooksActivity;

/**
 * Checks the remote version settings and blocks use when a forced update needs a newer version
 * than this build.
 */
public class VersionCheckListener implements c_2<j_2> {
    public final BooksActivity activity;
    public final Context context;

    public VersionCheckListener(BooksActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public void a(g_2<j_2> task) {
        if (task.d()) {
            j_2 snapshot = task.b();
            boolean update = snapshot.b("force_update");

            long versionCode = snapshot.c("version_standard");
            // The build's own version code, compared with the remote value.
            long currentCode = 59;

            // Both conditions are needed: a higher remote version alone does not force an update.
            if (update && versionCode > currentCode) {
                new ActivityHelper(context)
                        .showDialog(
                                new RetryDialogAction(this),
                                "Please update app on Google Play store in order to perform this operation" +
                                        ". Thank you.",
                                "UPDATE", false);
            }

        } else {
            // A failed read is treated as a connection problem and leaves the screen.
            new ActivityHelper(context)
                    .showDialog(
                            new BackPressAction(this),
                            "Please fix your internet connection. Thank you.", true);
        }
    }
}
