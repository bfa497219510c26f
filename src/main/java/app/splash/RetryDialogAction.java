/*
 * Dialog callback that runs ActivityHelper.retry with the version-check listener's context; it
 * serves as the update dialog's action.
 */
package app.splash;

import app.ui2.ActivityHelper;
import app.ui2.Callback;

public class RetryDialogAction implements Callback {
    public final VersionCheckListener parent;

    public RetryDialogAction(VersionCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void invoke() {
        new ActivityHelper(parent.context).retry();
    }
}
