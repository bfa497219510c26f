/*
 * Answers a click in a book row's popup by asking, through a confirm dialog, whether to delete
 * that book's folder under files/subjects. It hands DeleteBookAction the folder and the title to
 * show.
 */
package app.subjects;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.ui2.ActivityHelper;

import java.io.File;

public class SubjectDeleteListener implements PopupMenu.OnMenuItemClickListener {

    public final MenuClickListener menuListener;

    public SubjectDeleteListener(MenuClickListener menuClickListener) {
        this.menuListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MenuClickListener menuListener = this.menuListener;
        String subjectId = menuListener.book.folderName;
        String title = new ActivityHelper(menuListener.holder.adapter.context).readString(subjectId, "subject_name");
        File file = new File(this.menuListener.holder.adapter.context.getFilesDir(), "subjects/" + subjectId);
        new ActivityHelper(this.menuListener.holder.adapter.context).showConfirmDialog(new DeleteBookAction(this, file, title),
                "Are you sure you want to delete " + title, "OK", false);
        return true;
    }
}
