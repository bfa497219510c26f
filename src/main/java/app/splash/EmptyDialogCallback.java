/*
 * Dialog input callback that ignores whatever text is entered. Its constructor does not keep the
 * adapter it is given.
 */
package app.splash;

import com.afollestad.materialdialogs.MaterialDialog;

public class EmptyDialogCallback implements MaterialDialog.InputCallback {
	public EmptyDialogCallback(BooksAdapter booksAdapter) {
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {

	}
}
