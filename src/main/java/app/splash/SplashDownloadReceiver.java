/*
 * Handles a DownloadManager broadcast for a book download started from the splash screen by
 * reading the download's status. On success it renames the file to a .zip, unpacks it into the
 * app's files/subjects folder and moves on according to which screen the broadcast context is. The
 * download directory, book id and zip path all come from the SplashScreen through its static
 * accessors, so they must be set for the current download before the broadcast arrives. Pending,
 * failed and low-space outcomes only show a toast, and paused and running do nothing.
 */
package app.splash;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.melnebex.bestbrain.splash_screen.SplashScreen;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

public class SplashDownloadReceiver extends BroadcastReceiver {

    public final SplashScreen splashScreen;

    public SplashDownloadReceiver(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // "extra_download_id" is the value of DownloadManager.EXTRA_DOWNLOAD_ID; a missing extra
        // gives -1, which matches no download.
        long downloadId = intent.getLongExtra("extra_download_id", -1L);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = SplashScreen.getDownloadManager(splashScreen).query(query);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        // status stays 0 when the cursor has no row, because getInt then throws and the exception
        // is ignored; 0 matches no case below, so nothing happens.
        int status = 0;
        try {
            status = cursor.getInt(columnIndex);
            // Too little space comes as a failure whose reason is 1006; it is switched as 1006.
            if (status == DownloadManager.STATUS_FAILED && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)) == DownloadManager.ERROR_INSUFFICIENT_SPACE) status = DownloadManager.ERROR_INSUFFICIENT_SPACE;
        } catch (Exception ignored) {}
        cursor.close();

        switch (status) {
            case DownloadManager.STATUS_PENDING:
                Toast.makeText(context, "Poor internet connection. Waiting to retry...", Toast.LENGTH_LONG).show();
                break;
            case DownloadManager.STATUS_PAUSED:
                break;
            case DownloadManager.STATUS_RUNNING:
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // Without a context no toast or screen change is possible, so success handling
                // stops before touching any file.
                if (context == null) return;
                // The download lands as a file named by the book id with no extension and is
                // renamed beside itself, so 42 becomes 42.zip before extraction opens the zip
                // path.
                File file = new File(SplashScreen.getDownloadDirectory(splashScreen), SplashScreen.getBookId(splashScreen));
                File newFile = new File(SplashScreen.getDownloadDirectory(splashScreen), SplashScreen.getBookId(splashScreen) + ".zip");
                file.renameTo(newFile);

                // Books unpack under the app's private files directory; mkdir makes only this last
                // folder, whose parent getFilesDir provides.
                File subjectsDirectory = new File(context.getFilesDir() + "/subjects");
                if (!subjectsDirectory.exists())
                    subjectsDirectory.mkdir();
                try {
                    ZipFile zipFile = new ZipFile(SplashScreen.getZipPath(splashScreen));
                    zipFile.extractAll(subjectsDirectory.toString());
                    // The zip is deleted only after a successful extraction; if ZipException is thrown it
                    // stays on disk.
                    new File(SplashScreen.getZipPath(splashScreen)).delete();
                } catch (ZipException ignored) {
                    // An archive that is there but cannot be unpacked installs no book: the failure
                    // shows and nothing moves on. A zip that is not there was another download's.
                    if (new File(SplashScreen.getZipPath(splashScreen)).exists()) {
                        Toast.makeText(context, "Sorry, unable to complete download.", Toast.LENGTH_LONG).show();
                        break;
                    }
                }

                // The next step depends on the simple class name of the context the receiver runs
                // in: the splash screen opens the subjects list, the subjects list rebuilds
                // itself, and the books screen gets a message whose listener recreates it. Any
                // other name only gets the toast below.
                String className = context.getClass().getSimpleName();
                if (subjectsDirectory.exists() && subjectsDirectory.length() != 0 && className.equals("SplashScreen")) {
                    Intent subjectsIntent = new Intent(splashScreen, SubjectsActivity.class);
                    splashScreen.startActivity(subjectsIntent);
                } else if (subjectsDirectory.exists() && subjectsDirectory.length() != 0 && className.equals("SubjectsActivity")) {
                    ((Activity) context).recreate();
                } else if (className.equals("BooksActivity")) {
                        SplashScreen.showMessageFor(splashScreen, context,"Download complete!", new RecreateDialogListener(this, context));
                }
                Toast.makeText(context, "Download complete!", Toast.LENGTH_SHORT).show();
                break;
            case DownloadManager.STATUS_FAILED:
                Toast.makeText(context, "Sorry, unable to complete download.", Toast.LENGTH_LONG).show();
                break;
            // 1006 stands for a failure whose reason is insufficient space (set above).
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                Toast.makeText(context, "Sorry, insufficient space!", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
