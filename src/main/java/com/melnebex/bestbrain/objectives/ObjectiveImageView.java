/*
 * Builds the screen in onCreate in a fixed order: layout, toolbar as action bar with an up arrow,
 * shared layout styling on the content root, the tap listener on the image, and last the Glide
 * load of the path taken from the launching intent. toolbarHidden starts false to match the
 * toolbar being visible when the screen opens.
 */
package com.melnebex.bestbrain.objectives;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.exam.objective.ToolbarToggleListener;
import app.ui2.ActivityHelper;

import com.bumptech.glide.Glide;
import com.melnebex.bestbrain.R;

/**
 * Full-screen view of a question's image (extra "image_file", an absolute path); tapping the image
 * shows or hides the toolbar.
 */
public class ObjectiveImageView extends AppCompatActivity {

    /**
     * Read and written through the static accessors below by the toolbar toggle.
     */
    public boolean toolbarHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.objective_image_view);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar; before that call getSupportActionBar returns null
        // and this line would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RelativeLayout content = findViewById(R.id.trans_layout);
        new ActivityHelper(this).applyLayout(content);

        ImageView imageView = findViewById(R.id.objective_full_image);
        imageView.setOnClickListener(new ToolbarToggleListener(this, toolbar));

        Glide.with(this).load(getIntent().getStringExtra("image_file")).into(imageView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back, so the screen returns to whichever screen opened it;
        // returning true marks the event handled.
        onBackPressed();
        return true;
    }

    public static boolean isToolbarHidden(ObjectiveImageView activity) {
        return activity.toolbarHidden;
    }

    public static void setToolbarHidden(ObjectiveImageView activity, boolean hidden) {
        activity.toolbarHidden = hidden;
    }
}
