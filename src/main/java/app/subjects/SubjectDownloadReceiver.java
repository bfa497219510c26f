package app.subjects;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.melnebex.bestbrain.subjects.SubjectsActivity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Receives DownloadManager broadcasts for the subject list, unpacks a finished book and removes
 * its pending Subject row.
 */
public class SubjectDownloadReceiver extends BroadcastReceiver {

    public final SubjectsActivity subjectsActivity;

    public SubjectDownloadReceiver(SubjectsActivity subjectsActivity) {
        this.subjectsActivity = subjectsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = SubjectsActivity.getDownloadManager(subjectsActivity).query(query);
        // As in the splash receiver, a missing row leaves status at 0 and nothing happens.
        c.moveToFirst();

        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = 0;
        try {
            status = c.getInt(columnIndex);
            // Too little space comes as a failure with that reason; it is switched as the reason.
            if (status == DownloadManager.STATUS_FAILED && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)) == DownloadManager.ERROR_INSUFFICIENT_SPACE) status = DownloadManager.ERROR_INSUFFICIENT_SPACE;
        } catch (Exception ignored) {}
        c.close();

        switch (status) {
            case DownloadManager.STATUS_PENDING:
                Toast.makeText(context, "Poor internet connection. Waiting to retry...", Toast.LENGTH_LONG).show();
                break;
            case DownloadManager.STATUS_PAUSED:
                break;
            case DownloadManager.STATUS_RUNNING:
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // The toast shows before extraction, so a failure toast follows it if unpacking fails.
                Toast.makeText(context, "Download complete", Toast.LENGTH_SHORT).show();

                File downloadedFile = new File(SubjectsActivity.getDownloadDirectory(subjectsActivity), SubjectsActivity.getDownloadingBookId(subjectsActivity));
                File renamedFile = new File(SubjectsActivity.getDownloadDirectory(subjectsActivity), SubjectsActivity.getDownloadingBookId(subjectsActivity) + ".zip");
                downloadedFile.renameTo(renamedFile);

                File subjectsDirectory = new File(context.getFilesDir() + "/subjects");
                if (!subjectsDirectory.exists()) {
                    subjectsDirectory.mkdir();
                }
                try {
                    // The download zip path must name the renamed zip for extraction to succeed.
                    ZipFile zipFile = new ZipFile(SubjectsActivity.getDownloadZipPath(subjectsActivity));
                    zipFile.extractAll(subjectsDirectory.toString());
                    new File(SubjectsActivity.getDownloadZipPath(subjectsActivity)).delete();
                } catch (ZipException ignored) {
                    // An archive that is there but cannot be unpacked installs no book, so its
                    // row stays. A zip that is not there was another download's.
                    if (new File(SubjectsActivity.getDownloadZipPath(subjectsActivity)).exists()) {
                        Toast.makeText(context, "Sorry, unable to complete download.", Toast.LENGTH_LONG).show();
                        break;
                    }
                }

                try (Realm db = Realm.getDefaultInstance()) {
                    RealmQuery<Subject> subjectQuery = db.where(Subject.class);
                    // The downloading book id must be numeric, or parseInt throws after the files
                    // were already unpacked.
                    subjectQuery.equalTo("bookId", Integer.parseInt(SubjectsActivity.getDownloadingBookId(subjectsActivity)));
                    RealmObject result = subjectQuery.findFirst();
                    if (result != null) {
                        // Removing the row makes the item use the book layout instead of the
                        // downloading one.
                        db.executeTransaction(transaction -> result.deleteFromRealm());
                    }
                }
                // The shelf is rebuilt from the book folders, so the unpacked book shows as a book.
                subjectsActivity.recreate();

                break;
            case DownloadManager.STATUS_FAILED:
                Toast.makeText(context, "Sorry, unable to complete download.", Toast.LENGTH_LONG).show();
                break;
            // A failure for lack of space (set above).
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                Toast.makeText(context, "Sorry, insufficient space!", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
