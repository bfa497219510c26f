/*
 * Gives a ViewPager one page per objective question. Each page inflates the math question layout,
 * passes its instruction, number, question text, image and five option views to a new
 * QuestionController, and has that controller render the question. Tapping the question image
 * opens the image viewer activity with a path built from the data directory and the question's
 * image name. The page view also serves as its own key object and is removed from the container
 * when the pager destroys it.
 */
package app.exam.objective;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_obj.MathInstructionLayout;
import com.melnebex.bestbrain.custom_views_obj.MathQuestionLayout;
import com.melnebex.bestbrain.custom_views_obj.OptionViewMath;
import com.melnebex.bestbrain.custom_views_obj.QuestionNumberView;
import com.melnebex.bestbrain.objectives.ObjectiveImageView;

import java.util.List;

public class ObjectiveAdapter extends PagerAdapter {
	public Context context;
	public String dataDirectory, examName;
	public boolean showAnswers;
	public List<ObjectiveQuestion> questions;
	public ObjectiveSettings settings;

	/**
	 * The page count is read from the list on each call, so changes to the list change the count
	 * the pager sees.
	 */
	@Override
	public int getCount() {return questions.size();}

	@Override
	public boolean isViewFromObject(View view, Object object) {return view == object;}

	@Override public void destroyItem(ViewGroup container, int position, Object object) {container.removeView((View) object);}

	public ObjectiveAdapter(Context context, String dataDirectory, String examName,
							boolean showAnswers, List<ObjectiveQuestion> questions, ObjectiveSettings settings) {
		this.context = context;
		this.dataDirectory = dataDirectory;
		this.examName = examName;
		this.showAnswers = showAnswers;
		this.questions = questions;
		this.settings = settings;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ObjectiveQuestion question = questions.get(position);

		// attachToRoot is false because the view is added to the container by hand at the end of
		// this method.
		View view = LayoutInflater.from(context).inflate(R.layout.objective_question_math, container, false);

		MathInstructionLayout instruction = view.findViewById(R.id.instruction_tag);
		QuestionNumberView numberView = view.findViewById(R.id.question_number);
		MathQuestionLayout questionMathJaxView = view.findViewById(R.id.question_text);
		ImageView questionImage = view.findViewById(R.id.objective_image);
		OptionViewMath optionA = view.findViewById(R.id.option_a),
				optionB = view.findViewById(R.id.option_b),
				optionC = view.findViewById(R.id.option_c),
				optionD = view.findViewById(R.id.option_d),
				optionE = view.findViewById(R.id.option_e);

		// Each page gets its own controller sharing the adapter's settings object.
		QuestionController controller = new QuestionController(context, dataDirectory, examName, showAnswers, question, settings);
		controller.mathInstructionLayout = instruction;
		controller.numberView = numberView;
		controller.mathQuestionLayout = questionMathJaxView;
		controller.imageView = questionImage;

		// Options are added in layout order, A through E.
		controller.mathOptions.add(optionA);
		controller.mathOptions.add(optionB);
		controller.mathOptions.add(optionC);
		controller.mathOptions.add(optionD);
		controller.mathOptions.add(optionE);

		// Rendering comes after every view and option has been handed over, so the controller has
		// each view it may fill.
		controller.renderQuestion(question);

		questionImage.setOnClickListener(clickedView -> {
			// With data directory D and image name q1.png, the extra becomes
			// D/files/images/objectives/q1.png.
			String imageFile = dataDirectory + "/files/images/objectives/" + question.objective.imageName;
			Intent objectiveImageIntent = new Intent(context, ObjectiveImageView.class);
			objectiveImageIntent.putExtra("image_file", imageFile);
			context.startActivity(objectiveImageIntent);
		});

		container.addView(view);
		return view;
	}
}
