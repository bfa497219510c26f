/*
 * Shows one book cover full screen. Glide loads the image from the "book_url" intent extra into
 * the ImageView. A ToolbarToggleListener attached to the image receives the toolbar. The
 * toolbarHidden flag and its static get and set methods hold the toolbar's shown or hidden state
 * for code that has an activity reference.
 */
package com.melnebex.bestbrain.splash_screen;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.ToolbarToggleListener;
import app.ui2.ActivityHelper;

import com.bumptech.glide.Glide;

import com.melnebex.bestbrain.R;

public class BookCoverActivity extends AppCompatActivity {

    /**
     * Starts false, and changes only through setToolbarHidden.
     */
    public boolean toolbarHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookcover_activity);

        // This is our custom toolbar
        final Toolbar myToolbar = findViewById(R.id.toolbar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(myToolbar);

        // The up arrow is handled by onSupportNavigateUp, which behaves like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //  show back button;

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        RelativeLayout content = findViewById(R.id.trans_layout);

        new ActivityHelper(this).applyLayout(content);

        ImageView coverImageView = findViewById(R.id.cover_imageView);

        // Tapping the cover hands control to the listener, which gets both this activity and the
        // toolbar.
        coverImageView.setOnClickListener(
                new ToolbarToggleListener(this,myToolbar));

        String coverUrl = getIntent().getStringExtra("book_url");

        Glide.with(this)
                .load(coverUrl)
                .into(coverImageView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static boolean isToolbarHidden(BookCoverActivity activity){
        return activity.toolbarHidden;
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static boolean setToolbarHidden(BookCoverActivity activity, boolean hidden){
        activity.toolbarHidden = hidden;
        return hidden;
    }
}
