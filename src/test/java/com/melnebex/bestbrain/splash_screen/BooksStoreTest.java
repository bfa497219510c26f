/*
 * Drives the book store screen under Robolectric against an in-memory Firestore seeded in setUp,
 * with a temporary folder set as the storage root. Each test seeds documents with doc and builds a
 * fresh activity with start, which also drains the main looper. It then inspects grid rows through
 * row, or the latest dialog through dialogText. Three things decide what the grid shows, which
 * prices appear and whether the flyer download is requested: the stored level, the owned-book keys
 * written through ActivityHelper, and the files placed under the storage root.
 */
package com.melnebex.bestbrain.splash_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.splash.BooksAdapter;
import app.subjects.Subject;
import app.ui2.ActivityHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The book store (BooksActivity) and its branches. */
@RunWith(RobolectricTestRunner.class)
public class BooksStoreTest {

    /**
     * Temporary folder used as the storage root: book archives live under past_questions and the
     * flyer under app_files, and their presence and sizes feed the screen.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Clears the seed property and all documents first, so each test starts from only what
        // this method and the test itself write.
        System.clearProperty("firestore.seed");
        FirebaseFirestore.clearAll();
        System.setProperty("storage.root", storage.getRoot().getPath());
        storage.newFolder("past_questions");
        // A 2048-byte archive for book 101; the grid reports it as 2.0 KB, which is 2048 / 1024
        // with one decimal.
        Files.write(storage.newFile("past_questions/101").toPath(), new byte[2048]);
        doc("all_books/101", "name", "Mathematics", "cover_url", "http://127.0.0.1/covers/101.png", "cost", 10, "live", true, "level", "jhs");
        doc("all_books/102", "name", "Science", "cost", 12, "live", true, "level", "jhs");
        // Book 103 is not live and 201 belongs to shs, so with the default jhs level only 101 and
        // 102 reach the grid.
        doc("all_books/103", "name", "Old Maths", "cost", 5, "live", false, "level", "jhs");
        doc("all_books/201", "name", "Core Maths", "cost", 15, "live", true, "level", "shs");
        doc("meta_data/app_updates", "force_update", false, "version_standard", 59);
    }

    @Test
    public void gridShowsTheLiveBooksOfTheStoredLevel() {
        ActivityHelper helper = new ActivityHelper(RuntimeEnvironment.getApplication());
        // Storing the key for Science marks it as owned, which makes its row read Paid instead of
        // a price.
        helper.putInt(helper.bookKey("Science", "102"), 102);
        BooksActivity activity = start();

        assertEquals(2, activity.booksList.getAdapter().getItemCount());
        BooksAdapter.BookViewHolder maths = row(activity, 0);
        assertEquals("Mathematics", maths.nameView.getText().toString());
        assertEquals("GH\u023c10", maths.costView.getText().toString());
        assertEquals("2.0 KB", maths.sizeView.getText().toString());
        assertEquals("Science", row(activity, 1).nameView.getText().toString());
        assertEquals("Paid", row(activity, 1).costView.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void aRecycledRowShowsThePriceOfItsNewBook() {
        // Free Maths has no cost field; it becomes the third row, and binding it hides the cost
        // view.
        doc("all_books/104", "name", "Free Maths", "live", true, "level", "jhs");
        ActivityHelper helper = new ActivityHelper(RuntimeEnvironment.getApplication());
        helper.putInt(helper.bookKey("Science", "102"), 102);
        BooksActivity activity = start();
        // Takes the holder of the Science row, which shows Paid, and rebinds it first to the
        // costless book and then to Mathematics. Text, visibility and colour must therefore all be
        // set on each bind rather than kept from the previous book.
        BooksAdapter.BookViewHolder holder = row(activity, 1);
        activity.booksList.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.costView.getVisibility());
        activity.booksList.getAdapter().bindViewHolder(holder, 0);
        assertEquals("GH\u023c10", holder.costView.getText().toString());
        assertEquals(View.VISIBLE, holder.costView.getVisibility());
        assertEquals(activity.getColor(R.color.books_cost), holder.costView.getCurrentTextColor());
    }

    @Test
    public void levelMenuStoresTheLevelAndReloads() {
        BooksActivity activity = start();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.shs, 0);
        // Lets the stored shs choice and the reload run before the preference is read; a fresh
        // activity then lists only book 201.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("shs", new ActivityHelper(activity).getPreference("level", "jhs"));
        BooksActivity reloaded = start();
        assertEquals(1, reloaded.booksList.getAdapter().getItemCount());
        assertEquals("Core Maths", row(reloaded, 0).nameView.getText().toString());
    }

    @Test
    public void upLeavesTheStore() {
        BooksActivity activity = start();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noBooksAfterTenSecondsShowsUnableToAccessDatabase() {
        // All documents are removed and only the update record is put back, so the update check
        // still finds its document while no book ever arrives.
        FirebaseFirestore.clearAll();
        doc("meta_data/app_updates", "force_update", false, "version_standard", 59);
        start();
        // No dialog after nine simulated seconds, the unable-to-access message after ten, so the
        // timeout falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(dialogText().contains("Unable to access database."));
    }

    @Test
    public void databaseErrorShowsItsDialog() {
        // The next Firestore call fails with this exception; the screen is expected to show its
        // error dialog and hide the progress bar.
        FirebaseFirestore.failNextCall(new IllegalStateException("UNAVAILABLE"));
        BooksActivity activity = start();
        assertTrue(dialogText().contains("Sorry, couldn't access database."));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void forcedUpdateToANewerVersionShowsTheUpdateDialog() {
        // Overwrites the update record from setUp with force_update true and version_standard
        // raised from 59 to 60; the positive button must open the Play Store page for the app's
        // package.
        doc("meta_data/app_updates", "force_update", true, "version_standard", 60);
        BooksActivity activity = start();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("Please update app"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.melnebex.bestbrain", store.getDataString());
    }

    @Test
    public void flyerIsDownloadedOnce() throws Exception {
        // The flyer file under app_files and read access to external storage are both in place
        // before the first start, which then enqueues exactly one download for that path.
        storage.newFolder("app_files");
        storage.newFile("app_files/bb_flyer.png");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("app_files/bb_flyer.png"));

        // The host's part: the flyer lands where the download request put it.
        new File(shadowOf(downloads.getRequest(0)).getDestination().getPath()).createNewFile();
        // With the file now at the download destination, a second start enqueues nothing, so the
        // request count stays at one.
        start();
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void viewIconOpensTheCoverWhereATapTogglesTheToolbar() {
        BooksActivity activity = start();
        row(activity, 0).viewButton.performClick();
        Intent cover = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/covers/101.png", cover.getStringExtra("book_url"));

        // Opens the cover screen with the very intent the view button started, so it gets the same
        // book_url extra; each tap on the image flips the toolbar between gone and visible.
        BookCoverActivity coverActivity = Robolectric.buildActivity(BookCoverActivity.class, cover).setup().get();
        View toolbar = coverActivity.findViewById(R.id.toolbar);
        View image = coverActivity.findViewById(R.id.cover_imageView);
        image.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void paidBookDownloadOpensTheShelfWithTheBookDownloading() {
        ActivityHelper helper = new ActivityHelper(RuntimeEnvironment.getApplication());
        // Marks Mathematics as owned, so tapping its row offers DOWNLOAD as the positive action.
        helper.putInt(helper.bookKey("Mathematics", "101"), 101);
        BooksActivity activity = start();
        row(activity, 0).itemView.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("DOWNLOAD", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The download choice starts the shelf with 101 in downloading_book_id and stores a
        // Subject for book 101 in Realm; try-with-resources closes the Realm instance.
        Intent shelf = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectsActivity.class.getName(), shelf.getComponent().getClassName());
        assertEquals(101, shelf.getIntExtra("downloading_book_id", 0));
        try (Realm realm = Realm.getDefaultInstance()) {
            Subject subject = realm.where(Subject.class).findFirst();
            assertEquals(101, subject.getBookId());
        }
    }

    /**
     * Builds a document from alternating field names and values, so fields needs an even length
     * and String names, or the loop throws; the path must have the form collection/document.
     */
    private static void doc(String path, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            data.put((String) fields[i], fields[i + 1]);
        }
        // Only the first two path segments are used, and set replaces any document already stored
        // under that id.
        String[] parts = path.split("/");
        FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]).set(data);
    }

    /**
     * setup takes the activity through create, start and resume; the idle then runs the work it
     * posted to the main looper before the test inspects anything.
     */
    private static BooksActivity start() {
        BooksActivity activity = Robolectric.buildActivity(BooksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static BooksAdapter.BookViewHolder row(BooksActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // and the callers would then fail with a NullPointerException.
        return (BooksAdapter.BookViewHolder) activity.booksList.findViewHolderForAdapterPosition(position);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog == null || !dialog.isShowing());
        StringBuilder texts = new StringBuilder();
        // After failing the test when no dialog is showing, gathers the text of every TextView in
        // the dialog window, one per line, so callers can look for a message with contains
        // wherever it sits.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Depth-first with the parent before its children; a view that is both a TextView and a
     * ViewGroup is read and then searched.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
