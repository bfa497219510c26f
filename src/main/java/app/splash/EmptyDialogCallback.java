package app.splash;

import c.a.a.h_2;

/**
 * Input callback that deliberately ignores the entered text.
 */
public class EmptyDialogCallback implements h_2.d_2 {
	public EmptyDialogCallback(BooksAdapter booksAdapter) {
	}

	@Override
	public void a(h_2 dialog, CharSequence input) {

	}
}
