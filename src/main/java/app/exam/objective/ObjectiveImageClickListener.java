/*
 * Click listener for a plain question's image. It opens ObjectiveImageView with the image's full
 * path in the "image_file" extra.
 */
package app.exam.objective;

import android.content.Intent;
import android.view.View;

import com.melnebex.bestbrain.objectives.ObjectiveImageView;

import java.io.File;

public class ObjectiveImageClickListener implements View.OnClickListener {
    public final ObjectiveMixedAdapter.ObjectiveHolder holder;
    public final ObjectiveQuestion question;

    public ObjectiveImageClickListener(ObjectiveMixedAdapter.ObjectiveHolder holder, ObjectiveQuestion question) {
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        // The path is basePath/files/images/objectives/imageName, read from the outer adapter
        // through the holder. With base "/b" and image "q1.png" it is
        // "/b/files/images/objectives/q1.png".
        String imagePath = holder.adapter.basePath + File.separator + "files" + File.separator + "images" + File.separator + "objectives" + File.separator + question.objective.imageName;
        Intent intent = new Intent(holder.context, ObjectiveImageView.class);
        intent.putExtra("image_file", imagePath);
        holder.context.startActivity(intent);
    }
}
