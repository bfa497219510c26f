/*
 * Shows the book row's popup menu, anchored to the row's menu button, and routes any item chosen
 * in it to SubjectDeleteListener for the same holder and book.
 */
package app.subjects;

import android.view.View;
import android.widget.PopupMenu;

import com.melnebex.bestbrain.R;

public class MenuClickListener implements View.OnClickListener {
    public final SubjectAdapter.SubjectViewHolder holder;
    public final BookItem book;

    public MenuClickListener(SubjectAdapter.SubjectViewHolder holder, BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), holder.menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.activity_subjects_context, popupMenu.getMenu());
        popupMenu.show();

        // Setting the listener after show is enough, because items can only be chosen later.
        popupMenu.setOnMenuItemClickListener(new SubjectDeleteListener(this));
    }
}
