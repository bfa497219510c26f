/*
 * Runs the app's first screen, which either opens the locally stored subjects or walks a new user
 * through getting a book. openSubjects checks for a non-empty subjects folder; without one it
 * needs a network connection and then shows the level dialog. A PIN typed later is looked up in
 * Firestore by validatePin, which goes on to fetchBook, syncBooks and downloadBook. Along the way
 * the activity stores the chosen level, tag, subject ids, Firestore handle and download paths in
 * public fields. The listener classes in app.splash are built with this activity and reach that
 * state through the static accessors near the end.
 */
package com.melnebex.bestbrain.splash_screen;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import app.splash.BookInfoListener;
import app.splash.DownloadStepListener;
import app.splash.HideProgressListener;
import app.splash.DismissDialogListener;
import app.splash.CodeSubmitListener;
import app.splash.NoOpPinInputListener;
import app.splash.LevelDialogListener;
import app.splash.SplashDialogListener;
import app.splash.SubjectsAdapter;
import app.splash.StringPairCallback;
import app.splash.SplashCheckAction;
import app.splash.SplashNavigateAction;
import app.splash.FinishAppDialogListener;
import app.splash.RetryDialogListener;
import app.splash.CancelExitListener;
import app.splash.FinishActivityListener;
import app.splash.SplashDownloadReceiver;
import app.splash.SplashCallback;

import app.subjects.Subject;

import app.ui2.ActivityHelper;
import app.ui2.BackToSubjectsListener;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.subjects.SubjectsActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreen extends AppCompatActivity implements Animation.AnimationListener {

    public static int state;
    public DownloadManager downloadManager;
    /**
     * subjectId holds the decimal string of a Long id and is set by validatePin and
     * fetchSubjectBook; downloadDirectory and zipPath are filled only by downloadBook, and tag is
     * reset to "jhs" each time the level dialog opens.
     */
    public String bookTitle, downloadDirectory, zipPath, subjectId, tag;
    public String bookId;
    public ProgressBar progressBar;
    /**
     * Written by the metadata listener in downloadBook and read by its download-URL listener,
     * which asks for twice this many bytes of free space.
     */
    public long fileSize;
    /**
     * bookTitles and bookIds are parallel lists filled by loadBooks' fetch callback, so the same
     * index in each refers to the same book.
     */
    public ArrayList<String> bookTitles = new ArrayList<>();
    public ArrayList<String> bookIds = new ArrayList<>();
    /**
     * Collects every Long book id granted in this activity's lifetime; syncBooks writes it to a
     * new user document or merges it into an existing one.
     */
    public List<Long> subjectIds = new ArrayList<>();
    public FirebaseFirestore databaseRef;
    /**
     * Set to true only by syncBooks, once none of the user's stored books matches subjectIds.
     */
    public boolean needsDownload = false;
    /**
     * Stays false until the first onResume finishes, which lets that first resume skip a second
     * openSubjects.
     */
    public boolean resumed;
    /**
     * -1 means no row is preselected in the level dialog.
     */
    public int selectedLevel;
    public IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * Registered against downloadFilter inside downloadBook after the download URL arrives, so it
     * only hears completions once a download has been attempted.
     */
    public BroadcastReceiver downloadReceiver = new SplashDownloadReceiver(this);

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.splash_screen_activity);
        // The bar is cached before openSubjects, because showLevelDialog is handed this field.
        progressBar = findViewById(R.id.progress_bar);
        openSubjects(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent so that a later getIntent returns the newest one;
        // nothing is reloaded here.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same test as openSubjects: the subjects folder exists and lists at least one entry.
        File subjectsDir = new File(getFilesDir() + "/subjects");
        boolean dirExists = subjectsDir.exists();

        // onCreate has already opened the shelf for the first resume.
        if(dirExists && subjectsDir.list().length != 0 && resumed) {
            openSubjects(this);
        }
        // Set after the check, so the resume that follows onCreate never opens the shelf a second
        // time.
        resumed = true;
    }

    /**
     * With local subjects this starts SubjectsActivity. Without them it returns quietly when
     * offline, because checkConnection has already put up its retry/exit dialog. When online it
     * shows the level dialog using the cached progressBar field, not a parameter.
     */
    public void openSubjects(Context context) {
        File subjectsDir = new File(context.getFilesDir() + "/subjects");
        boolean dirExists = subjectsDir.exists();

        if (dirExists && subjectsDir.list().length != 0) {
            Intent i = new Intent(context, SubjectsActivity.class);
            context.startActivity(i);
        } else {
            if (!checkConnection(context)) return;
            showLevelDialog(context, progressBar);
        }
    }

    /**
     * Reads the user's document, and for each listed book whose folder is missing under
     * files/subjects it fetches the title. Each new id is stored in preferences under the
     * lowercased bookKey and added to bookTitles and bookIds. The whole id list is then handed to
     * retryDownload.
     */
    public void loadBooks(Context context, ProgressBar progressBar) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        ActivityHelper activityHelper = new ActivityHelper(context);
        String uid = new ActivityHelper(context).getUserId();
        final String keyBooks = context.getString(R.string.key_books);
        final String userDataRef = context.getString(R.string.node_users_data);

        databaseRef = FirebaseFirestore.getInstance();
        databaseRef.collection(userDataRef).document(uid).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot snapshot = task.getResult();
                // Read before the exists check; the loop only runs once the document is known to
                // exist.
                List booksIds = (List) snapshot.get(keyBooks);

                if (snapshot.exists()) {
                    // Firestore returns whole numbers as Long, so the list elements are treated as
                    // Long.
                    for (long subjectId : (List<Long>) booksIds) {
                        String localId = String.valueOf(subjectId);
                        File subjectFile = new File(context.getFilesDir() + "/subjects" + "/" + localId);
                        bookIds.clear();
                        bookTitles.clear();

                        if (!subjectFile.exists() && bookTitles.isEmpty()) {
                            // fetchBook answers asynchronously, so these callbacks may still be
                            // running when retryDownload is scheduled below; the navigation action
                            // runs only after its 5000 ms delay.
                            fetchBook(context, databaseRef, String.valueOf(subjectId), (title, id) -> {
                                // Avoid duplication
                                if (!bookIds.contains(id)) {
                                    String bookIdStr = activityHelper.bookKey(title, id).toLowerCase();
                                    // parseInt throws NumberFormatException if the id string is
                                    // not a decimal integer.
                                    activityHelper.putInt(bookIdStr, Integer.parseInt(id));
                                    bookTitles.add(title);
                                    bookIds.add(id);
                                }
                            });
                        }
                    }
                    // This is scheduled once per successful read of an existing document, whether
                    // or not any book needed fetching.
                    retryDownload(context, progressBar, 5000, booksIds, "No book available.");
                }
            } else
                new ActivityHelper(context).showAlert(() -> {}, "Error accessing database!", true);
        });
    }

    /**
     * Returns the helper's network check. When offline it shows a non-cancelable dialog whose
     * buttons retry or exit through the app.splash listeners. When online and ctx's simple class
     * name is SplashScreen, it zooms the logo; findViewById and the animation use this activity,
     * not ctx.
     */
    public final boolean checkConnection(Context ctx) {
        boolean isConnected;
        isConnected = new ActivityHelper(ctx).isNetworkAvailable();
        if (!isConnected) {
            new MaterialDialog.Builder(ctx)
                    .title(R.string.no_internet_title)
                    .content(R.string.no_internet_content)
                    .cancelable(false)
                    .positiveText(R.string.retry)
                    .negativeText(R.string.exit)
                    .onPositive(new RetryDialogListener(this, ctx))
                    .onNegative(new FinishAppDialogListener(this, ctx))
                    .show();
        } else if (ctx.getClass().getSimpleName().equals("SplashScreen")) {
            ImageView img = findViewById(R.id.ic_logo);
            Animation myZoomAnimation = AnimationUtils.loadAnimation(this, R.anim.icon_zoom_in);
            // This activity is the animation listener, and its three callbacks further down do
            // nothing.
            myZoomAnimation.setAnimationListener(this);
            img.startAnimation(myZoomAnimation);
        }
        return isConnected;
    }

    /**
     * Each call resets selectedLevel to -1 and tag to "jhs" before the dialog opens, so the two
     * listeners start from a known default. alwaysCallSingleChoiceCallback makes MaterialDialogs
     * call SplashDialogListener on every tap, not only on the positive button. LevelDialogListener
     * receives the Firestore node names and uid so it can act on the chosen level.
     */
    public final void showLevelDialog(Context context, ProgressBar progressBar) {
        ActivityHelper activityHelper = new ActivityHelper(context);
        String uid = activityHelper.getUserId();
        final String userDataRef = getString(R.string.node_users_data);
        final String freeBooksRef = getString(R.string.node_free_books);
        final String keyBooks = getString(R.string.key_books);
        selectedLevel = -1;
        final String jhs = "jhs";
        tag = jhs;
        if (progressBar != null) progressBar.setVisibility(View.GONE);

        new MaterialDialog.Builder(context)
                .title(R.string.exam_level_title)
                .items(R.array.exam_level)
                .cancelable(false)
                .itemsCallbackSingleChoice(selectedLevel, new SplashDialogListener(this))
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.choose)
                .onPositive(new LevelDialogListener(this, progressBar, context, userDataRef,
                        uid, freeBooksRef, keyBooks, activityHelper))
                .show();
    }

    /**
     * Asks for a code of at most 11 characters; past that limit MaterialDialogs shows the counter
     * in red. enrolledSubjectsAdapter may be null, as when showSubjectsDialog opens this dialog,
     * and it is passed unchanged to CodeSubmitListener.
     */
    public void showPinDialog(Context context, ProgressBar progressBar, RecyclerView.Adapter enrolledSubjectsAdapter) {
        final int maxCharacters = 11;
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        new MaterialDialog.Builder(context)
                .title(R.string.registration_title)
                .content(R.string.enter_pin)
                .cancelable(false)
                .inputRange(0, maxCharacters, context.getResources().getColor(R.color.material_red_500))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(R.string.pin_hint, R.string.input_prefill, new NoOpPinInputListener(this))
                .positiveText(R.string.submit)
                .onPositive(new CodeSubmitListener(this, context, progressBar, enrolledSubjectsAdapter))
                .negativeText(R.string.cancel)
                .onNegative(new DismissDialogListener(this, progressBar, context))
                .alwaysCallSingleChoiceCallback()
                .cancelable(false)
                .show();
    }

    /**
     * Limits attempts per day using a counter and a dd/MM/yyyy date kept in preferences. For
     * example, a count of 10 with today's date blocks entry, while a count of 10 stored under
     * yesterday's date lets the lookup go ahead. This method only reads the counter and date and
     * never updates them.
     */
    public void validatePin(Context context, ProgressBar progressBar, String subCode, RecyclerView.Adapter adapter) {
        final int defaultId = 0;
        final String defaultDate = "";
        final int countLimit = 10;
        ActivityHelper activityHelper = new ActivityHelper(context);
        final String preferencesValidatePinCountKey = context.getString(R.string.pref_validate_pin_count);
        // Without a stored value the count is 0, which is below the limit.
        int count = activityHelper.getInt(preferencesValidatePinCountKey, defaultId);
        final String preferencesValidatePinDateKey = context.getString(R.string.pref_validate_pin_date);
        String oldDate = activityHelper.getString(preferencesValidatePinDateKey, defaultDate);
        long timestamp = new Date().getTime();
        // Formatted in the device's default time zone, so "today" follows local midnight.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(timestamp);

        // Too many PIN attempts on the same day
        if (count >= countLimit && oldDate.equals(today)) {
            final String pinTrialExceededTitle = context.getString(R.string.pin_trial_exceeded_title);
            final String pinTrialExceededMessage = context.getString(R.string.pin_trial_exceeded_message);
            new MaterialDialog.Builder(activityHelper.context)
                    .title(pinTrialExceededTitle)
                    .content(pinTrialExceededMessage)
                    .cancelable(false)
                    .positiveText("OK")
                    .onPositive(new BackToSubjectsListener(activityHelper))
                    .show();
            return;
        }

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        final String node_app_keys = context.getString(R.string.node_app_keys);
        databaseRef = FirebaseFirestore.getInstance();
        // The typed code is used directly as the document id in the app-keys collection; a missing
        // document means the code is unknown or already used.
        databaseRef.collection(node_app_keys).document(subCode).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot snapshot = task.getResult();

                if (snapshot != null && snapshot.exists()) {
                    // The subject field is read as a Long, and its string form becomes the
                    // subjectId field that syncBooks copies.
                    Long subjectId = snapshot.getLong(context.getString(R.string.key_subject));
                    this.subjectId = String.valueOf(subjectId);
                    fetchBook(context, databaseRef, this.subjectId, (title, id) -> {
                        String bookId;
                        String bookTitle;
                        if (id.equals("109")) {
                            // Book 109 also grants books 110 and 111
                            activityHelper.putInt(activityHelper.bookKey("Pretech", "109"), 109);
                            activityHelper.putInt(activityHelper.bookKey("Home Econs", "110"), 110);
                            activityHelper.putInt(activityHelper.bookKey("Visual Arts", "111"), 111);
                            subjectIds.add(109L);
                            subjectIds.add(110L);
                            subjectIds.add(111L);
                            // A null bookId makes syncBooks skip the single-book branch. With 109,
                            // 110 and 111 now in subjectIds (size 3), an existing user document
                            // with no matching book gets all three merged in instead.
                            bookId = null;
                            bookTitle = title;
                        } else {
                            subjectIds.add(subjectId);
                            bookId = id;
                            bookTitle = title;
                        }
                        syncBooks(context, progressBar, bookId, bookTitle, activityHelper);
                        // Scheduled 3000 ms after syncBooks starts, whatever that sync decides,
                        // and it receives the code that was used.
                        activityHelper.postDelayed(3000,
                                new DownloadStepListener(this, activityHelper, progressBar, node_app_keys, subCode));
                    });
                } else {
                    // The dialog reopens with the same adapter, so the user can try again straight
                    // away.
                    showPinDialog(context, progressBar, adapter);
                    Toast.makeText(context, "This serial is either wrong or used!", Toast.LENGTH_SHORT).show();
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                }
            } else {
                // The else branch covers a failed read, not a missing code, which the branch above
                // handles.
                showDbError(context, progressBar);
            }
        });
    }

    /**
     * Reads all_books/{subjectId} and hands the snapshot to BookInfoListener together with the
     * callback. Only a success listener is attached, so if the read fails the callback never runs.
     */
    public void fetchBook(Context context, FirebaseFirestore databaseRef, String subjectId, StringPairCallback callback) {
        final String allBooksRef = "all_books";
        ActivityHelper helper = new ActivityHelper(context);
        databaseRef.collection(allBooksRef).document(subjectId).get()
                .addOnSuccessListener(new BookInfoListener(this, helper, subjectId, callback));
    }

    /**
     * Uses the databaseRef field as it stands, so a Firestore instance must already have been
     * stored there, for example by setDatabaseRef or an earlier lookup.
     */
    public final void fetchSubjectBook(Context context, ProgressBar progressBar, Long id) {
        subjectId = String.valueOf(id);
        fetchBook(context, databaseRef, subjectId, new SplashCallback(this, context, progressBar));
    }

    /**
     * Does nothing when the app's external Downloads folder is unavailable. Otherwise it records
     * the book id, folder and zip path both here and on the helper, then asks Storage for the
     * file's metadata and download URL. The download is queued only if enough space is free.
     */
    public void downloadBook(Context context, String bookId, String bookTitle, ActivityHelper activityHelper) {
        String keyPastQuestions = context.getString(R.string.key_past_questions);

        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            this.bookTitle = bookTitle;
            this.bookId = bookId;
            this.downloadDirectory = externalFilesDir.getAbsolutePath();
            // For a bookId of 42 this gives <external files dir>/Download/42.zip.
            this.zipPath = downloadDirectory + "/" + bookId + ".zip";
            activityHelper.downloadBookId = bookId;
            activityHelper.downloadDirectory = this.downloadDirectory;
            activityHelper.downloadZipPath = this.zipPath;

            StorageReference fileRef = FirebaseStorage.getInstance().getReference().child(keyPastQuestions + "/" + bookId);
            Task<StorageMetadata> metadataTask = fileRef.getMetadata().addOnSuccessListener(metadata -> {
                fileSize = metadata.getSizeBytes();
                Toast.makeText(context, "Downloading " + bookTitle + "...", Toast.LENGTH_SHORT).show();
            });
            // The URL is asked for once the size is known, so the space check below has it.
            metadataTask.continueWithTask(task -> fileRef.getDownloadUrl()).addOnSuccessListener(uri -> {
                long usableSpace, requiredSpace;
                ActivityHelper helper = new ActivityHelper(context);
                // Twice the file size is needed: a 30 MB file needs 60 MB, and the test is strict,
                // so exactly 60 MB free is not enough.
                requiredSpace = fileSize * 2;
                usableSpace = helper.getAvailableSpace();
                if (requiredSpace < usableSpace) {
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    dir.mkdir();
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Either Wi-Fi or mobile data may carry the download, and the file is saved in
                    // the app's external Downloads folder under the bookId as its name.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, bookId)
                            .setTitle(bookTitle);
                    downloadManager.enqueue(request);
                } else {
                    helper.showAlert(() -> {
                        // Only the splash screen closes after the low-space alert; other callers
                        // stay open.
                        if (context.getClass().getSimpleName().equals("SplashScreen")) {
                            helper.closeActivity();
                        }
                    }, "You have low disk space!\nA minimum of " + helper.formatSize(requiredSpace) + " is required.", true);
                }

                // Reached in both branches, so the completion receiver is registered even when
                // nothing was queued because space was short.
                context.registerReceiver(downloadReceiver, downloadFilter);
            });

        }
    }
    
    /**
     * Makes the user's Firestore document list the granted books. A missing document is created
     * holding subjectIds and a server timestamp. For an existing one, any stored id already in
     * subjectIds triggers an "already exists" alert and stops there. If none match, a single
     * bookId is merged in and then either downloaded or opened in SubjectsActivity; with no bookId
     * and several ids, all of them are merged in.
     */
    public void syncBooks(Context context, ProgressBar progressBar, String bookId, String bookTitle, ActivityHelper activityHelper) {
        // The listener below runs later, so it records the book current at this call.
        final String subjectId = this.subjectId;
        String uid = new ActivityHelper(context).getUserId();
        final String userDataRef = context.getString(R.string.node_users_data);
        final String booksRef = context.getString(R.string.node_books);
        // Firestore instance shared through a static field on ActivityHelper, created on first
        // use.
        if (ActivityHelper.firestore == null) {
            ActivityHelper.firestore = FirebaseFirestore.getInstance();
        }
        this.databaseRef = ActivityHelper.firestore;
        databaseRef.collection(userDataRef).document(uid).get().addOnSuccessListener(snapshot -> {
            boolean isExists = snapshot.exists();
            if (!isExists) {
                // Long.valueOf throws if the copied subjectId is not a decimal integer; duplicates
                // are skipped before the new document is written.
                if (subjectId != null && !subjectIds.contains(Long.valueOf(subjectId))) {
                    subjectIds.add(Long.valueOf(subjectId));
                }
                Map<String, Object> data = new HashMap<>();
                data.put("books", subjectIds);
                data.put("timestamp", FieldValue.serverTimestamp());
                // set replaces the whole document, which is safe here only because none existed.
                databaseRef.collection(userDataRef).document(uid).set(data);
            } else {
                DocumentReference ref = databaseRef.collection(userDataRef).document(uid);
                List<Long> purchasedBooks = (List<Long>) snapshot.get("books");
                // When the document has no books field, nothing further happens.
                if (purchasedBooks != null) {
                    boolean isBookExists = false;
                    for (Long serverSubjectId : purchasedBooks) {
                        if (subjectIds.contains(serverSubjectId)) {
                            activityHelper.showAlert(() -> {
                                if (isSplashScreen(context)) {
                                    // finishAffinity closes this activity and every activity below
                                    // it in the same task.
                                    finishAffinity();
                                }
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }, bookTitle + " already exist in your account.\nGo to \"" + context.getString(R.string.nav_my_books) + "\" to download it.", false);
                            isBookExists = true;
                            break;
                        }
                    }
                    if (!isBookExists) {
                        needsDownload = true;
                    }
                    if (!isBookExists && bookId != null) {
                        String bookIdStr = activityHelper.bookKey(bookTitle, bookId).toLowerCase();
                        activityHelper.putInt(bookIdStr, Integer.parseInt(bookId));
                        // arrayUnion adds the id only if it is missing, so repeating the call
                        // leaves no duplicate.
                        ref.update(booksRef, FieldValue.arrayUnion(Long.valueOf(bookId)));
                        // The branch depends on the caller's simple class name; any other caller
                        // is recorded in Firestore and preferences but gets no download and no
                        // navigation.
                        if (context.getClass().getSimpleName().equals("SplashScreen")) {
                            downloadBook(context, bookId, bookTitle, activityHelper);
                        } else if (context.getClass().getSimpleName().equals("SubjectsActivity")) {
                            Activity activity = (Activity) context;
                            Intent i = new Intent(activity, SubjectsActivity.class);
                            i.putExtra("downloading_book_id", Integer.parseInt(bookId));
                            // try-with-resources closes this Realm instance after the transaction,
                            // and executeTransaction rolls back if the lambda throws.
                            try (Realm db = Realm.getDefaultInstance()) {
                                db.executeTransaction(realm -> {
                                    // Replace the stored subjects with the book being downloaded
                                    realm.where(Subject.class).findAll().deleteAllFromRealm();
                                    Subject subject = new Subject();
                                    subject.setBookId(Integer.parseInt(bookId));
                                    subject.setName(bookTitle);
                                    // The cover URL is read from preferences under "cover_" plus
                                    // the book id.
                                    String coverUrl = activityHelper.getString("cover_" + bookId, "");
                                    subject.setUrl(coverUrl);
                                    realm.copyToRealm(subject);
                                });
                            }
                            activity.startActivity(i);
                        }
                    } else if (!isBookExists && subjectIds.size() > 1) {
                        // Merges every collected id in one update; this is the path a multi-book
                        // code (bookId null) takes.
                        ref.update(booksRef, FieldValue.arrayUnion(subjectIds.toArray()));
                        // The check action runs 6000 ms later and is given the same helper and
                        // progress bar.
                        new ActivityHelper(context).postDelayed(6000, new SplashCheckAction(this, context, progressBar, activityHelper));
                    }
                }
            }
        });
    }

    /**
     * Runs SplashNavigateAction after delay milliseconds, handing it the same delay, the id list
     * and the message it falls back to.
     */
    public final void retryDownload(Context context, ProgressBar progressBar, int delay, List<Long> booksIds, String alternativeMessage) {
        ActivityHelper activityHelper = new ActivityHelper(context);
        activityHelper.postDelayed(delay, new SplashNavigateAction(this, progressBar, context, activityHelper, alternativeMessage, delay, booksIds));
    }

    /**
     * HideProgressListener receives the progress bar, so dismissing the alert can act on it.
     */
    public final void showDbError(Context context, ProgressBar progressBar) {
        ActivityHelper activityHelper = new ActivityHelper(context);
        activityHelper.showAlert(new HideProgressListener(this, progressBar), "Sorry, unable to access database.\n"
                + "Your internet connection might be poor.", true);
    }

    /**
     * Lists the titles and ids in a RecyclerView inside a dialog that differs by caller. From
     * SubjectsActivity, Proceed recreates that activity and Cancel dismisses. Otherwise
     * autoDismiss is off, so only the Exit and PIN buttons close the dialog: Proceed either opens
     * SubjectsActivity or shows a snackbar while the dialog stays up.
     */
    public void showSubjectsDialog(Context context, ProgressBar progressBar, ArrayList<String> titles, ArrayList<String> ids) {
        SubjectsAdapter adapter = new SubjectsAdapter(context, titles, ids);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, /*reverseLayout*/false);
        MaterialDialog dialog;
        if (context.getClass().getSimpleName().equals("SubjectsActivity")) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .title(R.string.subjects_list_title)
                    .adapter(adapter, layoutManager)
                    .positiveText(R.string.proceed)
                    .negativeText(R.string.cancel)
                    .cancelable(false)
                    .onPositive((materialDialog, which) -> ((Activity) context).recreate())
                    .onNegative((materialDialog, which) -> materialDialog.dismiss());

            dialog = builder.build();
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .title(R.string.subjects_list_title)
                    .adapter(adapter, layoutManager)
                    .positiveText(R.string.proceed)
                    .negativeText(R.string.exit)
                    .neutralText(R.string.enter_pin_text)
                    .cancelable(false)
                    .autoDismiss(false)
                    .onPositive((materialDialog, which) -> {
                        ActivityHelper activityHelper = new ActivityHelper(context);
                        if (context != null) {
                            File subjectsDir = new File(context.getFilesDir() + "/subjects");
                            String className = context.getClass().getSimpleName();
                            boolean dirExists = subjectsDir.exists();
                            // Opening the shelf also requires that the caller is the splash
                            // screen; in every other case the no-subjects snackbar is shown.
                            if (dirExists && subjectsDir.length() != 0 && className.equals("SplashScreen")) {
                                Intent i = new Intent(context, SubjectsActivity.class);
                                context.startActivity(i);
                            } else {
                                String message = context.getString(R.string.no_subjects);
                                // The snackbar attaches to the root content view of the helper's
                                // activity.
                                Snackbar snackbar = Snackbar.make(((Activity) activityHelper.context).findViewById(android.R.id.content),
                                        message, Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            }
                        }
                    })
                    .onNegative((materialDialog, which) -> {
                        materialDialog.dismiss();
                        // Closes the whole task, not just the dialog.
                        finishAffinity();
                    })
                    .onNeutral((materialDialog, which) -> {
                        materialDialog.dismiss();
                        // Uses this activity as the context and no adapter, because this branch
                        // never runs inside SubjectsActivity.
                        showPinDialog(this, progressBar, /*enrolledSubjectsAdapter*/ null);
                    });

            dialog = builder.build();
        }

        dialog.show();
    }

    /**
     * Only OK gets a listener; Cancel just closes the dialog.
     */
    public final void showMessageDialog(Context context, String message, DialogInterface.OnClickListener okCallback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okCallback)
                .setNegativeButton("Cancel", null)
                .create().show();
    }

    public final boolean isSplashScreen(Context context) {
        // Matches by simple class name, so a subclass of SplashScreen does not count.
        return context.getClass().getSimpleName().equals("SplashScreen");
    }

    // Accessors used by the listeners of app.splash
    public static int getSelectedLevel(SplashScreen screen) {
        return screen.selectedLevel;
    }

    public static String getTag(SplashScreen screen) {
        return screen.tag;
    }

    public static void setDatabaseRef(SplashScreen screen, FirebaseFirestore databaseRef) {
        screen.databaseRef = databaseRef;
    }

    public static FirebaseFirestore getDatabaseRef(SplashScreen screen) {
        return screen.databaseRef;
    }

    public static List<Long> getSubjectIds(SplashScreen screen) {
        return screen.subjectIds;
    }

    public static DownloadManager getDownloadManager(SplashScreen screen) {
        return screen.downloadManager;
    }

    public static String getDownloadDirectory(SplashScreen screen) {
        return screen.downloadDirectory;
    }

    public static String getBookId(SplashScreen screen) {
        return screen.bookId;
    }

    public static String getZipPath(SplashScreen screen) {
        return screen.zipPath;
    }

    public static void showLevelDialogFor(SplashScreen screen, Context context, ProgressBar progressBar) {
        screen.showLevelDialog(context, progressBar);
    }

    public static boolean checkConnectionFor(SplashScreen screen, Context context) {
        return screen.checkConnection(context);
    }

    public static void openSubjectsFor(SplashScreen screen, Context context, ProgressBar progressBar) {
        screen.openSubjects(context);
    }

    public static void retryDownloadFor(SplashScreen screen, Context context, ProgressBar progressBar, int delay, List<Long> booksIds, String alternativeMessage) {
        screen.retryDownload(context, progressBar, delay, booksIds, alternativeMessage);
    }

    public static void showMessageFor(SplashScreen screen, Context context, String message, DialogInterface.OnClickListener okCallback) {
        screen.showMessageDialog(context, message, okCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled here; every code still reaches super below.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                File subjectsDir = new File(this.getFilesDir() + "/subjects");
                // Both outcomes of this check call checkConnection, which shows the offline dialog
                // or starts the logo animation.
                boolean dirExists = subjectsDir.exists() && subjectsDir.length() != 0;

                boolean firstRun = prefs.getBoolean(this.getString(R.string.first_time), false);

                if (firstRun && dirExists)
                    checkConnection(this);
                else {
                    checkConnection(this);

                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // mark first time has ran.
                    prefsEditor.putBoolean(this.getString(R.string.first_time), true);
                    // commit writes synchronously, so the first-run flag is saved before
                    // openSubjects goes on.
                    prefsEditor.commit();
                }

                // When no local subjects exist this reaches openSubjects' own checkConnection,
                // which runs the network check again.
                openSubjects(this);
            } else {
                Toast.makeText(this, "Permission required", Toast.LENGTH_LONG).show();
                // Denial shows a toast and closes the splash screen.
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty because only the listener registration in checkConnection is needed; nothing reacts to
     * the animation's progress.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * super is not called, so Back alone never leaves; closing goes through
     * FinishActivityListener, and CancelExitListener handles the No button.
     */
    @Override
    public void onBackPressed() {
        new MaterialDialog.Builder(this)
                .content(R.string.exit_app)
                .cancelable(false)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new FinishActivityListener(this))
                .onNegative(new CancelExitListener(this))
                .show();
    }
}
