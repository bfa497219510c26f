/*
 * Click listener that toggles the toolbar on an image screen. The hidden flag stored in the
 * ObjectiveImageView, not the toolbar's actual visibility, decides which way each click goes.
 */
package app.exam.objective;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.melnebex.bestbrain.objectives.ObjectiveImageView;

public class ToolbarToggleListener implements View.OnClickListener {
    public final ObjectiveImageView imageView;
    public final Toolbar toolbar;

    public ToolbarToggleListener(ObjectiveImageView view, Toolbar toolbar) {
        imageView = view;
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        if (ObjectiveImageView.isToolbarHidden(imageView)) {
            toolbar.setVisibility(View.VISIBLE);
            // The flag is updated with each visibility change so the next click reverses this one.
            ObjectiveImageView.setToolbarHidden(imageView, false);
        }
        else {
            // GONE, unlike INVISIBLE, also frees the toolbar's layout space.
            toolbar.setVisibility(View.GONE);
            ObjectiveImageView.setToolbarHidden(imageView, true);
        }
    }
}
