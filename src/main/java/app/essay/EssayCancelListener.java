package app.essay;

import c.a.a.b_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.essay.EssayActivity;

/**
 * Callback that just dismisses the presented dialog.
 */
public class EssayCancelListener implements h_2.j_2 {
    @Override
    public void a(h_2 materialDialog, b_2 which) {
        // Only dismisses; the activity is left running.
        materialDialog.dismiss();
    }

    public EssayCancelListener(EssayActivity activity) {
    }
}
