/*
 * Shows one textbook chapter. onCreate sets up the toolbar with an up arrow and starts
 * ChapterLoader. ChapterLoader reads the chapter's JSON with Gson off the main thread, then either
 * fills the RecyclerView with the paragraphs or shows a message and goes back. The book folder and
 * chapter name come from the launching intent's "book_path" and "chapter" extras.
 */
package com.melnebex.bestbrain.textbook;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.textbook.TextbookAdapter;
import app.textbook.TextbookChapter;
import app.textbook.TextbookParagraph;
import app.ui2.ActivityHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.melnebex.bestbrain.R;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class TextbookActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textbook_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get chapter paragraphs
        new ChapterLoader(this).execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back button.
        onBackPressed();
        return true;
    }

    private class ChapterLoader extends AsyncTask<Void, Void, List<TextbookParagraph>> {
        public Context context;

        /**
         * These field initializers run when ChapterLoader is constructed on the main thread, so
         * the intent is read before any background work starts.
         */
        public final Bundle extras = getIntent().getExtras();

        public String bookPath = extras.getString("book_path");
        public String chapter = extras.getString("chapter");

        /**
         * For example, book_path "/b" and chapter "3" give "/b/chapters/3.json" here and
         * "/b/chapters/ch_3" for the adapter.
         */
        public String jsonPath = bookPath + "/chapters/" + chapter + ".json";
        public String chapterPath = bookPath + "/chapters/ch_" + chapter;

        ChapterLoader(Context c) {
            context = c;
        }

        @Override
        public List<TextbookParagraph> doInBackground(Void... v) {
            List<TextbookParagraph> result;

            // try-with-resources closes the reader whether parsing succeeds or not.
            try (FileReader reader = new FileReader(jsonPath)) {
                result = new Gson()
                        .fromJson(reader, TextbookChapter.class)
                        .paragraphs;
            } catch (IOException e) {
                // A null result tells onPostExecute that the file could not be read.
                result = null;
            }
            return result;
        }

        @Override
        public void onPostExecute(List<TextbookParagraph> result) {
            // This runs on the main thread, so views can be touched here. On failure, the
            // message's callback presses back to leave the screen.
            if (result != null) {
                TextbookAdapter adapter = new TextbookAdapter(context, chapterPath, result);
                RecyclerView rv = findViewById(R.id.rv_textbook);
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(adapter);

            } else
                new ActivityHelper(context).showMessage(() -> ((Activity) context).onBackPressed(),
                        "Sorry, book file not found!", false);
        }
    }
}
