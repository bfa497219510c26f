/*
 * Opens BookCoverActivity from the adapter's context when a book's cover is tapped, handing it the
 * book's cover URL under the "book_url" extra.
 */
package app.subjects;

import android.content.Intent;
import android.view.View;

import com.melnebex.bestbrain.splash_screen.BookCoverActivity;

public class BookClickListener implements View.OnClickListener {
    public final SubjectAdapter.SubjectViewHolder holder;
    public final BookItem book;

    public BookClickListener(SubjectAdapter.SubjectViewHolder holder, BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.context, BookCoverActivity.class);
        intent.putExtra("book_url", book.coverUrl);
        holder.adapter.context.startActivity(intent);
    }
}
