/*
 * Robolectric tests for the shelf screen's navigation drawer and back button. setUp creates an
 * empty subjects folder and opens the screen. Each test seeds the Firestore documents a drawer
 * item reads, selects the item with select(), and checks the started intent, the dialog or a saved
 * preference. idle(millis) advances the main looper's clock and then runs whatever is due, which
 * gives delayed Firestore-driven dialogs time to appear. The last test plays the device's part in
 * a PIN-driven download, starting the next shelf from the launched intent.
 */
package com.melnebex.bestbrain.subjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.settings.SettingsActivity;
import com.melnebex.bestbrain.splash_screen.BooksActivity;

import app.ui2.ActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The shelf's drawer and back press. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsDrawerTest {
    Application app;
    SubjectsActivity shelf;

    @Before
    public void setUp() {
        FirebaseFirestore.clearAll();
        app = RuntimeEnvironment.getApplication();
        // An existing but empty subjects folder keeps the shelf from showing its sorting-error
        // dialog, so the latest dialog at the start of a test is one the test itself caused.
        new java.io.File(app.getFilesDir(), "subjects").mkdirs();
        shelf = Robolectric.buildActivity(SubjectsActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void shareRateSettingsAndReportOpenTheirScreens() {
        select(R.id.nav_share);
        // Share launches a chooser, so the actual share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(shelf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=com.melnebex.bestbrain"));
        select(R.id.nav_rating);
        assertEquals("market://details?id=com.melnebex.bestbrain", shadowOf(shelf).getNextStartedActivity().getDataString());
        select(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        select(R.id.nav_report);
        // Report also goes through a chooser; the inner intent must be a mailto for the app's
        // email_address string.
        Intent mail = shadowOf(shelf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + app.getString(R.string.email_address), mail.getDataString());
    }

    @Test
    public void myBooksListsTheUsersBooks() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The user's document lists book 101 and all_books/101 gives its name, so the dialog is
        // expected to show exactly one entry.
        db.collection("users_data").document(new ActivityHelper(app).getUserId()).set(Collections.singletonMap("books", Arrays.asList(101L)));
        db.collection("all_books").document("101").set(Collections.singletonMap("name", "Mathematics"));
        select(R.id.nav_my_books);
        // Five seconds of looper time let the chained Firestore reads finish before the dialog is
        // checked.
        idle(5000);
        assertEquals("My books", dialog().getTitleView().getText().toString());
        assertEquals(1, dialog().getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void enterPinAsksForThePinOnlineAndSaysConnectOffline() {
        select(R.id.nav_enter_pin);
        assertEquals(app.getString(R.string.registration_title), dialog().getTitleView().getText().toString());
        // With the network gone, the same item must show a connect-to-the-internet message instead
        // of the PIN dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(R.id.nav_enter_pin);
        assertEquals("Please connect to the internet.", dialog().getContentView().getText().toString());
    }

    @Test
    public void termsAgreeIsStoredAndOpensTheStore() {
        MaterialDialog terms = openTerms();
        // The two seeded terms lines become the dialog's two items.
        assertEquals(2, terms.getRecyclerView().getAdapter().getItemCount());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(new ActivityHelper(app).getBooleanPref("pref_agree_terms", false));
        assertEquals(BooksActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsAlreadyAgreedOnlyCloses() {
        // The preferences file and the key are both named pref_agree_terms; storing true makes the
        // terms dialog show only an Okay button that closes it without starting anything.
        app.getSharedPreferences("pref_agree_terms", 0).edit().putBoolean("pref_agree_terms", true).commit();
        MaterialDialog terms = openTerms();
        assertEquals("Okay", terms.getActionButton(DialogAction.POSITIVE).getText().toString());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(terms.isShowing());
        assertNull(shadowOf(shelf).getNextStartedActivity());
    }

    @Test
    public void contactListsTheNumbers() {
        FirebaseFirestore.getInstance().collection("contacts").document("telephone")
                .set(Collections.singletonMap("phone_numbers", Arrays.asList("0244000001", "0244000002")));
        select(R.id.nav_contact);
        idle(3000);
        assertEquals(app.getString(R.string.contact_title), dialog().getTitleView().getText().toString());
        assertEquals(2, dialog().getRecyclerView().getAdapter().getItemCount());
    }

    /**
     * Back with the drawer open must close it and must not ask to exit; only a second back shows
     * the exit dialog, and confirming it finishes the screen.
     */
    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        DrawerLayout drawer = shelf.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        shelf.onBackPressed();
        // Forty frames of 20 ms each give 800 ms of looper time, and computeScroll each frame
        // drives the drawer's closing animation to its end.
        for (int frame = 0; frame < 40; frame++) {
            idle(20);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());
        shelf.onBackPressed();
        assertEquals(app.getString(R.string.exit_app), dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(shelf.isFinishing());
    }

    @Test
    public void pinForANewBookDownloadsItOnTopOfTheEarlierShelf() throws Exception {
        // Book 101 exists only in storage and is mapped by the PIN AB12CD34, while the user
        // already owns book 102, whose Chemistry config is written on disk below. The new download
        // must end up beside the book already on the shelf.
        File stored = SubjectsActivityTest.storageObject("101", "Physics");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users_data").document(new ActivityHelper(app).getUserId()).set(Collections.singletonMap("books", Arrays.asList(102L)));
        db.collection("all_books").document("101").set(Collections.singletonMap("name", "Physics"));
        db.collection("app_keys").document("AB12CD34").set(Collections.singletonMap("subject", 101L));
        File config = new File(app.getFilesDir(), "subjects/102/files/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("{" + SubjectsActivityTest.COLOR + ",\"bookFullName\":\"Chemistry\"}").getBytes());
        // The shelf from setUp was opened before book 102 existed, so a fresh one is built to show
        // it.
        shelf = Robolectric.buildActivity(SubjectsActivity.class).setup().get();
        select(R.id.nav_enter_pin);
        dialog().getInputEditText().setText("AB12CD34");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        // The host's part: the shelf the app started opens over the earlier one, the file lands
        // where the request put it, and the download completes. As on a phone, the screen's next
        // frame is laid out before the relaunch that recreate() asks for.
        ActivityController<SubjectsActivity> next = Robolectric.buildActivity(SubjectsActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
        idle(0);
        TextView status = next.get().findViewById(R.id.tv_downloading);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        Files.copy(stored.toPath(), new File(shadowOf(request).getDestination().getPath()).toPath());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Running one task at a time stops the looper right at the status change, leaving any
        // later queued tasks unrun when the layout below is done.
        while (!status.getText().toString().equals("Download complete!")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View decor = next.get().getWindow().getDecorView();
        // Measuring with EXACTLY at the decor's current size and laying it out gives the next
        // frame without changing the window size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        idle(0);
        RecyclerView list = next.get().findViewById(R.id.subject_recyclerview);
        assertEquals(2, list.getChildCount());
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.subject_name)).getText().toString();
        }
        // The order of the two rows is not fixed, so the names are sorted before being compared.
        Arrays.sort(names);
        assertEquals("[Chemistry, Physics]", Arrays.toString(names));
    }

    /**
     * Seeds two terms lines under meta_data/app_rules, opens the terms item and checks the title
     * before handing back the dialog.
     */
    private MaterialDialog openTerms() {
        FirebaseFirestore.getInstance().collection("meta_data").document("app_rules")
                .set(Collections.singletonMap("terms", Arrays.asList("Books are for one phone.", "No refunds.")));
        select(R.id.nav_terms);
        idle(0);
        assertEquals(app.getString(R.string.terms_conditions), dialog().getTitleView().getText().toString());
        return dialog();
    }

    private void select(int item) {
        ((NavigationView) shelf.findViewById(R.id.nav_view_subject)).getMenu().performIdentifierAction(item, 0);
        idle(0);
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * idleFor advances the clock by millis and runs tasks that fall due, then idle runs anything
     * still pending at that time; idle(0) only runs what is already queued.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
