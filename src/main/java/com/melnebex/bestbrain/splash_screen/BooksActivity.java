/*
 * Shows the book catalogue as a grid. The number of columns comes from the screen width in dp.
 * Books arrive from the Firestore "all_books" query through BooksLoadListener, and a
 * BooksLoadTimeoutTask fires 10 s after the query starts. The "meta_data/app_updates" document is
 * checked through VersionCheckListener. A promotional flyer is downloaded once read-storage
 * permission is available. Back and up navigation show a blocking dialog while the adapter reports
 * a purchase in progress. The menu switches the jhs or shs level and rebuilds the screen.
 */
package com.melnebex.bestbrain.splash_screen;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.PaymentResponse;
import app.splash.BookRecord;
import app.splash.BooksAdapter;
import app.splash.BooksLoadListener;
import app.splash.BooksLoadTimeoutTask;
import app.splash.VersionCheckListener;
import app.ui2.ActivityHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.melnebex.bestbrain.R;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;

public class BooksActivity extends AppCompatActivity {

    /**
     * Null until set through setBooksAdapter. Back handling treats null as "no purchase running".
     */
    public BooksAdapter booksAdapter;

    public ArrayList<BookRecord> books = new ArrayList();

    public ProgressBar progressBar;
    public TextView timerText;
    public RecyclerView booksList;

    /**
     * Filled from the adapter's dialogCallback each time the up button is pressed.
     */
    public Call<PaymentResponse> pendingPurchase;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 1 sets the discount flag whatever the result code is.
        if (requestCode == 1) {

            ActivityHelper helper = new ActivityHelper(BooksActivity.this);

            SharedPreferences pref = helper.context.getSharedPreferences("books_discount", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor =  pref.edit();

            editor.putBoolean("books_discount", true);
            // commit writes synchronously, so the flag is stored before the adapter is refreshed
            // below.
            editor.commit();
            // shows the discounted prices the next purchase is charged
            if (booksAdapter != null) booksAdapter.notifyDataSetChanged();
        }

        // Every request code, including 1, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed(){
        // Back is allowed when books have not loaded yet or the adapter allows it. Otherwise a
        // dialog replaces leaving, and its action does nothing.
        if (booksAdapter == null || booksAdapter.purchaseAllowed) {
            super.onBackPressed();
        }
        else {
            ActivityHelper helper = new ActivityHelper(BooksActivity.this);
            helper.showDialog(() -> {

            }, "On going book purchase operation is in progress...", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity);

        RelativeLayout content = findViewById(R.id.trans_layout);

        new ActivityHelper(this).applyLayout(content);

        final Toolbar myToolbar = findViewById(R.id.toolbar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //  show back button;
        getSupportActionBar().setTitle(getString(R.string.splash_books_title));

        progressBar = findViewById(R.id.book_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        timerText = findViewById(R.id.tv_timer);

        booksList =  findViewById(R.id.rv_books);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The width in dp sets the columns at 180 dp each. For example, 1080 px at density 3 is
        // 360 dp, which gives 2 columns, and the int cast drops any remainder.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        GridLayoutManager layoutManager = new GridLayoutManager(this, (int) (dpWidth / 180));
        booksList.setLayoutManager(layoutManager);

        // Fetch the all_books collection; the result arrives through booksTask
        CollectionReference booksRef = FirebaseFirestore.getInstance().collection("all_books");
        Task<QuerySnapshot> booksTask = booksRef.get();

        booksTask.addOnCompleteListener(new BooksLoadListener(this, BooksActivity.this));
        // Posted unconditionally, so it runs 10 s later whether or not the query has completed.
        new Handler().postDelayed(new BooksLoadTimeoutTask(this), 10000);

        FirebaseFirestore.getInstance()
                .collection("meta_data")
                .document("app_updates")
                .get()
                .addOnCompleteListener(new VersionCheckListener(this,this));

        // Below API 23, storage permission is granted at install, so the flyer is fetched
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = ContextCompat.checkSelfPermission(BooksActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(BooksActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Request code 200 is matched in onRequestPermissionsResult, which starts the
                    // download once access is granted.
                    ActivityCompat.requestPermissions(BooksActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                } else {
                    ActivityCompat.requestPermissions(BooksActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                }
            }
            else {
                downloadFlyer(BooksActivity.this);
            }
        }
        else {
            downloadFlyer(BooksActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                if (booksAdapter!= null) {
                    // The up button checks the adapter's dialog callback and allows leaving only
                    // when there is none, it was cancelled, or no purchase is running any more.
                    pendingPurchase = booksAdapter.dialogCallback;
                }
                // If pendingPurchase is null, the condition passes before booksAdapter is read.
                // super.onBackPressed skips this class's own onBackPressed check.
                if (pendingPurchase == null || pendingPurchase.isCanceled() || booksAdapter.purchaseAllowed) {
                    super.onBackPressed();
                }
                else {
                    ActivityHelper helper = new ActivityHelper(BooksActivity.this);
                    helper.showDialog(() -> {

                    }, "On going book purchase operation is in progress...", true);
                }
                return true;

            case R.id.jhs:
            case R.id.shs:
                ActivityHelper helper = new ActivityHelper(BooksActivity.this);

                // The level is stored as the item's lowercased title, which onCreateOptionsMenu
                // later compares against.
                helper.putPreference(getString(R.string.key_level), item.getTitle().toString().toLowerCase());
                item.setChecked(true);
                // recreate rebuilds the activity, so onCreate and onCreateOptionsMenu run again
                // with the new level.
                recreate();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void downloadFlyer(final Context context) {

        final StorageReference flyerRef = FirebaseStorage.getInstance().getReference().child("app_files/bb_flyer.png");

        String savePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // The public Pictures path is passed to getExternalFilesDir as a subdirectory name, so the
        // flyer lives inside the app's own external directory. String.valueOf yields "null" if
        // that directory is unavailable.
        final String baseDir = String.valueOf(context.getExternalFilesDir(savePath));
        final String flyerPath = baseDir + "/" + "bb_flyer.png";

        // Skips the fetch when the file exists. The check uses the same directory and name that
        // the DownloadManager request writes to below.
        if (!new File(flyerPath).exists()) {

            final String fileName = "bb_flyer.png";

            // The download URL is resolved asynchronously. Only a success listener is registered,
            // so a failed lookup enqueues nothing.
            flyerRef.getDownloadUrl().addOnSuccessListener((OnSuccessListener<Uri>) uri -> {
                // Create request for android download manager
                ActivityHelper helper = new ActivityHelper(context);

                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The download does not appear in the system downloads list.
                request.setVisibleInDownloadsUi(false);
                // Uses the same savePath type and fileName as flyerPath, so the next existence
                // check finds this file.
                request.setDestinationInExternalFilesDir(context, savePath, fileName);

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

                //enqueue file for download
                downloadManager.enqueue(request);
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_books, menu);

        ActivityHelper helper = new ActivityHelper(this);
        // With no saved level, "jhs" is treated as selected.
        String level = helper.getPreference(getString(R.string.key_level),"jhs");

        // Checks the first two menu items. For example, the title "SHS" lowercases to "shs" and
        // matches a stored "shs".
        for (int i = 0; i < 2; i++){
            if (menu.getItem(i).getTitle().toString()
                    .toLowerCase()
                    .equals(level)){ menu.getItem(i).setChecked(true);}
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[]
            permissions, int[] grantResults){

        // Only the first result is examined. A denied or cancelled request (an empty array) leaves
        // the flyer undownloaded.
        if (requestCode == 200 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

            downloadFlyer(BooksActivity.this);
        }
    }

    /**
     * Static accessors give code holding an activity reference the adapter and views.
     * setBooksAdapter returns its argument.
     */
    public static BooksAdapter getBooksAdapter(BooksActivity activity){
        return activity.booksAdapter;
    }

    public static BooksAdapter setBooksAdapter(BooksActivity activity, BooksAdapter adapter){
        activity.booksAdapter = adapter;
        return adapter;
    }

    public static ProgressBar getProgressBar(BooksActivity activity){
        return activity.progressBar;
    }

    public static TextView getTimerText(BooksActivity activity){
        return activity.timerText;
    }

    public static RecyclerView getBooksList(BooksActivity activity){
        return activity.booksList;
    }
}
