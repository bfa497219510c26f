package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Same as CallbackDialogListener, kept as a separate type for dismiss buttons.
 */
public class CallbackDismissListener implements h_2.j_2 {
public final Callback callback;

     public CallbackDismissListener(ActivityHelper activity, Callback callback) {
        this.callback = callback;
    }

    @Override public void a(h_2 dialog, b_2 which) {
        callback.invoke();
    }
}
