/*
 * Shows the books unpacked under files/subjects as a grid, unpacks finished downloads into that
 * folder, and sends the user on to exam, chapter, book-store and drawer screens. onCreate scans
 * each book folder into a BookItem with an objectives range. It then reads the downloading book id
 * from the intent, registers the receiver built in the constructor, and hands books and subjects
 * to SubjectAdapter. extractSubjects runs at the end of onCreate and onResume, and each archive it
 * unpacks triggers recreate so the folder scan runs again. The subjects list is cleared in onStop
 * and refilled in onResume whenever a download id is set.
 */
package com.melnebex.bestbrain.subjects;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import app.exam.objective.ExamConfig;
import app.exam.objective.ExamConfigParser;
import app.subjects.BookItem;
import app.subjects.SubjectAdapter;
import app.subjects.Subject;
import app.subjects.SubjectDownloadReceiver;
import app.ui2.ActivityHelper;
import app.ui2.ContactsDialogTask;
import app.ui2.ContactsLoadListener;
import app.ui2.TermsLoadListener;

import io.realm.Realm;
import io.realm.RealmResults;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.chapters.ChapterActivity;
import com.melnebex.bestbrain.exam.ExamActivity;
import com.melnebex.bestbrain.settings.SettingsActivity;
import com.melnebex.bestbrain.splash_screen.BooksActivity;
import com.melnebex.bestbrain.splash_screen.SplashScreen;
import com.melnebex.bestbrain.utils.GridAutofitLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import org.json.JSONException;

public class SubjectsActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Opened in onCreate and closed in onDestroy; onResume also queries it, so it must not be used
   * after onDestroy.
   */
  public Realm realm;
  /**
   * Absolute path of files/subjects, set in onCreate; the adapter and showExamTypeDialog callers
   * build book paths from it.
   */
  public String subjectsPath;
  /**
   * Set by showExamTypeDialog and read later inside that dialog's item callback, so it holds the
   * most recently opened subject.
   */
  public String subjectDirectory;
  /**
   * Null until onCreate builds it, which is why extractSubjects checks it before refreshing.
   */
  public SubjectAdapter adapter;
  public ProgressBar progressBar;
  /**
   * Holds "0" when the intent carried no id, because getIntExtra falls back to 0; onResume tests
   * for that string.
   */
  public String downloadingBookId;
  /**
   * Built in onCreate as the downloads folder plus the id, for example ".../Download/42.zip" for
   * id 42.
   */
  public String downloadZipPath;
  public String downloadDirectory;
  public DownloadManager downloadManager;
  /**
   * Replaced as a whole in onCreate; onResume compares its size with the folder count.
   */
  public List<BookItem> books = new ArrayList<>();
  /**
   * The same list object goes to the adapter in onCreate and is only changed in place by addAll
   * and clear, never reassigned.
   */
  public List<Subject> subjects = new ArrayList<>();
  /**
   * Initialised with the field, so it exists before the constructor body calls getReference on it.
   */
  public com.google.firebase.storage.FirebaseStorage firebase = com.google.firebase.storage.FirebaseStorage.getInstance();
  public SubjectDownloadReceiver downloadReceiver;
  /**
   * Matches the DownloadManager completion broadcast and is registered together with
   * downloadReceiver in onCreate.
   */
  public IntentFilter downloadFilter;
  
  // Unpacks downloaded book archives into the subjects folder.
  public final void extractSubjects()
  {
    // The grid is refreshed first, so it redraws even when there is nothing to unpack.
    RecyclerView.Adapter currentAdapter = adapter;
    if (currentAdapter != null) {
      currentAdapter.notifyDataSetChanged();
    }
    // Uses the same app-specific external downloads folder as downloadDirectory;
    // getExternalFilesDir returns null when that storage is unavailable, which the null check
    // covers.
    File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    if ((downloadsDir != null) && (downloadsDir.listFiles().length != 0))
    {
      for (File file : downloadsDir.listFiles())
      {
        // Each downloaded file is renamed with a ".zip" suffix, for example "Downloads/42" becomes
        // "Downloads/42.zip"; a file that already has it, as one left by an earlier call, keeps its
        // name. The zip path below is built the same way, so both must keep the same suffix.
        file.renameTo(new File(file.getPath().endsWith(".zip") ? file.getPath() : file + ".zip"));
        // The File object still holds its old path after renameTo, so the suffix is added again
        // here: "Downloads/42" gives "Downloads/42.zip", the name the rename produced.
        String zipPath = file.getPath().endsWith(".zip") ? file.getPath() : file.getPath() + ".zip";
        // Same folder as subjectsPath, so unpacked books appear in the scan that onCreate runs.
        String targetPath = getFilesDir() + "/subjects";
        try
        {
          // The archive unpacks into files/subjects, so it creates the book folders that onCreate
          // and onResume count. A failed extraction is ignored, and the renamed archive stays on
          // disk to be tried again on the next call.
          new net.lingala.zip4j.core.ZipFile(zipPath).extractAll(targetPath);
          // The archive is deleted only after a successful extraction. recreate then rebuilds the
          // screen, while the loop still goes on to any remaining listed files in this call.
          new File(zipPath).delete();
          recreate();
        }
        catch (net.lingala.zip4j.exception.ZipException ignored) {}
      }
    }
  }
  
  /**
   * Back presses close the drawer or confirm exit. The dialog can't be dismissed by an outside
   * touch or back press, so only Yes or No ends it.
   */
  @Override
  public void onBackPressed()
  {
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    // A press on back closes an open start drawer first and
    // asks about exiting only when the drawer is shut.
    if (drawerLayout.isDrawerOpen(GravityCompat.START))
    {
      drawerLayout.closeDrawer(GravityCompat.START);
    }
    else
    {
      MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
      dialogBuilder.content(R.string.exit_app);
      dialogBuilder.cancelable(false);
      dialogBuilder.canceledOnTouchOutside(false);
      dialogBuilder.positiveText(R.string.yes);
      dialogBuilder.negativeText(R.string.no);
      dialogBuilder.onPositive((dialog, action) -> {
        // Yes runs the normal back handling and then ActivityHelper's exit routine, in that order.
        super.onBackPressed();
        new ActivityHelper(this).onAppExit();
      });
      dialogBuilder.onNegative((dialog, action) -> dialog.dismiss());
      dialogBuilder.show();
    }
  }
  
  /**
   * Builds the book list before the adapter is made. It must register the receiver before any
   * download can finish, and unpacks pending archives only once the adapter exists.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.subjects_activity);
    realm = Realm.getDefaultInstance();
    subjectsPath = new File(getFilesDir().getAbsolutePath() + "/subjects").toString();
    String path = subjectsPath;
    List<BookItem> bookList = new ArrayList<>();
    // When the folder is absent or unreadable, listFiles returns null, and the else branch shows a
    // dialog instead of listing books.
    File[] bookFolders = new File(path).listFiles();
    if (bookFolders != null)
    {
      for (File bookFolder : bookFolders)
      {
        BookItem bookItem = new BookItem();
        String name = bookFolder.getName();
        bookItem.folderName = name;
        // For a folder named "chem" the cover is expected at subjects/chem/files/icons/chem.png.
        bookItem.coverUrl = path + "/" + name + "/files/icons/" + name + ".png";
        File objectivesDir = new File(path + "/" + name + "/objectives");
        // Books without an objectives folder never get a range set.
        if (objectivesDir.exists())
        {
          File[] objectiveFiles = objectivesDir.listFiles();
          String range;
          if (objectiveFiles != null && objectiveFiles.length > 0)
          {
            // Files are sorted by path so the first and last give the range. For "2001.json" and
            // "2015.json", the range is "2001 - 2015"; an empty folder gives "".
            Arrays.sort(objectiveFiles);
            range = FilenameUtils.removeExtension(objectiveFiles[0].getName()) + " - " + FilenameUtils.removeExtension(objectiveFiles[objectiveFiles.length - 1].getName());
          }
          else
          {
            range = "";
          }
          bookItem.setObjectivesRange(range);
        }
        bookList.add(bookItem);
      }
    }
    else
    {
      AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
      errorBuilder.setMessage("Error sorting books!");
      errorBuilder.setPositiveButton("OK", null);
      errorBuilder.setNegativeButton("Cancel", null);
      errorBuilder.create().show();
    }
    books = bookList;
    RelativeLayout transLayout = findViewById(R.id.trans_layout);
    new ActivityHelper(this).applyTransLayout(transLayout);
    Intent intent = getIntent();
    // A value of 0 means the activity was not opened for a download, and the transaction below
    // then loads nothing.
    int bookId = intent.getIntExtra("downloading_book_id", 0);
    downloadingBookId = String.valueOf(bookId);
    // The receiver finds the downloaded book in the downloads folder under its id.
    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    downloadDirectory = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
    downloadZipPath = downloadDirectory + "/" + downloadingBookId + ".zip";
    // Paired with unregisterReceiver in onDestroy.
    registerReceiver(downloadReceiver, downloadFilter);
    // Loads all stored subjects when the activity was opened for a downloading book.
    realm.executeTransaction(transactionRealm -> {
      if (bookId != 0)
      {
        RealmResults<Subject> subjectResults = transactionRealm.where(Subject.class).findAll();
        // Stored subjects are appended to the list. onStop clears it and onResume loads it again.
        if (subjectResults.size() != 0) {
          subjects.addAll(subjectResults);
        }
        // getIntent returns this same object, so a restart from onResume reuses an intent that no
        // longer has the id. downloadingBookId in this instance keeps its value.
        intent.removeExtra("downloading_book_id");
      }
    });
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.setDrawerListener(drawerToggle);
    // Syncs the drawer indicator with the current drawer state.
    drawerToggle.syncState();
    ((NavigationView)findViewById(R.id.nav_view_subject)).setNavigationItemSelectedListener(this);
    progressBar = findViewById(R.id.progress_bar);
    RecyclerView recyclerView = findViewById(R.id.subject_recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridAutofitLayoutManager(this, 1000));
    // Built after books and subjects are filled, so its first layout already shows them.
    adapter = new SubjectAdapter(this, subjectsPath, books, subjects);
    recyclerView.setAdapter(adapter);
    FloatingActionButton formulaButton = findViewById(R.id.fab_formula);
    formulaButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        checkInternetAndOpenBooks(SubjectsActivity.this);
      }
    });
    // Runs last so that the adapter it refreshes exists.
    extractSubjects();
  }
  
  /**
   * Restarts the screen when unpacking added folders, restores subjects cleared by onStop, and
   * checks again for downloaded archives.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    File[] subjectFolders = new File(getFilesDir() + "/subjects").listFiles();
    // For example, 3 folders against 2 listed books means a book was unpacked since onCreate, so
    // the activity finishes and starts again with its own intent to rescan.
    if (subjectFolders != null && subjectFolders.length > books.size())
    {
      Intent intent = getIntent();
      finish();
      startActivity(intent);
    }
    // The subjects that onStop cleared are loaded again, as onCreate loaded them for a download.
    if (subjects.isEmpty() && !downloadingBookId.equals("0")) {
      subjects.addAll(realm.where(Subject.class).findAll());
    }
    extractSubjects();
  }
  
  /**
   * Lists the exam types found as subfolders of the chosen subject and opens the matching screen
   * when one is picked.
   */
  public void showExamTypeDialog(Context context, String parentPath, String subjectFolder, String title)
  {
    subjectDirectory = parentPath + "/" + subjectFolder;
    com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter listAdapter = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter((dialog, index, item) -> {
      // The picked item's text, lowercased, names both the exam type and the exam folder passed on
      // in the extras.
      String examType = item.getContent().toString().toLowerCase();
      Bundle extras = new Bundle();
      extras.putString("subjectName", subjectFolder);
      extras.putString("subject_directory", subjectDirectory);
      extras.putString("exam_directory", subjectDirectory + "/" + examType);
      extras.putString("exam_type", examType);
      String bookType = null;
      try
      {
        File configFile = new File(context.getFilesDir(), "subjects/" + subjectFolder + "/files/config.json");
        String json = new ActivityHelper(context, configFile.getAbsolutePath()).readFile();
        ExamConfig config = new ExamConfigParser().parseConfig(json);
        if (config.savedSubjectName != null) {
          // Stores the configured name under the subject folder's key.
          new ActivityHelper(context).saveConfigValue(subjectFolder, config.savedSubjectName);
        }
        String configBookType = config.bookType;
        if (configBookType != null) {
          bookType = configBookType;
        }
      }
      catch (JSONException ignored) {}
      Intent intent;
      // Only a book type of exactly "textbook" opens chapters; null or any other value opens the
      // exam screen.
      if ((bookType != null) && (bookType.equals("textbook"))) {
        intent = new Intent(context, ChapterActivity.class);
      } else {
        intent = new Intent(context, ExamActivity.class);
      }
      intent.putExtras(extras);
      context.startActivity(intent);
      dialog.dismiss();
    });
    File[] entries = new File(subjectDirectory).listFiles();
    // The array is copied into an ArrayList because the list from Arrays.asList can't remove
    // elements.
    List<File> folders = new ArrayList<>(Arrays.asList(entries));
    folders.remove(new File(parentPath + "/" + downloadingBookId + "/files"));
    folders.remove(new File(parentPath + "/" + downloadingBookId + "/solution"));
    // The six passes below fix the menu order as objectives, essay, practicals, year 1, year 2,
    // year 3. Folders with other names are left out, and missing ones are skipped.
    List<File> examFolders = new ArrayList<>();
    for (File folder : folders)
    {
      if (folder.getName().equals("objectives")) {
        examFolders.add(folder);
      }
    }
    for (File folder : folders)
    {
      if (folder.getName().equals("essay")) {
        examFolders.add(folder);
      }
    }
    for (File folder : folders)
    {
      if (folder.getName().equals("practicals")) {
        examFolders.add(folder);
      }
    }
    for (File folder : folders)
    {
      if (folder.getName().equals("year 1")) {
        examFolders.add(folder);
      }
    }
    for (File folder : folders)
    {
      if (folder.getName().equals("year 2")) {
        examFolders.add(folder);
      }
    }
    for (File folder : folders)
    {
      if (folder.getName().equals("year 3")) {
        examFolders.add(folder);
      }
    }
    for (File folder : examFolders)
    {
      String iconName = "ic_" + folder.getName();
      // For "objectives" the drawable "ic_objectives" is looked up. getIdentifier returns 0 when
      // there is none, and the item is then built without an icon.
      int iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
      com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem listItem;
      if (iconId != 0)
      {
        com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder itemBuilder = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder(this);
        itemBuilder.content(new ActivityHelper().formatName(folder.getName()));
        itemBuilder.icon(context.getResources().getDrawable(iconId));
        itemBuilder.backgroundColor(Color.WHITE);
        listItem = itemBuilder.build();
      }
      else
      {
        com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder itemBuilder = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder(this);
        itemBuilder.content(new ActivityHelper().formatName(folder.getName()));
        itemBuilder.backgroundColor(Color.WHITE);
        listItem = itemBuilder.build();
      }
      listAdapter.add(listItem);
    }
    // The dialog is built on the passed context, while the item builders use this activity.
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
    dialogBuilder.title(title);
    dialogBuilder.adapter(listAdapter, null);
    dialogBuilder.show();
  }
  
  /**
   * Opens BooksActivity when online; otherwise it shows a dialog that can't be dismissed by an
   * outside touch or back press.
   */
  public final void checkInternetAndOpenBooks(Context context)
  {
    if (!new ActivityHelper(context).isOnline())
    {
      MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
      dialogBuilder.title(R.string.no_internet_title);
      dialogBuilder.content(R.string.no_internet_content);
      dialogBuilder.cancelable(false);
      dialogBuilder.canceledOnTouchOutside(false);
      dialogBuilder.positiveText(R.string.retry);
      dialogBuilder.negativeText(R.string.exit);
      dialogBuilder.onPositive((dialog, action) -> {
        // Retry checks again. If still offline it calls this method again, which shows a fresh
        // dialog, and the first one stays open because it is dismissed only on success.
        if (new ActivityHelper(this).isOnline())
        {
          startActivity(new Intent(context, BooksActivity.class));
          dialog.dismiss();
        }
        else
        {
          checkInternetAndOpenBooks(context);
        }
      });
      // Exit only closes the dialog and leaves the activity running.
      dialogBuilder.onNegative((dialog, action) -> dialog.dismiss());
      dialogBuilder.show();
    }
    else
    {
      startActivity(new Intent(this, BooksActivity.class));
    }
  }
  
  /**
   * Every branch falls through to close the drawer and return true, so each item, including an
   * unmatched id, counts as handled.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    ActivityHelper helper = new ActivityHelper(this);
    if (itemId == R.id.nav_my_books)
    {
      new SplashScreen().loadBooks(this, progressBar);
    }
    else if (itemId == R.id.nav_share)
    {
      try
      {
        // Any exception thrown while building or starting the share chooser is caught and ignored.
        Activity activity = (Activity)helper.context;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        String content = helper.context.getString(R.string.fb_content);
        // The shared text ends with a store page link built from the package name.
        String storeLink = "https://play.google.com/store/apps/details?id=" + helper.context.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + storeLink);
        activity.startActivity(Intent.createChooser(intent, ""));
      }
      catch (Exception ignored) {}
    }
    else if (itemId == R.id.nav_enter_pin)
    {
      // The pin dialog gets the adapter and progress bar and is shown only when online; otherwise
      // a message asks the user to connect.
      if (helper.isOnline()) {
        new SplashScreen().showPinDialog(this, progressBar, adapter);
      } else {
        helper.showMessage(() -> {}, "Please connect to the internet.", true);
      }
    }
    else if (itemId == R.id.nav_rating)
    {
      helper.rateApp();
    }
    else if (itemId == R.id.nav_settings)
    {
      startActivity(new Intent(this, SettingsActivity.class));
    }
    else if (itemId == R.id.nav_terms)
    {
      ProgressBar bar = progressBar;
      // The bar is made visible before the Firestore fetch, and TermsLoadListener receives both
      // the helper and the bar.
      bar.setVisibility(View.VISIBLE);
      com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(helper.context.getString(R.string.db_meta_data)).document(helper.context.getString(R.string.db_app_rules)).get()
          .addOnCompleteListener(new TermsLoadListener(helper, bar));
    }
    else if (itemId == R.id.nav_contact)
    {
      ProgressBar bar = progressBar;
      // This branch checks the bar for null before showing it; the terms branch does not.
      if (bar != null) {
        bar.setVisibility(View.VISIBLE);
      }
      com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(helper.context.getString(R.string.contacts_node)).document("telephone").get().addOnCompleteListener(new ContactsLoadListener(helper));
      // ContactsDialogTask is handed to runDelayed with 3000, separately from the fetch's
      // completion listener.
      helper.runDelayed(3000, new ContactsDialogTask(helper, bar));
    }
    else if (itemId == R.id.nav_report)
    {
      // ACTION_SENDTO with a mailto address limits the chooser to apps that handle mail.
      Intent intent = new Intent(Intent.ACTION_SENDTO,
          Uri.parse("mailto:" + helper.context.getString(R.string.email_address)));
      intent.putExtra(Intent.EXTRA_SUBJECT, helper.context.getString(R.string.email_subject));
      Context helperContext = helper.context;
      helperContext.startActivity(Intent.createChooser(intent, helperContext.getString(R.string.email_service_chooser)));
      Toast.makeText(this, "Report a problem!", Toast.LENGTH_SHORT).show();
    }
    ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    return true;
  }
  
  /**
   * Sets up the objects onCreate registers and touches the storage reference.
   */
  public SubjectsActivity()
  {
    // These calls run in the constructor, before onCreate. The receiver and filter are kept for
    // onCreate to register.
    firebase.getReference();
    downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    downloadReceiver = new SubjectDownloadReceiver(this);
  }
  
  /**
   * The four static getters return the download fields as they stand. downloadManager and the
   * paths stay null until onCreate sets them.
   */
  public static DownloadManager getDownloadManager(SubjectsActivity activity)
  {
    return activity.downloadManager;
  }
  
  public static String getDownloadZipPath(SubjectsActivity activity)
  {
    return activity.downloadZipPath;
  }
  
  public static String getDownloadingBookId(SubjectsActivity activity)
  {
    return activity.downloadingBookId;
  }
  
  public static String getDownloadDirectory(SubjectsActivity activity)
  {
    return activity.downloadDirectory;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflates the menu whose refresh item onOptionsItemSelected handles.
    getMenuInflater().inflate(R.menu.activity_exam, menu);
    return true;
  }
  
  /**
   * Undoes onCreate's setup: it unregisters the receiver registered there and closes the Realm
   * opened there.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(downloadReceiver);
    realm.close();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.action_refresh)
    {
      // Refresh recreates the activity so the folders are scanned again. The toast is shown
      // whether or not anything changed.
      recreate();
      Toast.makeText(this, "Books are up to date!", Toast.LENGTH_SHORT).show();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    // The subject list is cleared when the activity stops so the load in onResume starts from an
    // empty list.
    subjects.clear();
  }
}
