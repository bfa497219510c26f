/*
 * Dialog button handler that runs the first action of a DualCallback. The helper argument is not
 * kept.
 */
package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DualCallbackFirstListener implements MaterialDialog.SingleButtonCallback {
	public final DualCallback dualCallback;
	
    public DualCallbackFirstListener(ActivityHelper helper, DualCallback dualCallback) {
		this.dualCallback = dualCallback;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		dualCallback.first();
	}
}
