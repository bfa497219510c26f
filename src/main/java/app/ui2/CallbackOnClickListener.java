package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Adapts a dialog button click to a plain Callback; the helper argument is ignored.
 */
public class CallbackOnClickListener implements MaterialDialog.SingleButtonCallback{
    public final Callback callback;
    public CallbackOnClickListener(ActivityHelper helper, Callback callback) {
        this.callback=callback;
    }
    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
       this.callback.invoke();
    }

}
