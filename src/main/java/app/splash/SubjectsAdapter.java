/*
 * RecyclerView adapter that lists downloadable subject archives. Each row shows a name from
 * subjects and uses the zip name at the same position to query storage under the
 * key_past_questions folder, first for the archive's size and, on click, for its download URL. A
 * click does nothing when both the extracted folder and the zip already sit in the app's Downloads
 * folder. Otherwise the click hands the URL, paths and row views to an ActivityHelper that runs
 * the download, and swaps the download button for a cancel button. Rows are marked non-recyclable,
 * so a holder and the listeners set on it stay with one bound row.
 */
package app.splash;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ActivityHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import com.melnebex.bestbrain.R;
import com.todddavies.components.progressbar.ProgressWheel;

import java.io.File;
import java.util.ArrayList;

public class SubjectsAdapter extends RecyclerView.Adapter {

  /**
   * Indexed in parallel with subjects: the same position gives a row's name and its zip name.
   */
  public ArrayList<String> zipNames;
  public ArrayList<String> subjects;
  public FirebaseStorage storage = FirebaseStorage.getInstance();
  public StorageReference storageRef = storage.getReference();
  public Context context;
  public long fileSize;

  public SubjectsAdapter(Context ctx, ArrayList<String> names, ArrayList<String> ids) {
    subjects = names;
    zipNames = ids;
    context = ctx;
  }

  @Override
  public int getItemCount() {
    // The count comes from subjects alone, so zipNames needs at least as many entries, or binding
    // throws IndexOutOfBoundsException.
    return subjects.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_subject_item,
      parent, false);
    return new SubjectViewHolder(rootView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    SubjectViewHolder holder = ((SubjectViewHolder) viewHolder);
    String subject = subjects.get(position);
    final TextView nameView = holder.nameView, sizeView = holder.sizeView;
    final ImageView downloadButton = holder.downloadButton, cancelButton = holder.cancelButton,
      completeButton = holder.completeButton;
    final ProgressWheel spinner = holder.spinner;
    final RelativeLayout container = holder.container;

    nameView.setText(subject);
    // Each bind starts with the cancel button hidden; it appears only once a download URL has
    // arrived.
    holder.cancelButton.setVisibility(View.GONE);
    final String zipName = zipNames.get(position), zipFileName =
        zipName + ".zip";

    // getExternalFilesDir can return null when external storage is unavailable. In that case no
    // size is fetched and no download listener is set for the row.
    File localDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    if (localDir != null) {
      final String localDirPath = localDir.getAbsolutePath();
      final String localFileName = localDirPath + "/" + zipFileName;

      String keyPastQuestions = context.getString(R.string.key_past_questions);
      // The storage object is named keyPastQuestions/zipName, with no .zip suffix, while the local
      // archive file adds the suffix.
      StorageReference ref = storageRef.child(keyPastQuestions + "/" + zipName);
      Task<StorageMetadata> metadataTask = ref.getMetadata();
      metadataTask.addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
        @Override
        public void onSuccess(StorageMetadata storageMetadata) {
          // Each row keeps its own size, which its startDownload receives.
          holder.fileSize = storageMetadata.getSizeBytes();
          ActivityHelper helper = new ActivityHelper(context);
          String s = helper.formatSize(holder.fileSize);
          sizeView.setText(s);
        }
      });

      downloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The button is disabled at once, so repeated taps cannot start a second URL request for
          // the row.
          downloadButton.setEnabled(false);
          // The download and its archive are named after the book's zip name.
          String folderFullName = localDirPath + "/" + zipName;
          String fileFullName = localDirPath + "/" + zipName + ".zip";
          // The download is skipped only when both the extracted folder and the zip are present;
          // either one on its own lets it go ahead.
          final boolean filesExist = new File(folderFullName).exists() && new File(fileFullName).exists();
          if (filesExist) {
            return;
          }

          view.setEnabled(false);
          final ActivityHelper helper = new ActivityHelper(context, spinner);
          // Being offline only shows a toast; the download URL request below is still made.
          final boolean available = helper.isOnline();
          if (!available) {
            Toast.makeText(context, context.getString(R.string.no_internet_content_short),
              Toast.LENGTH_SHORT).show();
          }
          spinner.setBarColor(Color.TRANSPARENT);

          helper.zipName = zipName;
          helper.folderPath = localDirPath;
          helper.filePath = localFileName;

          Task<Uri> downloadTask = ref.getDownloadUrl();
          downloadTask.addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
              // The row views are attached to the helper only once the URL is known, just before
              // startDownload runs.
              helper.progressWheel = spinner;
              helper.cancelButton = cancelButton;
              helper.completeButton = completeButton;
              holder.downloadButton.setVisibility(View.GONE);
              holder.cancelButton.setVisibility(View.VISIBLE);
              // holder.fileSize is whatever the metadata listener stored; if the URL arrives
              // before the metadata, it is still 0.
              helper.startDownload(context, uri, zipName, subject, holder.fileSize);
              cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  spinner.stopSpinning();
                  holder.cancelButton.setVisibility(View.GONE);
                  holder.downloadButton.setVisibility(View.VISIBLE);
                  // Cancelling relies on startDownload having set the helper's receiver,
                  // downloadManager and downloadId, because it unregisters and removes the
                  // download through them.
                  helper.context.unregisterReceiver(helper.receiver);

                  helper.downloadManager.remove(helper.downloadId);
                  spinner.setContourColor(context.getResources().getColor(R.color.colorPrimary));
                  // Re-enabling the button lets the row start a fresh download after a cancel.
                  downloadButton.setEnabled(true);
                }
              });
            }

          });
          downloadTask.addOnFailureListener(NoOpErrorListener.INSTANCE);
        }
      });
    }
    holder.setIsRecyclable(false);
  }

  /**
   * Holds one row's views and the archive size fetched for it, so the metadata and download
   * callbacks of that row share one state.
   */
  public class SubjectViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView, sizeView;
    public RelativeLayout container;
    public ProgressWheel spinner;
    public ImageView downloadButton, cancelButton, completeButton;
    /**
     * Starts at 0 and is set when the row's metadata request succeeds.
     */
    public long fileSize;

    public SubjectViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.subject_text);
      sizeView = itemView.findViewById(R.id.subject_size);
      container = itemView.findViewById(R.id.download_container);
      spinner = itemView.findViewById(R.id.pw_spinner);
      downloadButton = itemView.findViewById(R.id.download);
      cancelButton = itemView.findViewById(R.id.download_cancel);
      completeButton = itemView.findViewById(R.id.download_complete);
    }
  }
}
