/*
 * Robolectric tests for the book shelf screen, SubjectsActivity, driven through files on disk and
 * the Realm store rather than through mocks. Each test first lays out its books with book() as
 * folders under files/subjects/<id>, or as zip archives placed with zip() and storageObject(). It
 * then launches the screen with open(), which also sets the shelf field that list(), the menu
 * clicks and lifecycle calls use. Rows are read back through tile() as "name|author|range"
 * strings, and dialogs through dialog(). Download tests do the device's part by hand: they copy
 * the archive where the request points, mark the request successful and broadcast
 * ACTION_DOWNLOAD_COMPLETE.
 */
package com.melnebex.bestbrain.subjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.chapters.ChapterActivity;
import com.melnebex.bestbrain.exam.ExamActivity;
import com.melnebex.bestbrain.splash_screen.BooksActivity;

import app.subjects.Subject;
import app.subjects.SubjectAdapter;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The shelf: book tiles, archives unpacked, refresh, delete, exam types, store, downloads. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsActivityTest {
    /**
     * JSON fragment without braces; book() and storageObject() wrap it as "{" + COLOR + extra +
     * "}", so any extra config text passed to book() must be empty or start with a comma, as
     * ",\"bookFullName\":\"Core Maths\"" does.
     */
    public static final String COLOR = "\"color\":{\"colorPrimary\":\"3F51B5\",\"colorPrimaryDark\":\"303F9F\","
            + "\"colorAccent\":\"FF4081\",\"textColor\":\"000000\",\"layoutBackground\":\"FFFFFF\",\"timeInMin\":60}";
    Application app;
    /**
     * Set by open() and replaced on every call; it stays null until a test opens the screen, so
     * shelf.get() is only valid after open().
     */
    ActivityController<SubjectsActivity> shelf;

    @Before
    public void setUp() {
        FirebaseFirestore.clearAll();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The year files are created out of order (2015N, 2010, 2012); the expected range runs from
     * the lowest year 2010 to 2015, followed by PC as the tile prints it.
     */
    @Test
    public void tileShowsNameAuthorAndSortedYearRange() throws Exception {
        book("12", ",\"author\":\"Ama\",\"bookFullName\":\"Core Maths\"", "objectives/2015N.json", "objectives/2010.json", "objectives/2012.json");
        assertEquals("Core Maths|Ama|2010 \u2013 2015PC", tile(open(null), 0));
    }

    /**
     * Book 13 has no objectives folder and no bookFullName, so the name has to come from the
     * preferences file "13", key "13"; author and range are expected empty, giving "Biology||".
     */
    @Test
    public void bookWithoutObjectivesShowsSavedNameAndNoRange() throws Exception {
        book("13", "", "essay/");
        app.getSharedPreferences("13", 0).edit().putString("13", "Biology").commit();
        assertEquals("Biology||", tile(open(null), 0));
    }

    /**
     * Book 13 gets a folder with only an essay directory and no config.json at all; book 12 beside
     * it is complete.
     */
    @Test
    public void bookWithoutAConfigShowsItsSavedNameNotTheTileBoundBefore() throws Exception {
        book("12", ",\"author\":\"Ama\",\"bookFullName\":\"Core Maths\"", "essay/");
        new File(app.getFilesDir(), "subjects/13/essay").mkdirs();
        RecyclerView list = open(null);
        SubjectAdapter adapter = (SubjectAdapter) list.getAdapter();
        // The test does not assume which order the adapter lists the two folders in; position is
        // wherever book 13 ended up.
        int position = adapter.books.get(0).folderName.equals("13") ? 0 : 1;
        // The other book's row is bound first and book 13's right after, so a name left over from
        // the earlier bind would show up on book 13's tile; the expected text is the plain
        // "Subject name".
        adapter.bindViewHolder(list.findViewHolderForAdapterPosition(1 - position), 1 - position);
        adapter.bindViewHolder(list.findViewHolderForAdapterPosition(position), position);
        assertEquals("Subject name||", tile(list, position));
    }

    /**
     * No subjects folder is created here, so the shelf is expected to show an error dialog and no
     * rows.
     */
    @Test
    public void noSubjectsFolderShowsErrorAndNoTiles() {
        RecyclerView list = open(null);
        assertEquals(0, list.getChildCount());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error sorting books!", message.getText().toString());
    }

    /**
     * The archive is named just "9" with no extension and holds 9/files/config.json; opening the
     * shelf should unpack it into files/subjects/9, leave the downloads folder empty and show the
     * name from its config.
     */
    @Test
    public void archiveWaitingInDownloadsIsUnpackedOnOpen() throws Exception {
        File archive = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "9");
        zip(archive, "9/files/config.json", "{" + COLOR + ",\"bookFullName\":\"Chemistry\"}");
        open(null);
        assertTrue(new File(app.getFilesDir(), "subjects/9/files/config.json").exists());
        assertEquals(0, archive.getParentFile().list().length);
        assertEquals("Chemistry||", tile(list(), 0));
    }

    /**
     * Book 14 is written after the screen is open, so it can only appear through the refresh menu
     * item; two rows afterwards prove the reload.
     */
    @Test
    public void refreshReloadsTheBooks() throws Exception {
        book("12", "", "objectives/");
        open(null);
        book("14", "", "essay/");
        shadowOf(shelf.get()).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals("Books are up to date!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list().getChildCount());
    }

    /**
     * The delete dialog names the book by its bookNickName, "Maths". The first pass answers no and
     * the folder must survive; the second answers yes, and after idling the folder, the row and
     * the toast are checked.
     */
    @Test
    public void deleteAsksFirstThenRemovesTheBook() throws Exception {
        File folder = book("12", ",\"bookNickName\":\"Maths\"", "objectives/");
        open(null).getChildAt(0).findViewById(R.id.subject_context_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        MaterialDialog confirm = dialog();
        assertEquals("Are you sure you want to delete Maths", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(folder.exists());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(folder.exists());
        assertEquals("Maths deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getChildCount());
    }

    /**
     * Folders are created shuffled; the dialog must list Objectives, Essay and Practicals first,
     * then the years in ascending order, and the solution folder must not appear as a type.
     */
    @Test
    public void tapOpensExamTypesInOrderThenTheExam() throws Exception {
        book("12", ",\"bookFullName\":\"Core Maths\"", "year 2/", "practicals/", "year 3/", "essay/", "year 1/", "objectives/", "solution/");
        Intent exam = pickFirstExamType("Core Maths", "Objectives,Essay,Practicals,Year 1,Year 2,Year 3");
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("12", exam.getStringExtra("subjectName"));
        assertEquals("objectives", exam.getStringExtra("exam_type"));
        assertEquals(new File(app.getFilesDir(), "subjects/12/objectives").getPath(), exam.getStringExtra("exam_directory"));
    }

    /**
     * bookType "textbook" makes the same tap open ChapterActivity instead of ExamActivity.
     */
    @Test
    public void textbookOpensChapters() throws Exception {
        book("15", ",\"bookFullName\":\"Science\",\"bookType\":\"textbook\"", "year 1/");
        Intent chapters = pickFirstExamType("Science", "Year 1");
        assertEquals(ChapterActivity.class.getName(), chapters.getComponent().getClassName());
    }

    @Test
    public void storeButtonOpensTheStore() {
        open(null);
        shelf.get().findViewById(R.id.fab_formula).performClick();
        assertEquals(BooksActivity.class.getName(), shadowOf(shelf.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The current network info is saved so it can be restored later; setting it to null makes the
     * device look offline.
     */
    @Test
    public void storeButtonOfflineShowsNoInternetUntilOnline() {
        open(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shelf.get().findViewById(R.id.fab_formula).performClick();
        MaterialDialog offline = dialog();
        assertEquals(app.getString(R.string.no_internet_title), offline.getTitleView().getText().toString());
        offline.getActionButton(DialogAction.POSITIVE).performClick();
        // Retrying while still offline must show a new dialog rather than keep the old one, and
        // must start nothing.
        assertNotSame(offline, dialog());
        assertNull(shadowOf(shelf.get()).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(BooksActivity.class.getName(), shadowOf(shelf.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each pass runs a full nested scroll on the coordinator: dy 40 scrolls down and must hide the
     * button, dy -40 scrolls up and must show it again. The one-second idle lets the hide and show
     * animations finish before visibility is read.
     */
    @Test
    public void storeButtonHidesOnScrollDownAndComesBackOnScrollUp() {
        RecyclerView list = open(null);
        View fab = shelf.get().findViewById(R.id.fab_formula);
        CoordinatorLayout coordinator = (CoordinatorLayout) fab.getParent();
        for (int dy : new int[] {40, -40}) {
            coordinator.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
            coordinator.onNestedScroll(list, 0, dy, 0, 0, ViewCompat.TYPE_TOUCH);
            coordinator.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // For dy 40 this expects not VISIBLE, and for dy -40 it expects VISIBLE.
            assertEquals(dy < 0, fab.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void downloadingBookShowsAsTileAndIsUnpackedWhenDone() throws Exception {
        // A stored book plus a Realm Subject with the same id, passed as downloading_book_id, is
        // what makes the shelf show a downloading row and queue one DownloadManager request.
        File stored = storageObject("7", "Physics");
        storeSubject(7, "Physics");
        open(new Intent(app, SubjectsActivity.class).putExtra("downloading_book_id", 7));
        View row = list().getChildAt(0);
        assertEquals("Physics", ((TextView) row.findViewById(R.id.subject_name)).getText().toString());
        assertEquals("Downloading...", ((TextView) row.findViewById(R.id.tv_downloading)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pb_downloading).getVisibility());
        // The host's part: the file lands in the downloads folder and the download completes.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The archive lands in the downloads folder under the bare id "7", the same name the
        // open-time unpacking in the archive test uses.
        Files.copy(stored.toPath(), new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "7").toPath());
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Download id 0 is the id under which the shadow manager keeps this test's only request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertTrue(new File(app.getFilesDir(), "subjects/7/files/config.json").exists());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Once the archive is unpacked, the Realm Subject record is expected to be gone, and
            // one row is expected, built from the unpacked config rather than shown as
            // downloading.
            assertEquals(0, realm.where(Subject.class).findAll().size());
        }
        assertEquals("Physics||", tile(list(), 0));
        assertEquals(1, list().getChildCount());
    }

    /**
     * Book 8 is already unpacked on disk, so the downloading_book_id for it must not queue a
     * request, and tapping its row must open the normal exam-type dialog.
     */
    @Test
    public void rowOfAnUnpackedBookIsNotDownloadedAgain() throws Exception {
        book("8", ",\"bookFullName\":\"Geography\"", "essay/");
        storageObject("8", "Geography");
        storeSubject(8, "Geography");
        open(new Intent(app, SubjectsActivity.class).putExtra("downloading_book_id", 8));
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        list().getChildAt(0).performClick();
        assertEquals("Geography", dialog().getTitleView().getText().toString());
    }

    @Test
    public void booksBelowADownloadingRowOpenThemselvesAndATapDuringARefreshIsIgnored() throws Exception {
        book("12", ",\"bookFullName\":\"Core Maths\"", "objectives/");
        book("13", ",\"bookFullName\":\"Biology\"", "essay/");
        storageObject("7", "Physics");
        storeSubject(7, "Physics");
        open(new Intent(app, SubjectsActivity.class).putExtra("downloading_book_id", 7));
        // Row 0 is the downloading book, so rows 1 and 2 are the two unpacked books; their order
        // is not assumed, and the expected first type is chosen from each row's name.
        for (int i = 1; i <= 2; i++) {
            String name = tile(list(), i);
            list().getChildAt(i).performClick();
            MaterialSimpleListAdapter types = (MaterialSimpleListAdapter) dialog().getRecyclerView().getAdapter();
            assertEquals(name.startsWith("Core Maths") ? "Objectives" : "Essay", types.getItem(0).getContent().toString());
        }
        // The old downloading row's view is kept, then the shelf reloads directly through
        // extractSubjects(); a tap on that view during the reload must do nothing, so no toast may
        // appear.
        View downloading = list().getChildAt(0);
        shelf.get().extractSubjects();
        ShadowToast.reset();
        downloading.performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void downloadingRowIsStillShownOnReturnFromAnotherScreen() throws Exception {
        storageObject("7", "Physics");
        storeSubject(7, "Physics");
        open(new Intent(app, SubjectsActivity.class).putExtra("downloading_book_id", 7));
        // A full stop and restart round trip, as when the user comes back from another screen,
        // must still show the single downloading row.
        shelf.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, list().getChildCount());
        assertEquals("Physics", ((TextView) list().getChildAt(0).findViewById(R.id.subject_name)).getText().toString());
    }

    @Test
    public void brokenDownloadKeepsItsDownloadingRow() throws Exception {
        storageObject("7", "Physics");
        storeSubject(7, "Physics");
        open(new Intent(app, SubjectsActivity.class).putExtra("downloading_book_id", 7));
        // The broken file is written at the destination recorded in the request itself, rather
        // than at a path the test builds.
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), "not a zip".getBytes());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals("Sorry, unable to complete download.", ShadowToast.getTextOfLatestToast());
        try (Realm realm = Realm.getDefaultInstance()) {
            // The failed download must leave the Realm Subject in place, so the book can still be
            // downloaded later.
            assertEquals(1, realm.where(Subject.class).findAll().size());
        }
    }

    /**
     * An archive that cannot be unpacked must not be lost: after the open and a later pause and
     * resume, the downloads folder must hold exactly one file, 9.zip.
     */
    @Test
    public void brokenArchiveKeepsItsNameOnLaterOpens() throws Exception {
        File downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Files.write(new File(downloads, "9").toPath(), "not a zip".getBytes());
        open(null);
        shelf.pause().resume();
        assertEquals("[9.zip]", java.util.Arrays.toString(downloads.list()));
    }

    /**
     * Each call makes a new temp directory, points the storage.root system property at it, and
     * writes a one-entry zip at past_questions/<id>. The zip holds <id>/files/config.json with the
     * given name. It is returned so a test can copy it to where a download lands;
     * SubjectsDrawerTest uses it too.
     */
    static File storageObject(String id, String name) throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("storage.root", storage.getPath());
        File object = new File(storage, "past_questions/" + id);
        zip(object, id + "/files/config.json", "{" + COLOR + ",\"bookFullName\":\"" + name + "\"}");
        return object;
    }

    /**
     * Writes one Subject with the given id and name into the default Realm inside a transaction;
     * try-with-resources closes the instance afterwards.
     */
    private static void storeSubject(int id, String name) {
        Subject subject = new Subject();
        subject.setBookId(id);
        subject.setName(name);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(subject));
        }
    }

    /**
     * Opens the shelf, taps the first row and checks the dialog title and its comma-joined type
     * list, e.g. "Year 1" for a single year folder. Then it taps the first type, checks the dialog
     * closed, and returns the intent that was started.
     */
    private Intent pickFirstExamType(String title, String types) {
        open(null).getChildAt(0).performClick();
        MaterialDialog dialog = dialog();
        assertEquals(title, dialog.getTitleView().getText().toString());
        MaterialSimpleListAdapter adapter = (MaterialSimpleListAdapter) dialog.getRecyclerView().getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.append(i == 0 ? "" : ",").append(adapter.getItem(i).getContent());
            // Icons are drawn for objectives, essay and practicals only.
            assertEquals(adapter.getItem(i).getContent().toString().startsWith("Year"), adapter.getItem(i).getIcon() == null);
        }
        assertEquals(types, shown.toString());
        // The dialog's list has no child views until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 500, 1000);
        dialog.getRecyclerView().getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(shelf.get()).getNextStartedActivity();
    }

    /**
     * Creates files/subjects/<id> with files/config.json made from COLOR plus config. Each entry
     * ending in "/" becomes a folder; any other entry becomes a file holding "{}", with its parent
     * folders created first. Returns the book folder.
     */
    private File book(String id, String config, String... entries) throws Exception {
        File folder = new File(app.getFilesDir(), "subjects/" + id);
        new File(folder, "files").mkdirs();
        Files.write(new File(folder, "files/config.json").toPath(), ("{" + COLOR + config + "}").getBytes());
        for (String entry : entries) {
            File file = new File(folder, entry);
            file.getParentFile().mkdirs();
            if (entry.endsWith("/")) file.mkdirs(); else Files.write(file.toPath(), "{}".getBytes());
        }
        return folder;
    }

    /**
     * Writes a zip with a single entry holding text; closing the stream on leaving the block is
     * what finishes the archive.
     */
    private static void zip(File out, String entry, String text) throws Exception {
        out.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes());
        }
    }

    /**
     * A null intent launches the screen the default way; idling afterwards lets work posted during
     * setup finish before the list is read.
     */
    private RecyclerView open(Intent intent) {
        shelf = Robolectric.buildActivity(SubjectsActivity.class, intent).setup();
        idle();
        return list();
    }

    private RecyclerView list() {
        return shelf.get().findViewById(R.id.subject_recyclerview);
    }

    /**
     * Joins the row's name, author and year-range text with "|", so empty fields show as adjacent
     * bars, as in "Biology||".
     */
    private static String tile(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        return ((TextView) row.findViewById(R.id.subject_name)).getText() + "|" + ((TextView) row.findViewById(R.id.author_name)).getText()
                + "|" + ((TextView) row.findViewById(R.id.objective_year_range)).getText();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
