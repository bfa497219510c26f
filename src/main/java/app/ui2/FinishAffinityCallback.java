package app.ui2;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button handler that closes the current activity and every activity below it in the same
 * task affinity.
 */
public class FinishAffinityCallback implements MaterialDialog.SingleButtonCallback {
public final ActivityHelper activity;

     public FinishAffinityCallback(ActivityHelper activity) {
        this.activity = activity;
    }

    /**
     * The cast fails with ClassCastException if the helper's activity is not an Activity.
     */
    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        ((Activity) activity.activity).finishAffinity();
    }
}
