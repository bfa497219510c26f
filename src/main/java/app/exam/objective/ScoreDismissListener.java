/*
 * The score dialog's positive-button handler. It only dismisses the dialog and does not keep the
 * submit callback it is given.
 */
package app.exam.objective;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ScoreDismissListener implements MaterialDialog.SingleButtonCallback {
	public ScoreDismissListener(ExamSubmitCallback owner) {}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
	}
}
