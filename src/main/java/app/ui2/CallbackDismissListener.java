/*
 * Dialog button handler that runs the given Callback on click. The helper argument is accepted but
 * is neither stored nor used.
 */
package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CallbackDismissListener implements MaterialDialog.SingleButtonCallback {
public final Callback callback;

     public CallbackDismissListener(ActivityHelper helper, Callback callback) {
        this.callback = callback;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.invoke();
    }
}
