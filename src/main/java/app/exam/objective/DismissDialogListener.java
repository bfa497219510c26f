package app.exam.objective;

import c.a.a.b_2;
import c.a.a.h_2;

import com.melnebex.bestbrain.objectives.ObjectiveActivity;

/**
 * Dialog button handler that only dismisses the dialog. The activity argument is ignored.
 */
public class DismissDialogListener implements h_2.j_2 {
    public DismissDialogListener(ObjectiveActivity activity) {

    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        dialog.dismiss();
    }
}
