package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Runs a Callback on a dialog button; the helper argument is ignored.
 */
public class CallbackDialogListener implements MaterialDialog.SingleButtonCallback {
public final Callback callback;

     public CallbackDialogListener(ActivityHelper helper, Callback callback) {
        this.callback = callback;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.invoke();
    }
}
