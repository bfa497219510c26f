package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Returns to the subjects screen unless already there.
 */
public class BackToSubjectsListener implements MaterialDialog.SingleButtonCallback {
public final ActivityHelper activity;

     public BackToSubjectsListener(ActivityHelper activity) {
        this.activity=activity;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
     // Compares the simple class name, so renaming SubjectsActivity changes this check.
     if(!activity.activity.getClass().getSimpleName().equals("SubjectsActivity")){
         //then go to subject activity
         activity.returnToSubjects();
     }
    }
}
