/*
 * Exercises the splash screen's main paths under Robolectric: the no-network retry and exit
 * dialogs, and choosing a level that grants and downloads free books. It also covers the My books
 * list with its per-row download, and redeeming a PIN code. setUp clears Firestore, points the
 * storage root at a temporary folder and publishes books 101 and 102 there through book. The
 * static helpers below are also used by SplashBranchesTest. They seed and read Firestore
 * documents, lay out dialog rows, pick a level, submit codes and complete download requests.
 */
package com.melnebex.bestbrain.splash_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.subjects.SubjectsActivity;
import com.melnebex.bestbrain.subjects.SubjectsActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.subjects.Subject;
import app.ui2.ActivityHelper;
import io.realm.Realm;

/** Start, level and free books, my books and PIN, as the splash screen joins them. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    String uid;

    @Before
    public void setUp() throws Exception {
        FirebaseFirestore.clearAll();
        app = RuntimeEnvironment.getApplication();
        uid = new ActivityHelper(app).getUserId();
        System.setProperty("storage.root", tmp.getRoot().getPath());
        book(tmp.getRoot(), "101", "Mathematics");
        book(tmp.getRoot(), "102", "English Language");
    }

    @Test
    public void startWithoutNetworkThenRetryAndTheExitDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored before Retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        MaterialDialog noNet = dialog();
        assertEquals("No internet connection", noNet.getTitleView().getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        noNet.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // With the network back, Retry dismisses the offline dialog and the level dialog follows.
        assertFalse(noNet.isShowing());
        assertEquals("Choose your exam level", dialog().getTitleView().getText().toString());

        splash.onBackPressed();
        MaterialDialog exit = dialog();
        // On the exit dialog the negative button only closes it, while the positive button
        // finishes the activity.
        exit.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(exit.isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void levelChoiceDownloadsAndUnpacksTheFreeBooks() throws Exception {
        put("free_books/jhs", "books", Arrays.asList(101L, 102L));
        // Level row 0 is stored as jhs, so free_books/jhs decides the grant. Both ids go to
        // users_data, a Subject per book goes to Realm, and the two downloads become requests 0
        // and 1.
        SplashScreen splash = chooseLevel(0);

        assertEquals("jhs", new ActivityHelper(app).getString("level", null));
        assertEquals(Arrays.asList(101L, 102L), doc("users_data/" + uid).get("books"));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Mathematics", realm.where(Subject.class).equalTo("bookId", 101).findFirst().getName());
            assertEquals("English Language", realm.where(Subject.class).equalTo("bookId", 102).findFirst().getName());
        }
        // Checks that downloadReceiver is registered with the application, then calls it directly
        // for both completed downloads; the second completion starts the shelf.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver == splash.downloadReceiver));
        splash.downloadReceiver.onReceive(splash, download(splash, 0, "101", zip("101")));
        splash.downloadReceiver.onReceive(splash, download(splash, 1, "102", zip("102")));
        Intent shelf = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubjectsActivity.class.getName(), shelf.getComponent().getClassName());
        // The host opens the shelf the splash started; it unpacks what the splash left.
        Robolectric.buildActivity(SubjectsActivity.class, shelf).setup();
        idle();
        assertTrue(new File(splash.getFilesDir(), "subjects/101/files/config.json").isFile());
        assertTrue(new File(splash.getFilesDir(), "subjects/102/files/config.json").isFile());
    }

    @Test
    public void myBooksListsSizesDownloadsCancelsUnpacksAndProceeds() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(101L, 102L));
        SplashScreen splash = chooseLevel(1);
        MaterialDialog books = dialog();
        assertEquals("My books", books.getTitleView().getText().toString());
        View row = row(books, 0);
        assertEquals("Mathematics", text(row, R.id.subject_text));
        // The size cell is the archive's byte length in storage followed by B, for example 150 B
        // for a 150-byte zip.
        assertEquals(zip("101").length + " B", text(row, R.id.subject_size));
        assertEquals("English Language", text(row(books, 1), R.id.subject_text));

        row.findViewById(R.id.download).performClick();
        idle();
        View wheel = row.findViewById(R.id.pw_spinner);
        // isSpinning is read by reflection from the spinner view; it turns on after the download
        // click and off after cancel.
        assertTrue(ReflectionHelpers.<Boolean>getField(wheel, "isSpinning"));
        row.findViewById(R.id.download_cancel).performClick();
        assertFalse(ReflectionHelpers.<Boolean>getField(wheel, "isSpinning"));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // After the cancel no request remains in the download manager.
        assertEquals(0, shadowOf(dm).getRequestCount());

        row.findViewById(R.id.download).performClick();
        idle();
        // Sent with sendBroadcast rather than onReceive, so delivery goes through the receiver the
        // splash registered.
        app.sendBroadcast(download(splash, 1, "101", zip("101")));
        idle();
        assertTrue(new File(splash.getFilesDir(), "subjects/101/files/config.json").isFile());
        // From the list, a completed download is unpacked straight into subjects/101 and the row's
        // complete mark appears.
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_complete).getVisibility());

        books.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming My books with a book unpacked starts the shelf.
        assertEquals(SubjectsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBrokenBookFromMyBooksIsNotMarkedDone() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(101L));
        SplashScreen splash = chooseLevel(1);
        View row = row(dialog(), 0);
        row.findViewById(R.id.download).performClick();
        idle();
        app.sendBroadcast(download(splash, 0, "101", "not a zip".getBytes()));
        idle();
        // A failed unpack gives the failure toast and leaves the row's complete mark hidden.
        assertEquals("Sorry, unable to complete download.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row.findViewById(R.id.download_complete).getVisibility());
    }

    @Test
    public void aKnownPinGrantsItsBookAndIsUsedUp() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(102L));
        put("app_keys/AB12CD34", "subject", 101L);
        chooseLevel(0);
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        submitPin("AB12CD34");

        // The code's book 101 is appended after the owned 102, and a download request whose
        // destination ends in /101 is enqueued.
        assertEquals(Arrays.asList(102L, 101L), doc("users_data/" + uid).get("books"));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath().endsWith("/101"));
        // The key document outlives the redemption and is gone only after three simulated seconds.
        assertTrue(doc("app_keys/AB12CD34").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(doc("app_keys/AB12CD34").exists());
    }

    // ----- helpers

    static void idle() {
        // Advances the main looper by 50 ms and runs the tasks due within it; delayed work such as
        // the three-second key removal stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static MaterialDialog dialog() {
        // The latest Robolectric dialog, cast: null before any dialog, and a ClassCastException if
        // the latest is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static SplashScreen chooseLevel(int level) {
        // Creates a splash, taps the level row at the given index on its first dialog, which must
        // be the level list, and confirms. Five simulated seconds plus one idle let the grants and
        // the dialogs that follow settle before the caller looks.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        MaterialDialog dialog = dialog();
        row(dialog, level).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
        return splash;
    }

    static void submitPin(String code) {
        // Assumes the latest dialog is the PIN dialog with an input field; it types the code and
        // confirms.
        MaterialDialog pin = dialog();
        pin.getInputEditText().setText(code);
        pin.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    static View row(MaterialDialog dialog, int position) {
        RecyclerView list = dialog.getRecyclerView();
        // Measuring and laying out the list at 480 by at most 800 pixels binds its visible rows; a
        // position beyond that height has no holder, and findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void book(File root, String id, String name) throws Exception {
        // Publishes all_books/<id> with a name and cover URL, and writes the book's zip under
        // past_questions/<id> in root, where the screens look for archives and their sizes.
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", name);
        fields.put("cover_url", "http://127.0.0.1/storage/covers/" + id + ".png");
        FirebaseFirestore.getInstance().collection("all_books").document(id).set(fields);
        File object = new File(root, "past_questions/" + id);
        object.getParentFile().mkdirs();
        Files.write(object.toPath(), zip(id));
    }

    /**
     * Writes a one-field document, replacing any document already at that path.
     */
    static void put(String path, String field, Object value) {
        String[] p = path.split("/");
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        FirebaseFirestore.getInstance().collection(p[0]).document(p[1]).set(fields);
    }

    static DocumentSnapshot doc(String path) {
        String[] p = path.split("/");
        // Reads getResult straight after get, which needs the task to be complete when get
        // returns; a missing document gives a snapshot whose exists is false.
        return FirebaseFirestore.getInstance().collection(p[0]).document(p[1]).get().getResult();
    }

    /** A book archive: one folder named after the book, with the config its shelf tile reads. */
    static byte[] zip(String id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // The single entry is <id>/files/config.json, the path the unpack tests later find
            // under subjects; its body is SubjectsActivityTest.COLOR wrapped in braces.
            out.putNextEntry(new ZipEntry(id + "/files/config.json"));
            out.write(("{" + SubjectsActivityTest.COLOR + "}").getBytes());
        }
        return bytes.toByteArray();
    }

    /** DownloadManager's part: the file at the request's destination, status successful, the broadcast. */
    static Intent download(Context context, long id, String name, byte[] data) throws Exception {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Looks up the enqueued request by download id and asserts its destination file name, so a
        // request for the wrong book fails here.
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        File target = new File(shadowOf(request).getDestination().getPath());
        assertEquals(name, target.getName());
        Files.write(target.toPath(), data);
        // Marks the request successful so a status query for this id reports a finished download;
        // the returned intent carries the id and is delivered by the caller.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }
}
