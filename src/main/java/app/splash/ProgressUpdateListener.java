package app.splash;

import app.ui2.ActivityHelper;
import c.h.a.b.l.e_2;
import c.h.c.o.g_2;

/**
 * Success listener for storage metadata that shows the formatted file size in the book row.
 */
public class ProgressUpdateListener implements e_2 {

	public final BooksAdapter adapter;
	public final BooksAdapter.BookViewHolder holder;

	public ProgressUpdateListener(BooksAdapter booksAdapter, BooksAdapter.BookViewHolder vh) {
		adapter = booksAdapter;
		holder = vh;
	}

	@Override
	public void a(Object task) {
		g_2 result = (g_2) task;
		// j holds the object size in bytes, and formatSize turns it into display text.
		long fileSize = result.j;
		ActivityHelper helper = new ActivityHelper(adapter.context);
		String s = helper.formatSize(fileSize);
		holder.sizeView.setText(s);
	}
}
