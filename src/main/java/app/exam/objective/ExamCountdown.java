/*
 * Counts down the exam time. On each tick it writes the remaining hours, minutes and seconds into
 * a text view, and when time runs out it shows the activity's score dialog. The last remaining
 * time goes into a static field that every instance shares.
 */
package app.exam.objective;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

import java.util.concurrent.TimeUnit;

public class ExamCountdown extends CountDownTimer {
	public Context context;
	public String timeFormat;
	public static long remainingMillis;
	public TextView timerView;
	public ObjectiveActivity activity;

	public ExamCountdown(Context context, String timeFormat, long millisInFuture, long countDownInterval, TextView timerView, ObjectiveActivity activity) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.timeFormat = timeFormat;
		this.timerView = timerView;
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilDone) {
		remainingMillis = millisUntilDone;
		// Minutes and seconds are what is left after whole hours and minutes are taken out. For
		// example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds.
		// timeFormat must take three long arguments.
		timerView.setText(String.format(timeFormat,
                TimeUnit.MILLISECONDS.toHours(millisUntilDone),
				TimeUnit.MILLISECONDS.toMinutes(millisUntilDone) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilDone)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilDone) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilDone))));
	}

	@Override
	public void onFinish() {
		// With no activity, the timer only stops at zero and shows nothing.
		if (activity != null) {
			activity.showScoreDialog(context);
		}
	}
}
