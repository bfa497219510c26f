package app.splash;

import android.content.Intent;
import android.view.View;

import com.melnebex.bestbrain.splash_screen.BookCoverActivity;

/**
 * Opens the cover screen for a book.
 */
public class BookCoverClickListener implements View.OnClickListener {

	public final BooksAdapter adapter;
	public final BookRecord book;

	public BookCoverClickListener(BooksAdapter booksAdapter, BookRecord record) {
		adapter = booksAdapter;
		book = record;
	}

	@Override public void onClick(View v) {
		Intent coverIntent = new Intent(adapter.context, BookCoverActivity.class);
		// The extra named book_url carries the book's cover URL, which the cover screen loads.
		coverIntent.putExtra("book_url", book.coverUrl);
		adapter.context.startActivity(coverIntent);
	}
}
