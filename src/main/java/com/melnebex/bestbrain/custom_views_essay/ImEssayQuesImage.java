/*
 * Shows an essay question's image from disk and opens it full size on tap. loadImage stores the
 * base directory; when an image name is given, it makes the view visible, loads
 * <baseDir>/files/images/essay/<name> through Glide and registers itself as the click listener.
 * onClick rebuilds the same path and starts EssayImageView with it as the image_url extra. With no
 * image, the view removes itself from its parent.
 */
package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.melnebex.bestbrain.essay.EssayImageView;

import java.io.File;

public class ImEssayQuesImage extends ImageView implements View.OnClickListener {

    public String baseDir;
    public Object imageName;

    public ImEssayQuesImage(Context context) {
        super(context);
    }

    public ImEssayQuesImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImEssayQuesImage(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
    }


    public void loadImage(String baseDir, Object image) {
        this.baseDir = baseDir;

        if (image != null) {
            imageName = image.toString();
            setVisibility(View.VISIBLE);

            // Glide skips its memory cache but caches everything on disk, and dontAnimate shows
            // the image without a fade.
            Glide.with(getContext()).load(imageDirectory() + "/" + imageName.toString()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate().into(this);
            setOnClickListener(this);

        } else {

           ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Depends on baseDir from the latest loadImage call; for baseDir "/x" it returns
     * "/x/files/images/essay".
     */
    public final String imageDirectory() {
      return new File(ViewUtils.appendStrings(new StringBuilder(), baseDir ,"/files/images/essay")).toString();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), EssayImageView.class);
        // The flag lets startActivity work even when the view's Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_url", imageDirectory() + "/" + imageName);

        getContext().startActivity(intent);
    }

}
