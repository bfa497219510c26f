package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.subjects.Subject;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.subjects.SubjectsActivity;
import com.todddavies.components.progressbar.ProgressWheel;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers shared by the screens: preferences (each value is kept in a preferences file named after
 * its own key), message dialogs, the network check, delayed tasks and book downloads.
 */
public class ActivityHelper {
    /**
     * Static, so every helper shares one instance; no constructor here assigns it.
     */
    public static FirebaseFirestore firestore;

    public Context context;
    // The same object as context, under the name the dialog listeners use.
    public Context activity;
    private String path;
    // Phone numbers filled in by ContactsLoadListener.
    public List<String> contacts = new ArrayList<>();

    // The download target, as the callers name it before starting a download.
    public String downloadBookId, downloadDirectory, downloadZipPath;
    public String bookId, zipPath;
    public String zipName, folderPath, filePath;
    // The download target, as DownloadCompleteReceiver reads it; startDownload sets these.
    public String downloadDir, fileName, downloadPath;

    // Row views of a download started from the splash book list.
    public ProgressWheel progressWheel;
    public ImageView cancelButton, completeButton;
    // The same row views, as DownloadCompleteReceiver reads them.
    public View downloadIcon, progressContainer, doneIcon;
    // Row views of a download started from the shelf.
    public ProgressBar progressBar;
    public TextView statusText;
    public ImageView statusIcon;
    public Dialog progressDialog;

    public DownloadManager downloadManager;
    public long downloadId;
    public BroadcastReceiver receiver;

    /**
     * Leaves context null; preferences, dialogs and the network check all need context set first.
     */
    public ActivityHelper() {
    }

    public ActivityHelper(Context context) {
        this.context = context;
        this.activity = context;
    }

    public ActivityHelper(Context context, String path) {
        this(context);
        // Only readFile() with no argument reads this path.
        this.path = path;
    }

    public ActivityHelper(Context context, ProgressBar progressBar, TextView statusText, ImageView statusIcon) {
        this(context);
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
    }

    public ActivityHelper(Context context, ProgressWheel progressWheel) {
        this(context);
        this.progressWheel = progressWheel;
    }

    /**
     * The whole file at the path given to the constructor, or "" when it cannot be read.
     */
    public String readFile() {
        return readFile(path);
    }

    /**
     * Each line gets a '\n', so the text always ends with one, even when the file did not. If any
     * read fails, the result is "", even when part of the file was read.
     */
    public String readFile(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    /**
     * Every key has its own preferences file named after the key, so a key must be a valid file
     * name; bookKey produces such names.
     */
    private SharedPreferences preferences(String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // commit writes on the calling thread before returning. Its success flag is ignored.
        preferences(key).edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return preferences(key).getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences(key).edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences(key).getString(key, defaultValue);
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        return preferences(key).getBoolean(key, defaultValue);
    }

    public void putPreference(String key, String value) {
        putString(key, value);
    }

    public String getPreference(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String readString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * The saved name of a book folder, used as a screen title.
     */
    public String buildTitle(String folder, String defaultValue) {
        return getString(folder, defaultValue);
    }

    public void saveSubjectName(String folder, String name) {
        putString(folder, name);
    }

    public void saveConfigValue(String folder, String value) {
        saveSubjectName(folder, value);
    }

    /**
     * The preference key that marks a book as bought, e.g. "english_language_12"; it is lower case
     * and safe as a preferences file name.
     */
    public String bookKey(String title, String id) {
        // Each run of characters other than a-z and 0-9 becomes one "_". For example, "Maths &
        // Science!" with id "3" gives "maths & science!_3", and then "maths_science_3". Letters
        // outside a-z are replaced as well.
        return (title + "_" + id).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
    }

    public String composeKey(String title, String id) {
        return bookKey(title, id);
    }

    public String deviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * An id made once for this installation and kept in the preferences; it has no "-", as the
     * payment details carry it as "<bookId>-<userId>".
     */
    public String getUserId() {
        // A null default means no id has been made yet. The first call creates and saves one, and
        // every later call returns that same value.
        String userId = getString("user_id", null);
        if (userId == null) {
            // A UUID without its dashes is 32 hex characters.
            userId = UUID.randomUUID().toString().replace("-", "");
            putString("user_id", userId);
        }
        return userId;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A missing active network and one that is not yet connected both count as offline.
        return network != null && network.isConnected();
    }

    public boolean isConnected() {
        return isOnline();
    }

    public boolean isNetworkAvailable() {
        return isOnline();
    }

    /**
     * Free bytes on the volume that downloads go to.
     */
    public long getAvailableSpace() {
        // Measured on the downloads folder, the same folder startDownload writes to.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getUsableSpace();
    }

    /**
     * A size for people to read, e.g. 12.3 MB.
     */
    public String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // unit is the whole number of 1024-steps. For example, 1536 gives unit 1 and "1.5 KB", and
        // 12897485 gives unit 2 and "12.3 MB". Values below 1024 return earlier, so unit is at
        // least 1. Long.MAX_VALUE gives unit 6, so charAt(unit - 1) always falls within "KMGTPE".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /**
     * Downloads a book into the app's downloads folder under its id, and unpacks it when done
     * (DownloadCompleteReceiver).
     */
    public void startDownload(Context context, Uri uri, String id, String name, long size) {
        // DownloadCompleteReceiver reads these fields, so they are set before the receiver is
        // registered below.
        downloadDir = String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        fileName = id;
        downloadPath = downloadDir + "/" + id + ".zip";
        // The splash row views are copied under the names the receiver reads. They stay null for a
        // helper built without them.
        downloadIcon = cancelButton;
        progressContainer = progressWheel;
        doneIcon = completeButton;
        // Only the helper built with a ProgressWheel has one; the shelf's helper has none.
        if (progressWheel != null) {
            progressWheel.setBarColor(context.getResources().getColor(R.color.colorAccent));
            progressWheel.spin();
        }
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, id)
                .setTitle(name);
        // Completion broadcasts carry a download id; this one is kept to tell this download apart.
        downloadId = downloadManager.enqueue(request);
        // A new receiver is registered for every download, and the field holds only the most
        // recent one.
        receiver = new DownloadCompleteReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public Subject createSubject(String name, String id) {
        Subject subject = new Subject();
        // The id must be a decimal integer, otherwise parseInt throws NumberFormatException. The
        // cover comes from the key "cover_<id>", or "" when none is saved.
        subject.setBookId(Integer.parseInt(id));
        subject.setName(name);
        subject.setUrl(getString("cover_" + id, ""));
        return subject;
    }

    /**
     * Stores the book as being downloaded, so the shelf shows it with its progress.
     */
    public void saveSubject(Subject subject, int id) {
        subject.setBookId(id);
        try (Realm realm = Realm.getDefaultInstance()) {
            // copyToRealmOrUpdate replaces an object stored under the same primary key instead of
            // adding another one. The try block closes the Realm instance afterwards.
            realm.executeTransaction(transaction -> transaction.copyToRealmOrUpdate(subject));
        }
    }

    /**
     * A message with an OK button that runs the callback.
     */
    public void showAlert(Callback callback, String message, boolean cancelable) {
        new MaterialDialog.Builder(context)
                .content(message)
                .cancelable(cancelable)
                .positiveText("OK")
                .onPositive(new CallbackDialogListener(this, callback))
                .show();
    }

    public void showMessage(Callback callback, String message, boolean cancelable) {
        showAlert(callback, message, cancelable);
    }

    public void showError(Callback callback, String message, boolean cancelable) {
        showAlert(callback, message, cancelable);
    }

    public void showDialog(Callback callback, String message, boolean cancelable) {
        showAlert(callback, message, cancelable);
    }

    /**
     * A message whose one button, labelled positiveText, runs the callback.
     */
    public void showDialog(Callback callback, String message, String positiveText, boolean cancelable) {
        new MaterialDialog.Builder(context)
                .content(message)
                .cancelable(cancelable)
                .positiveText(positiveText)
                .onPositive(new CallbackOnClickListener(this, callback))
                .show();
    }

    /**
     * A message whose positive button runs first() and whose cancel button runs second().
     */
    public void showDialog(DualCallback callback, String message, String positiveText, boolean cancelable) {
        new MaterialDialog.Builder(context)
                .content(message)
                .cancelable(cancelable)
                .positiveText(positiveText)
                .negativeText(R.string.cancel)
                .onPositive(new DualCallbackFirstListener(this, callback))
                .onNegative(new DualCallbackSecondListener(this, callback))
                .show();
    }

    /**
     * A question: the positive button runs the callback, cancel only closes the dialog.
     */
    public void showConfirmDialog(Callback callback, String message, String positiveText, boolean cancelable) {
        // Cancel has no handler of its own, so pressing it only closes the dialog.
        new MaterialDialog.Builder(context)
                .content(message)
                .cancelable(cancelable)
                .positiveText(positiveText)
                .negativeText(R.string.cancel)
                .onPositive(new CallbackDismissListener(this, callback))
                .show();
    }

    /**
     * A message with a retry button that runs the callback and an exit button that closes the app.
     */
    public void showRetryDialog(Callback callback, String message, String retryText, boolean cancelable) {
        // Exit runs FinishAffinityCallback; retry runs the caller's callback.
        new MaterialDialog.Builder(context)
                .content(message)
                .cancelable(cancelable)
                .positiveText(retryText)
                .negativeText(R.string.exit)
                .onPositive(new CallbackOnClickListener(this, callback))
                .onNegative(new FinishAffinityCallback(this))
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void runDelayed(int millis, Task task) {
        // Posted to the main looper, so the task runs on the UI thread even when it was scheduled
        // from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, task), millis);
    }

    public void postDelayed(int millis, Task task) {
        runDelayed(millis, task);
    }

    /**
     * Lets the screen draw under a see-through status bar, and sizes the trans_layout strip at the
     * top to the status bar's height so the toolbar stays below it; callers colour the strip.
     */
    public void applyLayout(RelativeLayout transLayout) {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // getIdentifier returns 0 when the framework has no status_bar_height, and the strip then
        // gets zero height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = transLayout.getLayoutParams();
        params.height = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        transLayout.setLayoutParams(params);
        transLayout.setVisibility(View.VISIBLE);
    }

    public void applyTransLayout(RelativeLayout transLayout) {
        applyLayout(transLayout);
    }

    public void setupTransLayout(RelativeLayout transLayout) {
        applyLayout(transLayout);
    }

    /**
     * The name shown for an exam-type folder: "objectives" gives "Objectives", "year 1" gives
     * "Year 1". Lower-casing the result gives the folder name back.
     */
    public CharSequence formatName(String folder) {
        // Only the first character is upper-cased. An empty folder name makes substring throw.
        return folder.substring(0, 1).toUpperCase(Locale.US) + folder.substring(1);
    }

    /**
     * Text for the KaTeX view, which shows HTML: line breaks become <br>.
     */
    public String formatMath(String text) {
        // Only "\n" is replaced, so "\r\n" leaves a "\r" in front of each <br>.
        return text.replace("\n", "<br>");
    }

    public void onAppExit() {
        ((Activity) context).finishAffinity();
    }

    /**
     * Opens this app's page in the Play Store app, or on the web when the store app is missing.
     */
    public void rateApp() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The update button of the forced-update dialog: the app's store page.
     */
    public void retry() {
        rateApp();
    }

    public void returnToSubjects() {
        context.startActivity(new Intent(context, SubjectsActivity.class));
    }

    public void closeActivity() {
        ((Activity) context).finish();
    }

    /**
     * Shares the downloaded flyer, on WhatsApp when it is installed. It starts for a result with
     * request code 1, on which the store grants the discount.
     */
    public void shareFlyer(Context context, boolean viaWhatsApp) {
        File flyer = new File(context.getExternalFilesDir(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()),
                "bb_flyer.png");
        // getUriForFile needs a FileProvider declared with the authority "<package>.fileprovider"
        // whose paths cover the flyer's folder. Otherwise it throws IllegalArgumentException.
        Uri flyerUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", flyer);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, flyerUri);
        // Without this grant, the receiving app cannot read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (viaWhatsApp) {
            share.setPackage("com.whatsapp");
            ((Activity) context).startActivityForResult(share, 1);
        } else {
            ((Activity) context).startActivityForResult(Intent.createChooser(share, "Share via"), 1);
        }
    }

    public MediaPlayer createPlayer(int rawRes) {
        // MediaPlayer.create returns a player that is already prepared, or null when the resource
        // cannot be played.
        return MediaPlayer.create(context, rawRes);
    }

    public void vibrate() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }
}
