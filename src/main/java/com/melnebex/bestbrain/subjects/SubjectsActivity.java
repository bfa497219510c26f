package com.melnebex.bestbrain.subjects;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.o;
import b.a.c.a.f_2;

import c.a.a.h_2;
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

import e.e.B;
import e.e.C;
import e.e.b.x;
import e.e.q;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.chapters.ChapterActivity;
import com.melnebex.bestbrain.exam.ExamActivity;
import com.melnebex.bestbrain.settings.SettingsActivity;
import com.melnebex.bestbrain.splash_screen.BooksActivity;
import com.melnebex.bestbrain.splash_screen.SplashScreen;
import com.melnebex.bestbrain.utils.GridAutofitLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import io.realm.internal.OsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import l.a.a.a.c_2;

import org.json.JSONException;

public class SubjectsActivity
  extends o
  implements NavigationView.OnNavigationItemSelectedListener
{
  public q realm;
  public String subjectsPath;
  public String subjectDirectory;
  public SubjectAdapter adapter;
  public ProgressBar progressBar;
  public String downloadingBookId;
  public String downloadName;
  public String currentSubject;
  public DownloadManager downloadManager;
  public List<BookItem> books = new ArrayList<>();
  public List<Subject> subjects = new ArrayList<>();
  public c.h.c.o.a_2 firebase = c.h.c.o.a_2.a();
  
  // Unpacks downloaded book archives into the subjects folder.
  public final void extractSubjects()
  {
    // The adapter is refreshed before extraction starts. It is null on the first call only if
    // onCreate has not set it yet.
    RecyclerView.a_2 currentAdapter = adapter;
    if (currentAdapter != null) {
      currentAdapter.a_5.a();
    }
    File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    // listFiles() returns null for a directory that cannot be read, so this length check can
    // throw. Every file in the downloads folder is treated as a book archive.
    if ((downloadsDir != null) && (downloadsDir.listFiles().length != 0))
    {
      for (File file : downloadsDir.listFiles())
      {
        // Each downloaded file is renamed with a ".zip" suffix, for example "Downloads/42" becomes
        // "Downloads/42.zip". The zip path below is built the same way, so both must keep the same
        // suffix.
        file.renameTo(new File(file + ".zip"));
        String zipPath = file.getPath() + ".zip";
        String targetPath = getFilesDir() + "/subjects";
        try
        {
          // The archive unpacks into files/subjects, so it creates the book folders that onCreate
          // and onResume count. A failed extraction is ignored, and the renamed archive stays on
          // disk.
          new i.a.a.a.b_2(zipPath).a(targetPath);
          new File(zipPath).delete();
          // The activity is recreated after each extracted archive so the book list is rebuilt
          // from the new folders.
          recreate();
        }
        catch (i.a.a.c.a_2 ignored) {}
      }
    }
  }
  
  @Override
  public void onBackPressed()
  {
    DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    // 8388611 is the start-edge gravity. A press on back closes an open start drawer first and
    // asks about exiting only when the drawer is shut.
    if (drawerLayout.f(8388611))
    {
      drawerLayout.a(8388611);
    }
    else
    {
      h_2.a_2 dialogBuilder = new h_2.a_2(this);
      dialogBuilder.a(R.string.exit_app);
      // The exit dialog cannot be dismissed by touching outside it or pressing back. Only the yes
      // or no buttons close it.
      dialogBuilder.I = false;
      dialogBuilder.J = false;
      dialogBuilder.d(R.string.yes);
      dialogBuilder.b(R.string.no);
      dialogBuilder.x = (dialog, action) -> {
        super.onBackPressed();
        new ActivityHelper(this).onAppExit();
      };
      dialogBuilder.y = (dialog, action) -> dialog.dismiss();
      dialogBuilder.b();
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.subjects_activity);
    realm = q.o();
    // This is the root for every book folder. Each child folder name is used as the book id in the
    // paths built below.
    subjectsPath = new File(getFilesDir().getAbsolutePath() + "/subjects").toString();
    String path = subjectsPath;
    List<BookItem> bookList = new ArrayList<>();
    File[] bookFolders = new File(path).listFiles();
    if (bookFolders != null)
    {
      for (File bookFolder : bookFolders)
      {
        BookItem bookItem = new BookItem();
        String name = bookFolder.getName();
        bookItem.folderName = name;
        // The cover icon must be named after its own folder. For a folder "12", the cover is
        // ".../subjects/12/files/icons/12.png".
        bookItem.coverUrl = path + "/" + name + "/files/icons/" + name + ".png";
        File objectivesDir = new File(path + "/" + name + "/objectives");
        if (objectivesDir.exists())
        {
          File[] objectiveFiles = objectivesDir.listFiles();
          String range;
          if (objectiveFiles != null && objectiveFiles.length > 0)
          {
            // Sorting puts the lowest and highest names at the ends, which gives a range such as
            // "first - last". An empty objectives folder gives "", and a book with no objectives
            // folder gets no range at all.
            Arrays.sort(objectiveFiles);
            range = c_2.c(objectiveFiles[0].getName()) + " - " + c_2.c(objectiveFiles[objectiveFiles.length - 1].getName());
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
      // listFiles() returns null when the subjects folder does not exist or cannot be read. In
      // that case the book list stays empty and an error dialog is shown.
      b.a.a.n.a_2 errorBuilder = new b.a.a.n.a_2(this);
      AlertController.a_2 params = errorBuilder.a;
      params.h = "Error sorting books!";
      params.i = "OK";
      params.k = null;
      errorBuilder.a("Cancel", null);
      errorBuilder.a().show();
    }
    books = bookList;
    RelativeLayout transLayout = (RelativeLayout)findViewById(R.id.trans_layout);
    new ActivityHelper(this).applyTransLayout(transLayout);
    Intent intent = getIntent();
    // A value of 0 means the activity was not opened for a download, so the Realm subject query is
    // skipped.
    int bookId = intent.getIntExtra("downloading_book_id", 0);
    downloadingBookId = String.valueOf(bookId);
    // Loads all stored subjects when the activity was opened for a downloading book.
    realm.a(transactionRealm -> {
      if (bookId != 0)
      {
        transactionRealm.k();
        boolean isModel = B.a(Subject.class);
        TableQuery query;
        if (!isModel)
        {
          query = null;
        }
        else
        {
          Table table = transactionRealm.k.a(Subject.class).b;
          long nativeWhere = table.nativeWhere(table.c_4);
          query = new TableQuery(table.d, table, nativeWhere);
        }
        transactionRealm.k();
        e.e.b.e.a_2 queryDescriptor = e.e.b.e.a_2.a;
        OsResults results;
        if (queryDescriptor.b != null) {
          results = x.a(transactionRealm.f, query, null, null, queryDescriptor.b);
        } else {
          results = OsResults.a(transactionRealm.f, query, null, null);
        }
        e.e.n subjectResults = new C<>(transactionRealm, results, Subject.class);
        subjectResults.a.k();
        OsResults osResults = subjectResults.d;
        if (!osResults.f)
        {
          OsResults.nativeEvaluateQueryIfNeeded(osResults.b, false);
          osResults.notifyChangeListeners(0L);
        }
        // Stored subjects are appended to the list. onStop clears it, which keeps repeated starts
        // from adding duplicates.
        if (subjectResults.size() != 0) {
          subjects.addAll(subjectResults);
        }
        // The extra is removed so that a later recreate with this same intent does not load the
        // subjects again.
        intent.removeExtra("downloading_book_id");
      }
    });
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    a(toolbar);
    DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    b.a.a.c_2 drawerToggle = new b.a.a.c_2(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.setDrawerListener(drawerToggle);
    // Syncs the drawer indicator with the current drawer state.
    drawerToggle.a(drawerToggle.b_4.f(8388611) ? 1.0F : 0.0F);
    if (drawerToggle.e)
    {
      f_2 arrowDrawable = drawerToggle.c;
      int descriptionRes = drawerToggle.b_4.f(8388611) ? drawerToggle.g : drawerToggle.f;
      if ((!drawerToggle.i) && (!drawerToggle.a.a()))
      {
        Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
        drawerToggle.i = true;
      }
      drawerToggle.a.a(arrowDrawable, descriptionRes);
    }
    ((NavigationView)findViewById(R.id.nav_view_subject)).setNavigationItemSelectedListener(this);
    progressBar = ((ProgressBar)findViewById(R.id.progress_bar));
    RecyclerView recyclerView = (RecyclerView)findViewById(R.id.subject_recyclerview);
    recyclerView.setHasFixedSize(true);
    // 1000 is passed to the autofit grid, which decides how many columns fit the screen width.
    recyclerView.setLayoutManager(new GridAutofitLayoutManager(this, 1000));
    adapter = new SubjectAdapter(this, subjectsPath, books, subjects);
    recyclerView.setAdapter(adapter);
    FloatingActionButton formulaButton = (FloatingActionButton)findViewById(R.id.fab_formula);
    formulaButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        checkInternetAndOpenBooks(SubjectsActivity.this);
      }
    });
    // Archives are extracted only after the adapter exists, because extraction refreshes that
    // adapter.
    extractSubjects();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    File[] subjectFolders = new File(getFilesDir() + "/subjects").listFiles();
    // More folders on disk than books in the list means a book was added while the activity was
    // away. The activity then restarts with its own intent to reload the list.
    if (subjectFolders != null && subjectFolders.length > books.size())
    {
      Intent localIntent = getIntent();
      finish();
      startActivity(localIntent);
    }
    extractSubjects();
  }
  
  public void showExamTypeDialog(Context context, String parentPath, String subjectName, String title)
  {
    // This field is read later by the click callback, so it holds the path of the most recently
    // opened subject.
    subjectDirectory = parentPath + "/" + subjectName;
    c.a.a.c.a_2 listAdapter = new c.a.a.c.a_2((dialog, index, item) -> {
      String examType = item.a.b.toString().toLowerCase();
      Bundle localBundle = new Bundle();
      localBundle.putString("subjectName", subjectName);
      localBundle.putString("subject_directory", subjectDirectory);
      localBundle.putString("exam_directory", subjectDirectory + "/" + examType);
      localBundle.putString("exam_type", examType);
      String bookType = null;
      try
      {
        // The config is read from the book's own files folder. A JSON error leaves bookType null,
        // and the user is sent to the exam screen.
        File configFile = new File(context.getFilesDir(), "subjects/" + subjectName + "/files/config.json");
        String json = new ActivityHelper(context, configFile.getAbsolutePath()).readFile();
        ExamConfig config = new ExamConfigParser().parse(json);
        if (config.configKey != null) {
          new ActivityHelper(context).saveConfigValue(subjectName, config.configValue);
        }
        String configBookType = config.bookType;
        if (configBookType != null) {
          bookType = configBookType;
        }
      }
      catch (JSONException ignored) {}
      Intent intent;
      // Only the book type "textbook" opens chapters. Any other type, or no type at all, opens the
      // exam screen.
      if ((bookType != null) && (bookType.equals("textbook"))) {
        intent = new Intent(context, ChapterActivity.class);
      } else {
        intent = new Intent(context, ExamActivity.class);
      }
      intent.putExtras(localBundle);
      context.startActivity(intent);
      dialog.dismiss();
    });
    // listFiles() returns null when the subject folder is missing, and Arrays.asList would then
    // throw.
    File[] entries = new File(subjectDirectory).listFiles();
    List<File> folders = new ArrayList<>(Arrays.asList(entries));
    // The files and solution folders of the downloading book are removed so they never appear as
    // exam types. For any other book these remove calls match nothing.
    folders.remove(new File(parentPath + "/" + downloadingBookId + "/files"));
    folders.remove(new File(parentPath + "/" + downloadingBookId + "/solution"));
    // The separate loops fix the order shown in the dialog: objectives, essay, practicals, year 1,
    // year 2, year 3. Folders with any other name are left out.
    List<File> examFolders = new ArrayList<>();
    for (File localFile : folders)
    {
      if (localFile.getName().equals("objectives")) {
        examFolders.add(localFile);
      }
    }
    for (File localFile : folders)
    {
      if (localFile.getName().equals("essay")) {
        examFolders.add(localFile);
      }
    }
    for (File localFile : folders)
    {
      if (localFile.getName().equals("practicals")) {
        examFolders.add(localFile);
      }
    }
    for (File localFile : folders)
    {
      if (localFile.getName().equals("year 1")) {
        examFolders.add(localFile);
      }
    }
    for (File localFile : folders)
    {
      if (localFile.getName().equals("year 2")) {
        examFolders.add(localFile);
      }
    }
    for (File localFile : folders)
    {
      if (localFile.getName().equals("year 3")) {
        examFolders.add(localFile);
      }
    }
    for (File localFile : examFolders)
    {
      String iconName = "ic_" + localFile.getName();
      // getIdentifier returns 0 when no drawable named "ic_<folder>" exists. Such an item is shown
      // without an icon.
      int identifier = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
      c.a.a.c.c_2 listItem;
      if (identifier != 0)
      {
        c.a.a.c.c_2.a_2 itemBuilder = new c.a.a.c.c_2.a_2(this);
        itemBuilder.b = new ActivityHelper().formatName(localFile.getName());
        itemBuilder.a = context.getResources().getDrawable(identifier);
        itemBuilder.d = -1;
        listItem = itemBuilder.a();
      }
      else
      {
        c.a.a.c.c_2.a_2 itemBuilder = new c.a.a.c.c_2.a_2(this);
        itemBuilder.b = new ActivityHelper().formatName(localFile.getName());
        itemBuilder.d = -1;
        listItem = itemBuilder.a();
      }
      listAdapter.d.add(listItem);
      int position = listAdapter.d.size() - 1;
      // Each item is added at the end of the list and announced as one inserted row at that index.
      listAdapter.a_5.b(position, 1);
    }
    h_2.a_2 dialogBuilder = new h_2.a_2(context);
    dialogBuilder.b_4 = title;
    dialogBuilder.a(listAdapter, null);
    dialogBuilder.b();
  }
  
  public final void checkInternetAndOpenBooks(Context context)
  {
    if (!new ActivityHelper(context).isOnline())
    {
      h_2.a_2 dialogBuilder = new h_2.a_2(context);
      dialogBuilder.e(R.string.no_internet_title);
      dialogBuilder.a(R.string.no_internet_content);
      dialogBuilder.I = false;
      dialogBuilder.J = false;
      dialogBuilder.d(R.string.retry);
      dialogBuilder.b(R.string.exit);
      // Retry checks the connection again. If it is still offline, the same dialog is shown once
      // more, so the user can keep retrying until they choose exit.
      dialogBuilder.x = (dialog, action) -> {
        if (new ActivityHelper(this).isOnline())
        {
          startActivity(new Intent(context, BooksActivity.class));
          dialog.dismiss();
        }
        else
        {
          checkInternetAndOpenBooks(context);
        }
      };
      dialogBuilder.y = (dialog, action) -> dialog.dismiss();
      dialogBuilder.b();
    }
    else
    {
      startActivity(new Intent(this, BooksActivity.class));
    }
  }
  
  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    ActivityHelper helper = new ActivityHelper(this);
    if (itemId == R.id.nav_my_books)
    {
      new SplashScreen().openMyBooks(this, progressBar);
    }
    else if (itemId == R.id.nav_share)
    {
      try
      {
        Activity activity = (Activity)helper.context;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name));
        String content = helper.context.getString(R.string.fb_content);
        // The share text ends with the store page built from this app's own package name.
        String storeLink = "https://play.google.com/store/apps/details?id=" + helper.context.getPackageName();
        intent.putExtra("android.intent.extra.TEXT", content + "\n" + storeLink);
        activity.startActivity(Intent.createChooser(intent, ""));
      }
      catch (Exception ignored) {}
    }
    else if (itemId == R.id.nav_enter_pin)
    {
      if (helper.isOnline()) {
        new SplashScreen().showEnterPinDialog(this, progressBar, adapter);
      } else {
        // Entering a PIN needs a network connection, so offline users see only a message.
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
      bar.setVisibility(View.VISIBLE);
      c.h.c.h.o.c().a(helper.context.getString(R.string.db_meta_data)).a(helper.context.getString(R.string.db_app_rules)).a()
          .a(new TermsLoadListener(helper, bar));
    }
    else if (itemId == R.id.nav_contact)
    {
      ProgressBar bar = progressBar;
      // Unlike the terms branch, this one checks that the progress bar is set before using it.
      if (bar != null) {
        bar.setVisibility(View.VISIBLE);
      }
      c.h.c.h.o.c().a(helper.context.getString(R.string.contacts_node)).a("telephone").a().a(new ContactsLoadListener(helper));
      // The contacts dialog is shown 3000 ms after the request starts, giving the listener time to
      // fill in the telephone value.
      helper.runDelayed(3000, new ContactsDialogTask(helper, bar));
    }
    else if (itemId == R.id.nav_report)
    {
      Intent intent = new Intent("android.intent.action.SENDTO",
          Uri.parse("mailto:" + helper.context.getString(R.string.email_address)));
      intent.putExtra("android.intent.extra.SUBJECT", helper.context.getString(R.string.email_subject));
      Context helperContext = helper.context;
      helperContext.startActivity(Intent.createChooser(intent, helperContext.getString(R.string.email_service_chooser)));
      Toast.makeText(this, "Report a problem!", 0).show();
    }
    ((DrawerLayout)findViewById(R.id.drawer_layout)).a(8388611);
    return true;
  }
  
  public SubjectsActivity()
  {
    // These calls run in the constructor, before onCreate. The receiver and filter are created
    // here but are not kept in any field.
    firebase.b();
    new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
    new SubjectDownloadReceiver(this);
  }
  
  /**
   * These static accessors expose the download state to code outside this class, which receives
   * the activity as a parameter.
   */
  public static DownloadManager getDownloadManager(SubjectsActivity activity)
  {
    return activity.downloadManager;
  }
  
  public static String getDownloadName(SubjectsActivity activity)
  {
    return activity.downloadName;
  }
  
  public static String getDownloadingBookId(SubjectsActivity activity)
  {
    return activity.downloadingBookId;
  }
  
  public static String getCurrentSubject(SubjectsActivity activity)
  {
    return activity.currentSubject;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.activity_exam, menu);
    return true;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // This closes the Realm instance opened in onCreate. Each activity instance opens and closes
    // exactly one.
    realm.close();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.action_refresh)
    {
      // A refresh is a plain recreate, which re-reads the book folders and extracts any pending
      // downloads.
      recreate();
      Toast.makeText(this, "Books are up to date!", 0).show();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    // The subject list is cleared when the activity stops so the next load starts from an empty
    // list.
    subjects.clear();
  }
}
