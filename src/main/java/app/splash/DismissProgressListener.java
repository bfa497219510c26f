/*
 * Dialog button callback that closes the dialog and hides the adapter's progress bar, so the bar
 * shown before the dialog does not stay visible. The bar is skipped when the adapter has none.
 */
package app.splash;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DismissProgressListener implements MaterialDialog.SingleButtonCallback {
	public final BooksAdapter adapter;

	public DismissProgressListener(BooksAdapter booksAdapter) {
		adapter = booksAdapter;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
		if (adapter.progressBar != null) {
			adapter.progressBar.setVisibility(View.GONE);
		}
	}
}
