package com.melnebex.bestbrain.essay;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melnebex.bestbrain.R;

/**
 * Shows one essay question image full screen; back closes it.
 */
public class EssayImageView extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.essay_image_view);

        // ImEssayQuesImage sends the absolute path of the image file
        String imageUrl = getIntent().getStringExtra("image_url");

        ImageView imageView = findViewById(R.id.iv_essay_image);
        // fitCenter shows the whole image inside the view and keeps its aspect ratio.
        Glide.with(this).load(imageUrl).fitCenter().into(imageView);
    }
}
