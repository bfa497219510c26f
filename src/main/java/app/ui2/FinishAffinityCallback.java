/*
 * Dialog button handler that finishes the helper's activity, together with the activities directly
 * below it in its task that share its affinity.
 */
package app.ui2;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class FinishAffinityCallback implements MaterialDialog.SingleButtonCallback {
public final ActivityHelper helper;

     public FinishAffinityCallback(ActivityHelper helper) {
        this.helper = helper;
    }

    /**
     * The cast throws ClassCastException if helper.activity is not an Activity.
     */
    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        ((Activity) helper.activity).finishAffinity();
    }
}
