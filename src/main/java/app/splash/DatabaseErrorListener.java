/*
 * Reacts to a failed database task by showing an error alert in the adapter's context. The alert
 * is given an EmptyCallback, so calling it back does nothing further.
 */
package app.splash;

import app.ui2.ActivityHelper;
import com.google.android.gms.tasks.OnFailureListener;

public class DatabaseErrorListener implements OnFailureListener {

	public final BooksAdapter adapter;

	public DatabaseErrorListener(BooksAdapter booksAdapter) {
		adapter = booksAdapter;
	}

	@Override public void onFailure(Exception e) {
		ActivityHelper dialogs = new ActivityHelper(adapter.context);
		dialogs.showAlert(new EmptyCallback(DatabaseErrorListener.this),
			"Error accessing database. Please try again.", true);
	}
}
