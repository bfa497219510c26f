package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Runs a Callback on a dialog button; the activity argument is ignored.
 */
public class CallbackDialogListener implements h_2.j_2 {
public final Callback callback;

     public CallbackDialogListener(ActivityHelper activity, Callback callback) {
        this.callback = callback;
    }

    @Override public void a(h_2 dialog, b_2 which) {
        callback.invoke();
    }
}
