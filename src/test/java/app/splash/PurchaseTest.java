/*
 * Drives the book store screen from tapping the first book row through the phone-number dialog to
 * the payment answer. Each test starts with one book, id 101 costing 10, plus update metadata in
 * Firestore, a payment server at the app's payment_base_url, and a freshly built BooksActivity.
 * The helpers form the usual cycle: submit clears lastRequest and sends PHONE, awaitAnswer polls
 * until the adapter allows purchases again, and retryLater clears the five-minute lock so the next
 * submit is not refused for time. Assertions read dialog texts, Firestore documents, Realm records
 * and started intents.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.payment.server.PaymentServer;
import app.subjects.Subject;
import app.ui2.ActivityHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.splash_screen.BooksActivity;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Buying a book with mobile money, and the rules and error paths of the purchase. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static final String PHONE = "0241234567";
    private BooksActivity activity;

    @Before
    public void setUp() throws Exception {
        // StartApp sets both properties; clearing them keeps its seed file and storage folder from
        // reaching these tests when both run in one JVM.
        System.clearProperty("firestore.seed");
        System.clearProperty("storage.root");
        FirebaseFirestore.clearAll();
        Map<String, Object> book = new HashMap<>();
        book.put("name", "Mathematics");
        book.put("cover_url", "http://127.0.0.1/covers/101.png");
        // Later checks build on this cost: total_amount 10.0 after a payment, and cost text ending
        // in 10, or in 9 after the share discount.
        book.put("cost", 10);
        book.put("live", true);
        book.put("level", "jhs");
        FirebaseFirestore.getInstance().collection("all_books").document("101").set(book);
        Map<String, Object> updates = new HashMap<>();
        updates.put("force_update", false);
        updates.put("version_standard", 59);
        FirebaseFirestore.getInstance().collection("meta_data").document("app_updates").set(updates);
        // the fixed port of the payment_base_url setting; another run of the suite may hold it a while
        for (int tries = 0; ; tries++) {
            try {
                PaymentServer.start(activityContext().getString(R.string.payment_base_url));
                break;
            } catch (BindException busy) {
                // Retries every 100 ms: tries 0 to 599 each sleep once, about 60 seconds in all,
                // and then try 600 rethrows, so a port that never frees fails the setup instead of
                // hanging.
                if (tries == 600) throw busy;
                Thread.sleep(100);
            }
        }
        // the host's clock shows this day, as the device's does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Granted before the activity is built, so the permission is already in place at its first
        // lifecycle call.
        shadowOf(activityContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(BooksActivity.class).setup().get();
        // setup runs the activity to resumed, and idle drains what it posted to the main looper,
        // so row() can find the holder at position 0.
        idle();
    }

    @After
    public void tearDown() {
        PaymentServer.stop();
    }

    @Test
    public void paidPurchaseRecordsThePaymentAndOpensTheShelfWithTheBookDownloading() throws Exception {
        PaymentServer.answerPaid();
        // The paid answer is held back until release, so the state while a purchase is running can
        // be checked first.
        PaymentServer.holdAnswers();
        submit();
        // Advances the main looper clock by two seconds; a countdown from 05:00 therefore has to
        // read 04:58.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.timerText.getVisibility());
        assertEquals("04:58", activity.timerText.getText().toString());
        // Neither Back nor the up arrow may leave while the purchase runs: the activity stays open
        // and a dialog about the ongoing purchase shows instead.
        activity.onBackPressed();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.isFinishing());
        assertTrue(dialogText().contains("On going book purchase"));

        PaymentServer.release();
        // purchaseAllowed turning true again is taken as the sign that the released answer was
        // handled.
        awaitAnswer();
        assertEquals(PHONE, PaymentServer.lastRequest.get("phone_number"));
        assertEquals(View.GONE, activity.timerText.getVisibility());
        String uid = new ActivityHelper(activity).getUserId();
        // The book-level document and the user's month document must each hold a total of 10.0,
        // the single payment of the cost seeded in setUp.
        assertEquals(10.0, field("payments/101", "total_amount"));
        assertEquals(10.0, field("payments/101/" + uid + "/0000_month_amount", "total_amount"));
        // Counts documents in the user's collection that match both the book name and PHONE; the
        // month document lacks those fields and is not counted, so exactly one hit means the
        // payment was recorded once, with the entered number.
        int payments = 0;
        for (DocumentSnapshot payment : FirebaseFirestore.getInstance().collection("payments").document("101")
                .collection(uid).get().getResult()) {
            payments += "Mathematics".equals(payment.getString("book_name")) && PHONE.equals(payment.getString("phone_number")) ? 1 : 0;
        }
        assertEquals(1, payments);
        // The shelf must start with the bought book's id as downloading_book_id, and Realm must
        // hold a Subject for book 101.
        Intent shelf = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectsActivity.class.getName(), shelf.getComponent().getClassName());
        assertEquals(101, shelf.getIntExtra("downloading_book_id", 0));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(101, realm.where(Subject.class).findFirst().getBookId());
        }
        // With the purchase over, Back now finishes; a freshly built store must show the row as
        // Paid, so the paid state outlasts the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(BooksActivity.class).setup().get();
        idle();
        assertEquals("Paid", row().costView.getText().toString());
    }

    /**
     * Walks the per-phone daily counter: the first try goes straight on, the second needs CONTINUE
     * in a warning dialog, and the third is refused for the day; a record dated yesterday, or with
     * count 0 today, lets a try through again.
     */
    @Test
    public void attemptLimitsPerPhoneAndDay() throws Exception {
        submit();
        awaitAnswer();
        assertNotNull("first try goes on", PaymentServer.lastRequest);

        // Clears only the five-minute lock, so the per-day counter alone decides what the next
        // submit does.
        retryLater();
        submit();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getContentView().getText().toString().startsWith("You only have a few tries"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        awaitAnswer();
        assertNotNull("CONTINUE goes on", PaymentServer.lastRequest);

        retryLater();
        submit();
        assertTrue(dialogText().contains("Please try tomorrow"));
        // A refusal for the day must not leave purchases blocked in the adapter.
        assertTrue(activity.booksAdapter.purchaseAllowed);

        // Count 2 but a day old: the old count no longer applies and the try must reach the
        // server.
        record(2, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        retryLater();
        submit();
        awaitAnswer();
        assertNotNull("a new day goes on", PaymentServer.lastRequest);

        // Count 0 today, the state after a paid purchase, must also let the next try through.
        record(0, System.currentTimeMillis());
        retryLater();
        submit();
        awaitAnswer();
        assertNotNull("after a paid purchase the next one goes on", PaymentServer.lastRequest);
    }

    @Test
    public void anotherPurchaseWithinFiveMinutesIsRefused() {
        // A last pay time one minute ago lies inside the five-minute window, so the tap is refused
        // before any phone dialog appears.
        activity.getSharedPreferences("last_pay_time", Context.MODE_PRIVATE).edit()
                .putLong("last_pay_time", System.currentTimeMillis() - 60_000).commit();
        row().itemView.performClick();
        assertTrue(dialogText().contains("Please try again after 5 minutes."));
    }

    @Test
    public void unpaidAnswerShowsTheErrorWithRetry() throws Exception {
        // Without answerPaid the server's answer counts as not approved: the error offers RETRY
        // and no total_amount is written for book 101.
        submit();
        awaitAnswer();
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Payment was not approved.", error.getContentView().getText().toString());
        assertEquals("RETRY", error.getActionButton(DialogAction.POSITIVE).getText().toString().toUpperCase());
        assertNull(FirebaseFirestore.getInstance().collection("payments").document("101").get().getResult().get("total_amount"));
        // RETRY runs into the five-minute rule, so the failed try has to have set a pay time.
        error.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialogText().contains("Please try again after 5 minutes."));
        // The up arrow now finishes the activity, which shows no purchase is marked as running any
        // more.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue("no purchase runs any more", activity.isFinishing());
    }

    @Test
    public void httpErrorShowsTheServerMessage() throws Exception {
        // A 503 answer with a body: the dialog must show the body text.
        PaymentServer.answerHttpError(503, "Service down for maintenance");
        submit();
        awaitAnswer();
        assertTrue(dialogText().contains("Service down for maintenance"));
    }

    @Test
    public void cancelClosesTheErrorAndCancelsTheCall() throws Exception {
        submit();
        awaitAnswer();
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        // NEGATIVE must close the error dialog, leave no dialog showing, and cancel the adapter's
        // pending dialogCallback.
        error.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(error.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.booksAdapter.dialogCallback.isCanceled());
    }

    @Test
    public void sharingTheFlyerOnWhatsAppGrantsTheDiscount() throws Exception {
        // Installing a package with this name makes the share target present, which changes the
        // share prompt's title.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        File storage = Files.createTempDirectory("storage").toFile();
        new File(storage, "app_files").mkdirs();
        new File(storage, "app_files/bb_flyer.png").createNewFile();
        // storage.root points the app's file lookups at a temporary tree holding
        // app_files/bb_flyer.png; the activity is rebuilt so the new one reads the property from
        // its start.
        System.setProperty("storage.root", storage.getPath());
        activity = Robolectric.buildActivity(BooksActivity.class).setup().get();
        idle();
        // The host's part: the flyer lands where the store's download request put it.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        new File(shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath()).createNewFile();

        MaterialDialog share = openSharePrompt();
        assertEquals("Share on WhatsApp status", share.getTitleView().getText().toString());
        share.getActionButton(DialogAction.POSITIVE).performClick();
        Intent sent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/bb_flyer.png"));
        // Returning RESULT_OK from the share grants the discount: the row's cost text must end in
        // 9 instead of 10.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        idle();
        assertEquals("GH\u023c9", row().costView.getText().toString());
    }

    @Test
    public void sharingWithoutWhatsAppOrFlyerTellsTheFlyerIsMissing() {
        MaterialDialog share = openSharePrompt();
        // With neither the package nor the flyer, the prompt has the other title, the positive
        // button only shows a toast, no activity is started and the cost stays at 10.
        assertEquals("Share Study Hub", share.getTitleView().getText().toString());
        share.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Flyer does not exist!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("GH\u023c10", row().costView.getText().toString());
    }

    /**
     * Taps the row, then the neutral button of the dialog that opens, and returns the dialog that
     * this button opens.
     */
    private MaterialDialog openSharePrompt() {
        row().itemView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void submit() {
        // Cleared first, so callers can tell by a non-null value whether this submit reached the
        // server.
        PaymentServer.lastRequest = null;
        row().itemView.performClick();
        MaterialDialog phone = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Phone number", phone.getTitleView().getText().toString());
        phone.getInputEditText().setText(PHONE);
        phone.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private void awaitAnswer() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so
        // callbacks posted there can run; the assertion below fails if purchaseAllowed never comes
        // back.
        for (int i = 0; i < 500 && !activity.booksAdapter.purchaseAllowed; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(activity.booksAdapter.purchaseAllowed);
        // One more idle runs whatever the last callback posted, such as the result dialog.
        idle();
    }

    private void retryLater() {
        activity.getSharedPreferences("last_pay_time", Context.MODE_PRIVATE).edit().putLong("last_pay_time", 0).commit();
    }

    private static void record(int count, long time) {
        // copyToRealmOrUpdate needs PaymentRecord to have a primary key and overwrites any stored
        // record with the same key, so each call sets the one record the next submit is judged by.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                PaymentRecord record = new PaymentRecord();
                record.setPhoneNumber(PHONE);
                record.setTime(time);
                record.setCount(count);
                r.copyToRealmOrUpdate(record);
            });
        }
    }

    private static Object field(String path, String name) {
        // Two segments address a top-level document, four a document in a subcollection;
        // payments/101/uid/0000_month_amount reads collection payments, document 101, collection
        // uid, document 0000_month_amount. Only these two lengths fit.
        String[] parts = path.split("/");
        return (parts.length == 2
                ? FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1])
                : FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]).collection(parts[2]).document(parts[3]))
                .get().getResult().get(name);
    }

    private BooksAdapter.BookViewHolder row() {
        // Position 0 holds the single seeded book; the result is null while that holder is not
        // laid out.
        return (BooksAdapter.BookViewHolder) activity.booksList.findViewHolderForAdapterPosition(0);
    }

    private static Application activityContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        // Fails unless the latest dialog is showing, then joins the text of every TextView in its
        // window, one per line, so contains checks work whichever view holds the text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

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
