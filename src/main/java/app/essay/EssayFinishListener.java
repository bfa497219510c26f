package app.essay;

import c.a.a.b_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.essay.EssayActivity;

/**
 * Calls into the host EssayActivity and then finishes it.
 */
public class EssayFinishListener implements h_2.j_2 {
    public final EssayActivity activity;

    @Override
    public void a(h_2 materialDialog, b_2 which) {
        // The activity's back handling runs before finish, so it sees the activity still alive.
        EssayActivity.invokeBackPressed(this.activity);
        activity.finish();
    }

    public EssayFinishListener(EssayActivity activity) {
        this.activity = activity;
    }
}
