/*
 * Shows a book's file size in its row once the storage metadata request succeeds. The metadata's
 * byte count is formatted by an ActivityHelper built on the adapter's context, and the text goes
 * into the holder's sizeView.
 */
package app.splash;

import app.ui2.ActivityHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

public class BookSizeListener implements OnSuccessListener {

	public final BooksAdapter adapter;
	public final BooksAdapter.BookViewHolder holder;

	public BookSizeListener(BooksAdapter booksAdapter, BooksAdapter.BookViewHolder vh) {
		adapter = booksAdapter;
		holder = vh;
	}

	@Override
	public void onSuccess(Object result) {
		// The listener is declared without a type argument, so the result arrives as Object and is
		// cast here; any other result type would throw ClassCastException.
		StorageMetadata metadata = (StorageMetadata) result;
		// getSizeBytes() gives the object size in bytes, and formatSize turns it into display text.
		long fileSize = metadata.getSizeBytes();
		ActivityHelper helper = new ActivityHelper(adapter.context);
		String s = helper.formatSize(fileSize);
		holder.sizeView.setText(s);
	}
}
