/*
 * Deletes a book's folder when the confirm dialog opened by SubjectDeleteListener calls back, then
 * recreates the adapter's activity so the list is rebuilt without that book. The context is
 * reached through the listener chain back to the adapter.
 */
package app.subjects;

import android.app.Activity;
import android.widget.Toast;

import app.ui2.Callback;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DeleteBookAction implements Callback {
    public final SubjectDeleteListener parent;
    public final File file;
    public final String title;

    public DeleteBookAction(SubjectDeleteListener deleteListener, File file, String title) {
        this.parent = deleteListener;
        this.file = file;
        this.title = title;
    }

    @Override
    public void invoke() {
        try {
            // A folder that cannot be deleted is told as such, and the list stays as it is.
            FileUtils.deleteDirectory(this.file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(
                    parent.menuListener.holder.adapter.context, "Sorry, unable to delete " + title, Toast.LENGTH_SHORT).show();
            return;
        }
        ((Activity) parent.menuListener.holder.adapter.context).recreate();
        Toast.makeText(
                parent.menuListener.holder.adapter.context, title + " deleted", Toast.LENGTH_SHORT).show();
    }
}
