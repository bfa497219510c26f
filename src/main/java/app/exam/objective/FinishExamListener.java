package app.exam.objective;

import c.a.a.b_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

/**
 * Confirms leaving the exam.
 */
public class FinishExamListener implements h_2.j_2 {
    public final ObjectiveActivity activity;

    public FinishExamListener(ObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        // The exit step runs first, then the timer is cancelled, then the activity closes.
        ObjectiveActivity.exitObjectives(activity);
        ObjectiveActivity.getTimer(activity).cancel();
        activity.finish();
    }
}
