/*
 * Dialog click listener that recreates the activity behind the given context; that context must be
 * an Activity, or the cast throws.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class RecreateDialogListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RecreateDialogListener(SplashDownloadReceiver splashDownloadReceiver,
                                  Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) context).recreate();
    }
}
