/*
 * Click listener for a math question's image. It opens ObjectiveImageView with the image's full
 * path in the "image_file" extra.
 */
package app.exam.objective;

import android.content.Intent;
import android.view.View;

import com.melnebex.bestbrain.objectives.ObjectiveImageView;

import java.io.File;

public class MathImageClickListener implements View.OnClickListener {
    public final ObjectiveMixedAdapter.MathObjectiveHolder holder;
    public final ObjectiveQuestion question;

    public MathImageClickListener(ObjectiveMixedAdapter.MathObjectiveHolder holder, ObjectiveQuestion question) {
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        // The path is basePath/files/images/objectives/imageName, taken from the outer adapter
        // through the holder. For example, base "/b" and image "q1.png" give
        // "/b/files/images/objectives/q1.png" with Android's "/" separator.
        String imagePath = holder.adapter.basePath + File.separator + "files" + File.separator + "images" + File.separator + "objectives" + File.separator + question.objective.imageName;
        Intent intent = new Intent(holder.context, ObjectiveImageView.class);
        intent.putExtra("image_file", imagePath);
        holder.context.startActivity(intent);
    }
}
