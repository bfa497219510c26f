package app.splash;

import android.view.View;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Button handler that closes the dialog and hides the adapter's progress bar if it exists.
 */
public class DismissProgressListener implements h_2.j_2 {
	public final BooksAdapter adapter;

	public DismissProgressListener(BooksAdapter booksAdapter) {
		adapter = booksAdapter;
	}

	@Override public void a(h_2 dialog, b_2 which) {
		dialog.dismiss();
		if (adapter.progressBar != null) {
			adapter.progressBar.setVisibility(View.GONE);
		}
	}
}
