/*
 * Dialog callback that, when invoked, makes the version-check listener's activity handle a back
 * press.
 */
package app.splash;

import app.ui2.Callback;

public class BackPressAction implements Callback {
    public final VersionCheckListener parent;

    public BackPressAction(VersionCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void invoke() {
        parent.activity.onBackPressed();
    }
}
