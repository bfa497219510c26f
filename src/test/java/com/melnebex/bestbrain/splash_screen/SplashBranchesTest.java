/*
 * Covers the error and rule branches of the splash screen and the PIN dialog. It reuses
 * SplashScreenTest's static helpers to seed Firestore, lay out dialog rows, choose a level, enter
 * codes and complete downloads. setUp resets Firestore, points the storage root at a temporary
 * folder and publishes book 101 with its archive. Each test then adds the owned books, free books
 * or app keys it needs. Results are read from the latest dialog, toasts, started intents, the
 * download manager and files under the app's storage.
 */
package com.melnebex.bestbrain.splash_screen;

import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.book;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.chooseLevel;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.dialog;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.doc;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.download;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.idle;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.put;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.row;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.submitPin;
import static com.melnebex.bestbrain.splash_screen.SplashScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import app.ui2.ActivityHelper;

/** The rules and error paths that the start, level, my-books and PIN paths rest on. */
@RunWith(RobolectricTestRunner.class)
public class SplashBranchesTest {

    /**
     * The toast expected both for a code with no app_keys document and for one already redeemed.
     */
    static final String WRONG = "This serial is either wrong or used!";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    String uid;

    @Before
    public void setUp() throws Exception {
        FirebaseFirestore.clearAll();
        app = RuntimeEnvironment.getApplication();
        // The id under which this user's owned books are stored in users_data.
        uid = new ActivityHelper(app).getUserId();
        System.setProperty("storage.root", tmp.getRoot().getPath());
        book(tmp.getRoot(), "101", "Mathematics");
    }

    @Test
    public void offlineRetryAsksAgainAndExitClosesTheApp() {
        // With no active network the start path reports no connection; the network stays removed,
        // so Retry only brings another such dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        MaterialDialog first = dialog();
        first.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Retry builds a new dialog object rather than keeping the first one, and the new one
        // carries the same title.
        assertTrue(dialog() != first && dialog().isShowing());
        assertEquals("No internet connection", dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLevelMustBePickedAndDatabaseErrorsAreShown() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        MaterialDialog level = dialog();
        // Confirming with no row chosen shows a toast and a new dialog; getItems being non-null
        // tells that the new one is a list.
        level.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Which level are you?"));
        assertTrue(dialog() != level && dialog().getItems() != null);

        // users_data cannot be read: the level dialog comes back
        level = dialog();
        row(level, 1).performClick();
        // Armed before the confirm, so the first read that the confirm makes is the one that
        // fails.
        FirebaseFirestore.failNextCall(new IllegalStateException("UNAVAILABLE"));
        level.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(dialog() != level && dialog().getItems() != null);

        // free_books cannot be read: the database message, whose OK hides the progress bar
        level = dialog();
        row(level, 1).performClick();
        level.getActionButton(DialogAction.POSITIVE).performClick();
        // Armed after the confirm and before idling, so the users_data read succeeds and the
        // failure lands on the free_books read that follows it.
        FirebaseFirestore.failNextCall(new IllegalStateException("UNAVAILABLE"));
        idle();
        assertTrue(dialog().getContentView().getText().toString().startsWith("Sorry, unable to access database."));
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.GONE, splash.progressBar.getVisibility());
    }

    @Test
    public void anArchiveThatFailsToUnpackLeavesNoBook() throws Exception {
        // The only free jhs book is 101, so download request 0 is its archive. Feeding it bytes
        // that are not a zip must leave no subjects/101 folder, a failure toast and no shelf.
        put("free_books/jhs", "books", Arrays.asList(101L));
        SplashScreen splash = chooseLevel(0);
        splash.downloadReceiver.onReceive(splash, download(splash, 0, "101", "not a zip".getBytes()));
        assertFalse(new File(splash.getFilesDir(), "subjects/101").exists());
        assertEquals("Sorry, unable to complete download.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void myBooksWithoutASizeOrNothingOnTheDevice() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(101L, 102L));
        // Book 102 has a name but no archive under past_questions, so its size cell stays empty
        // while 101 shows a byte count ending in B.
        put("all_books/102", "name", "English Language");   // no archive in Storage
        SplashScreen splash = chooseLevel(0);
        MaterialDialog books = dialog();
        assertEquals("Mathematics", text(row(books, 0), R.id.subject_text));
        assertTrue(text(row(books, 0), R.id.subject_size).endsWith(" B"));
        assertEquals("English Language", text(row(books, 1), R.id.subject_text));
        assertEquals("", text(row(books, 1), R.id.subject_size));

        // With nothing unpacked, confirming shows the no_subjects text on the splash window, keeps
        // the book list open and starts no activity.
        books.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(shows(splash.getWindow().getDecorView(), splash.getString(R.string.no_subjects)));
        assertTrue(books.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void myBooksSkipsABookWhoseDownloadIsAlreadyOnTheDevice() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(101L));
        SplashScreen splash = chooseLevel(0);
        // A 101 folder and 101.zip already in the app's external downloads folder make the
        // download button enqueue nothing.
        File downloads = splash.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        new File(downloads, "101").mkdirs();
        new File(downloads, "101.zip").createNewFile();
        row(dialog(), 0).findViewById(R.id.download).performClick();
        idle();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void theShelfOpensOnceAndOnlyWhenTheSubjectsFolderHoldsABook() {
        // An empty subjects folder is not enough to open the shelf; the level dialog is shown
        // instead.
        File subjects = new File(app.getFilesDir(), "subjects");
        subjects.mkdirs();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Choose your exam level", dialog().getTitleView().getText().toString());

        // Once the folder holds book 101, creating the splash starts the shelf without any idling,
        // and only once.
        new File(subjects, "101").mkdirs();
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(SubjectsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aNewUsersPinRecordsItsBookOnce() {
        put("app_keys/N1", "subject", 101L);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        // Opens the PIN dialog directly, with no users_data document for this user, so the grant
        // must create the list and hold 101 exactly once.
        splash.showPinDialog(splash, splash.progressBar, null);
        submitPin("N1");
        assertEquals(Arrays.asList(101L), doc("users_data/" + uid).get("books"));
    }

    @Test
    public void noBookToShow() {
        // An existing but empty books list yields the no-book message instead of a book list.
        put("users_data/" + uid, "books", Collections.emptyList());
        chooseLevel(0);
        assertEquals("No book available.", dialog().getContentView().getText().toString());
    }

    @Test
    public void unknownAndUsedCodesAreRefused() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(101L));
        put("app_keys/K7", "subject", 102L);
        book(tmp.getRoot(), "102", "English Language");
        SplashScreen splash = chooseLevel(0);
        // The neutral button of the book list opens the dialog that takes a code.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        submitPin("NOSUCHCODE");
        assertTrue(ShadowToast.showedToast(WRONG));
        assertEquals("Registration", dialog().getTitleView().getText().toString());

        submitPin("K7");
        // Three simulated seconds let the delayed removal of the redeemed key run; a second try
        // with K7 is then refused and enqueues no download, leaving one request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowToast.reset();
        splash.showPinDialog(splash, splash.progressBar, null);
        submitPin("K7");
        assertTrue(ShadowToast.showedToast(WRONG));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void book109AlsoGrants110And111() throws Exception {
        put("users_data/" + uid, "books", Arrays.asList(101L));
        put("app_keys/G1", "subject", 109L);
        book(tmp.getRoot(), "109", "Pretech");
        chooseLevel(0);
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        submitPin("G1");
        // Redeeming a code for 109 appends 109, 110 and 111 after the owned 101, in that order.
        assertEquals(Arrays.asList(101L, 109L, 110L, 111L), doc("users_data/" + uid).get("books"));
        // After eleven simulated seconds the latest dialog lists all four books, with Pretech
        // second as in the stored order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(4, dialog().getRecyclerView().getAdapter().getItemCount());
        assertEquals("Pretech", text(row(dialog(), 1), R.id.subject_text));
    }

    @Test
    public void tenTriesADayFromTheDrawer() {
        SubjectsActivity shelf = Robolectric.buildActivity(SubjectsActivity.class).setup().get();
        MenuItem enterPin = ((NavigationView) shelf.findViewById(R.id.nav_view_subject)).getMenu().findItem(R.id.nav_enter_pin);
        shelf.onNavigationItemSelected(enterPin);
        // Each of ten wrong codes leaves the registration dialog up; an eleventh on the same day
        // brings the too-many-tries dialog.
        for (int i = 0; i < 10; i++) {
            submitPin("WRONG" + i);
            assertEquals("Registration", dialog().getTitleView().getText().toString());
        }
        submitPin("WRONG10");
        assertEquals("Too many tries", dialog().getTitleView().getText().toString());

        // Yesterday in dd/MM/yyyy form, 86400000 ms being 24 hours. Storing it as the last
        // validation date lets the drawer accept a new try, which is then refused only as a wrong
        // code.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        new ActivityHelper(app).putString(app.getString(R.string.pref_validate_pin_date), yesterday);
        shelf.onNavigationItemSelected(enterPin);
        ShadowToast.reset();
        submitPin("WRONG11");
        assertTrue(ShadowToast.showedToast(WRONG));
    }

    /**
     * Depth-first search for a TextView whose text equals the given one. The first match decides
     * the result through isShown, which is false if that view or any ancestor is not visible;
     * later matches are not examined.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
