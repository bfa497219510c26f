package com.melnebex.bestbrain.subjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The shelf's drawer and back press (job 8). */
@RunWith(RobolectricTestRunner.class)
public class SubjectsDrawerTest {
    Application app;
    SubjectsActivity shelf;

    @Before
    public void setUp() {
        FirebaseFirestore.clearAll();
        app = RuntimeEnvironment.getApplication();
        new java.io.File(app.getFilesDir(), "subjects").mkdirs();
        shelf = Robolectric.buildActivity(SubjectsActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void shareRateSettingsAndReportOpenTheirScreens() {
        select(R.id.nav_share);
        Intent share = shadowOf(shelf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=com.melnebex.bestbrain"));
        select(R.id.nav_rating);
        assertEquals("market://details?id=com.melnebex.bestbrain", shadowOf(shelf).getNextStartedActivity().getDataString());
        select(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        select(R.id.nav_report);
        Intent mail = shadowOf(shelf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + app.getString(R.string.email_address), mail.getDataString());
    }

    @Test
    public void myBooksListsTheUsersBooks() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users_data").document(new ActivityHelper(app).getUserId()).set(Collections.singletonMap("books", Arrays.asList(101L)));
        db.collection("all_books").document("101").set(Collections.singletonMap("name", "Mathematics"));
        select(R.id.nav_my_books);
        idle(5000);
        assertEquals("My books", dialog().getTitleView().getText().toString());
        assertEquals(1, dialog().getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void enterPinAsksForThePinOnlineAndSaysConnectOffline() {
        select(R.id.nav_enter_pin);
        assertEquals(app.getString(R.string.registration_title), dialog().getTitleView().getText().toString());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(R.id.nav_enter_pin);
        assertEquals("Please connect to the internet.", dialog().getContentView().getText().toString());
    }

    @Test
    public void termsAgreeIsStoredAndOpensTheStore() {
        MaterialDialog terms = openTerms();
        assertEquals(2, terms.getRecyclerView().getAdapter().getItemCount());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(new ActivityHelper(app).getBooleanPref("pref_agree_terms", false));
        assertEquals(BooksActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsAlreadyAgreedOnlyCloses() {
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

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        DrawerLayout drawer = shelf.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        shelf.onBackPressed();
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

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
