package app.ui2;

import android.app.Activity;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Dialog button handler that closes the current activity and every activity below it in the same
 * task affinity.
 */
public class FinishAffinityCallback implements h_2.j_2 {
public final ActivityHelper activity;

     public FinishAffinityCallback(ActivityHelper activity) {
        this.activity = activity;
    }

    /**
     * The cast fails with ClassCastException if the helper's activity is not an Activity.
     */
    @Override public void a(h_2 dialog, b_2 which) {
        ((Activity) activity.activity).finishAffinity();
    }
}
