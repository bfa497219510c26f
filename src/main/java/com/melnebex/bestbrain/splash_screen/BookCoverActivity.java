package com.melnebex.bestbrain.splash_screen;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import b.a.a.o;

import app.splash.ToolbarToggleListener;
import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.R;

/**
 * Full-screen view of a book cover loaded from a URL, where tapping the image shows or hides the
 * toolbar.
 */
public class BookCoverActivity extends o {

    /**
     * Read and written through the static accessors below by code outside this class.
     */
    public boolean coverLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookcover_activity);

        // This is our custom toolbar
        final Toolbar myToolbar = findViewById(R.id.toolbar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        a(myToolbar);

        j().c(true);   //  show back button;

        j().d(true);

        RelativeLayout content = findViewById(R.id.trans_layout);

        new ActivityHelper(this).applyLayout(content);

        ImageView coverImageView = findViewById(R.id.cover_imageView);

        coverImageView.setOnClickListener(
                new ToolbarToggleListener(this,myToolbar));

        String coverUrl = getIntent().getStringExtra("book_url");

        // The image loader is tied to this activity's lifecycle, and it loads the "book_url" extra
        // into the image view.
        c.d.a.b_2.b(this)
                .a(this)
                .a(coverUrl)
                .a(coverImageView);
    }

    @Override
    public boolean l() {
        onBackPressed();
        return true;
    }

    public static boolean getCoverLoaded(BookCoverActivity activity){
        return activity.coverLoaded;
    }

    public static boolean setCoverLoaded(BookCoverActivity activity, boolean loaded){
        activity.coverLoaded = loaded;
        return loaded;
    }
}
