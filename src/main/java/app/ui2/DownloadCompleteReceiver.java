package app.ui2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Reacts to DownloadManager completion broadcasts for the helper's current download.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

     public final ActivityHelper helper;
     public DownloadCompleteReceiver(ActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches no download.
        // Other downloads are left to their own receivers.
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (referenceId != helper.downloadId) return;

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(referenceId);
            Cursor c = helper.downloadManager.query(query);

            // moveToFirst's result is unchecked; on an empty cursor status stays 0 through the
            // catch and no case matches.
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = 0;
            try {
                status = c.getInt(columnIndex);
                // Too little space comes as a failure with that reason; it is switched as the reason.
                if (status == DownloadManager.STATUS_FAILED && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)) == DownloadManager.ERROR_INSUFFICIENT_SPACE) status = DownloadManager.ERROR_INSUFFICIENT_SPACE;
            }catch (Exception e){

            }
            c.close();

            switch (status) {
                case DownloadManager.STATUS_PENDING:
                    Toast.makeText(context, "Poor internet connection. Waiting to retry...", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if(helper.progressDialog!=null){helper.progressDialog.dismiss();}
                    //download successful
                    //rename file
                    File downloadedFile=new File(helper.downloadDir,helper.fileName);
                    // The file gains a ".zip" suffix, but unzipping reads downloadPath, so that
                    // path must already name the renamed file.
                    File renamedFile=new File(helper.downloadDir,helper.fileName+".zip");

                    downloadedFile.renameTo(renamedFile);
                    File subjectsDir=new File(context.getFilesDir()+"/"+"subjects");
                    if(!subjectsDir.exists()){
                        // Creates only the last directory level; the files directory itself always
                        // exists.
                        subjectsDir.mkdir();
                    }
                    String zipPath=helper.downloadPath;
                    String unzipLocation=subjectsDir.toString();
                    try {
                        ZipFile zipFile=new ZipFile(zipPath);
                        zipFile.extractAll(unzipLocation);
                        // The archive is deleted only after a successful extraction.
                        new File(zipPath).delete();
                    } catch (ZipException e) {
                        // An archive that is there but cannot be unpacked installs no book, so
                        // the row is not marked done. A zip that is not there was already unpacked
                        // by another receiver.
                        if (new File(zipPath).exists()) {
                            Toast.makeText(context, "Sorry, unable to complete download.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if(helper.downloadIcon!=null) {
                        helper.downloadIcon.setVisibility(View.GONE);
                    }
                    if(helper.progressContainer!=null) {
                        helper.progressContainer.setVisibility(View.GONE);
                    }
                    if(helper.doneIcon!=null) {
                        helper.doneIcon.setVisibility(View.VISIBLE);
                    }

                    //set status bar stuff

                    if(helper.progressBar!=null&&helper.statusText!=null&&helper.statusIcon!=null){
                        helper.progressBar.setVisibility(View.GONE);
                        helper.statusText.setText("Download complete!");
                        helper.statusIcon.setAlpha(1f);
                    }

                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "Sorry, unable to complete download.", Toast.LENGTH_LONG).show();
                    break;
                // This reason code shares the status switch; a failure with that reason is switched
                // as it (set above).
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    Toast.makeText(context, "Sorry, insufficient space!", Toast.LENGTH_LONG).show();
                    break;
            }



    }
}
