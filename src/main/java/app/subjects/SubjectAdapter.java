/*
 * Feeds a RecyclerView whose first rows are subjects still downloading, held as Realm Subject
 * records, and whose remaining rows are installed books read from files/subjects. getItemViewType
 * checks Realm for the subject at a position and returns 1 for a downloading row or 2 for a book
 * row. onCreateViewHolder inflates the matching layout, and onBindViewHolder maps the position
 * into the right list. Downloading rows start their own Firebase Storage download when bound; book
 * rows fill in name, author and year range from the book's files and wire taps to the exam dialog,
 * the cover view and the delete menu.
 */
package app.subjects;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.objective.ExamConfig;
import app.exam.objective.ExamConfigParser;
import app.ui2.ActivityHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.StorageReference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Installed books follow the downloading rows, so a book's index is its position minus
     * subjects.size().
     */
    public final List<BookItem> books;
    public String subjectsPath;
    public Context context;
    public String authorName;
    public String subjectName;
    public final List<Subject> subjects;
    /**
     * Scratch result of the Realm lookup in getItemViewType.
     */
    public boolean found = false;
    public long downloadId;

    public FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Root reference of the default Firebase Storage bucket; download paths are built under it.
     */
    public StorageReference storageRef = storage.getReference();

    public SubjectAdapter(Context context, String subjectsPath, List<BookItem> books, List<Subject> subjects) {
        this.context = context;
        this.subjectsPath = subjectsPath;
        this.books = books;
        this.subjects = subjects;
    }

    @Override
    public int getItemViewType(int position) {
        try (Realm db = Realm.getDefaultInstance()) {
            db.executeTransaction(realm -> {
                RealmResults<Subject> realmResults = realm.where(Subject.class).findAll();

                // With no Subject records at all, or with a position past the downloading rows,
                // the row is a book.
                if (realmResults.size() == 0 || position >= subjects.size()) {
                    found = false;
                    return;
                }

                RealmQuery<Subject> query = realmResults.where();
                // The subject at this position is a downloading row only while a record with its
                // book id is still stored.
                query.equalTo("bookId", subjects.get(position).getBookId());
                Subject result = query.findFirst();

                if (result == null) {
                    found = false;
                    return;
                }

                found = true;
            });
            // found is an adapter field written inside the transaction, so it is only valid right
            // after db.executeTransaction returns.
            if (found) return 1;
            // Example: with 2 downloading subjects and 3 books there are 5 rows; position 3 gives
            // 2, and onBindViewHolder binds books[3 - 2] = books[1].
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DownloadViewHolder) {
            // A position past the downloading list binds the first downloading subject instead of
            // failing.
            position = position >= subjects.size() ? 0 : position;
            Subject downloadItem = subjects.get(position);
            ( (DownloadViewHolder) viewHolder ).bind(downloadItem);
        } else {
            // The same fallback applies to books, and to a position before them; downloading rows
            // come first, so book rows start after them.
            position -= subjects.size();
            position = position >= books.size() || position < 0 ? 0 : position;
            BookItem bookItem = books.get(position);
            SubjectViewHolder subjectViewHolder = (SubjectViewHolder) viewHolder;

            String subjectFolder = bookItem.folderName;
            // Reads files/subjects/<folder>/files/config.json inside the app's files directory as
            // text for the parser.
            String configJson = new ActivityHelper(context, new File(context.getFilesDir(), "subjects/" + subjectFolder + "/files/config.json").getAbsolutePath()).readFile();
            try {
                ExamConfig config = new ExamConfigParser().parseConfig(configJson);
                // The title comes from config.subjectName when present; otherwise it comes from
                // the shared preferences file named after the folder, read with the folder name as
                // key and "Subject name" as default.
                this.subjectName = config.subjectName != null ? config.subjectName : new ActivityHelper(context).context.getSharedPreferences(subjectFolder, Context.MODE_PRIVATE).getString(subjectFolder, "Subject name");

                // A savedSubjectName in the config is stored under the folder name for later
                // reads.
                if (config.savedSubjectName != null)
                    new ActivityHelper(context).saveSubjectName(subjectFolder, config.savedSubjectName);

                this.authorName = config.getAuthorName() != null ? config.getAuthorName() : "";
            } catch (JSONException e) {
                e.printStackTrace();
                // Without a readable config the row shows the saved name and no author, not those
                // of the row bound before.
                this.subjectName = new ActivityHelper(context).buildTitle(subjectFolder, "Subject name");
                this.authorName = "";
            }

            TextView objectiveYearRange = subjectViewHolder.yearRangeView;
            // The year range is built from the names of the files in the book's objectives folder.
            File objectivesPath = new File(context.getFilesDir(), "subjects/" + subjectFolder + "/objectives");
            if (objectivesPath.exists()) {
                String textForYearRange = "";
                File[] files = objectivesPath.listFiles();
                // The range uses the first and last names once sorted. For "2010.json" and
                // "2019.json" it shows "2010 – 2019".
                if (files != null && files.length > 0) {
                    // File sorts by path, and these files share a folder, so the order is by file
                    // name.
                    Arrays.sort(files);
                    textForYearRange = files[0].getName();
                    textForYearRange += " \u2013 " + files[objectivesPath.listFiles().length - 1].getName();
                    textForYearRange = textForYearRange.replace(".json", "");
                    // NOV is replaced before N, so "2015NOV" becomes "2015PC" rather than
                    // "2015PCOV".
                    textForYearRange = textForYearRange.replace("NOV", "PC");
                    textForYearRange = textForYearRange.replace("N", "PC");
                }
                objectiveYearRange.setText(textForYearRange);
            }
            subjectViewHolder.nameView.setText(subjectName);
            subjectViewHolder.authorView.setText(authorName);

            Glide.with(context).load(bookItem.getCoverUrl()).into(subjectViewHolder.iconView);

            // Tapping the cover opens the cover screen and the menu button opens the delete popup;
            // a tap on the row itself is handled in SubjectViewHolder.onClick.
            subjectViewHolder.iconView.setOnClickListener(new BookClickListener(subjectViewHolder, bookItem));

            subjectViewHolder.menuButton.setOnClickListener(new MenuClickListener(subjectViewHolder, bookItem));
        }
    }

    @Override
    public int getItemCount() {
        return books.size() + subjects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // View type 1 is a downloading row; any other value gets the book layout.
        if (viewType == 1) {
            v = inflater.inflate(R.layout.subject_downloading, parent, false);
            return new DownloadViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.subject, parent, false);
            return new SubjectViewHolder(v);

        }
    }

    /**
     * Holder for a book row; it reaches the adapter's lists and context through the outer
     * instance.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // owning adapter, reached from the click listener classes
        public final SubjectAdapter adapter = SubjectAdapter.this;
        public TextView nameView;
        public TextView authorView;
        public TextView yearRangeView;
        public ImageView iconView;
        public ImageView menuButton;

        public SubjectViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.subject_name);
            authorView = view.findViewById(R.id.author_name);
            yearRangeView = view.findViewById(R.id.objective_year_range);
            iconView = view.findViewById(R.id.subject_icon);
            menuButton = view.findViewById(R.id.subject_context_menu);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Maps the row back to its book as onBindViewHolder does; out-of-range positions,
            // including NO_POSITION, fall back to the first book.
            int position = getAdapterPosition() - subjects.size();
            position = (position < books.size() && position >= 0) ? position : 0;
            BookItem item = books.get(position);
            SubjectsActivity subjectsActivity = new SubjectsActivity();
            // The dialog gets the subjects path, the book's folder and the title currently shown
            // in the row.
            subjectsActivity.showExamTypeDialog(v.getContext(), subjectsPath, item.folderName, nameView.getText().toString());
        }
    }

    /**
     * Holder for a downloading row: bind starts the download when no copy of the book is on disk,
     * and a tap opens the book once its folder exists.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView coverView;
        public ProgressBar progressBar;
        public TextView statusView;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.subject_name);
            statusView = itemView.findViewById(R.id.tv_downloading);
            TextView networkErrorText = itemView.findViewById(R.id.tv_network_error);
            coverView = itemView.findViewById(R.id.subject_cover);
            progressBar = itemView.findViewById(R.id.pb_downloading);

            itemView.setOnClickListener(this);
        }

        void bind(Subject downloadItem) {
            final String subjectName = downloadItem.getName();
            titleView.setText(subjectName);

            // The cover skips the disk cache for this row.
            Glide.with(context)
                    .load(downloadItem.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(coverView);

            final String subjectId = String.valueOf(downloadItem.getBookId());

            // Downloads go to the app's own Downloads folder on external storage;
            // getExternalFilesDir returns null when that storage is unavailable, and then nothing
            // is started.
            File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (cacheDir == null) return;

            String cacheDirPath = cacheDir.getAbsolutePath();

            // For book 42 the zip is <dir>/42.zip, the raw download is <dir>/42, and the remote
            // file is <key_past_questions>/42.
            final String zipPath = cacheDirPath + "/" + subjectId + ".zip";

            final String storagePath = context.getString(R.string.key_past_questions);

            StorageReference pathReference = storageRef.child(storagePath + "/" + subjectId);

            // The metadata gives the remote file's size, which is passed to startDownload.
            pathReference.getMetadata().addOnSuccessListener(storageMetadata -> {
                long sizeBytes = storageMetadata.getSizeBytes();
                String extractionPath = cacheDirPath + "/" + subjectId;

                // A download starts only when neither the downloaded file, its zip nor the
                // extracted book folder exists.
                if (!new File(extractionPath).exists() && !new File(zipPath).exists() && !new File(context.getFilesDir(), "subjects/" + subjectId).exists()) {
                    ActivityHelper helper = new ActivityHelper(context, progressBar, statusView, coverView);

                    // Being offline only brings a toast; the download URL is still requested.
                    if (!helper.isConnected()) {
                        Toast.makeText(context, context.getString(R.string.no_internet_content_short),
                                Toast.LENGTH_SHORT).show();
                    }

                    // These helper fields carry the book id, download folder and zip path for the
                    // download that startDownload begins.
                    helper.bookId = subjectId;
                    helper.downloadDirectory = cacheDirPath;
                    helper.zipPath = zipPath;

                    Task downloadUrlTask = pathReference.getDownloadUrl();
                    // Once the download URL is known, the download starts with that URL, id, name
                    // and size, and the row's status text changes.
                    downloadUrlTask.addOnSuccessListener((OnSuccessListener<Uri>) uri -> {
                        helper.startDownload(context, uri, subjectId, subjectName, sizeBytes);

                        statusView.setText("Downloading...");
                    });
                    // A failed URL lookup shows a toast on the main thread and starts nothing.
                    downloadUrlTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> Toast.makeText(context, "Unable to download " + subjectName, Toast.LENGTH_SHORT).show());
                }
            });
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // A row being removed or rebound has no position, and the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            // Downloading rows come first, so the adapter position indexes subjects directly.
            Subject subject = subjects.get(pos);
            String subjectId = String.valueOf(subject.getBookId());

            File subjectFolder = new File(context.getFilesDir() + "/subjects/" + subjectId);
            // The book folder appears only once unpacking is done; until then a tap just reports
            // that the book is still downloading.
            if (subjectFolder.exists()) {
                ActivityHelper helper = new ActivityHelper(context);
                // The subject's name is stored under its id before the exam type dialog opens.
                helper.saveSubjectName(subjectId, subject.getName());

                SubjectsActivity subjectsActivity = new SubjectsActivity();
                subjectsActivity.showExamTypeDialog(view.getContext(), subjectsPath, subjectId, subject.getName());
            } else {
                Toast.makeText(context, "Still downloading...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
