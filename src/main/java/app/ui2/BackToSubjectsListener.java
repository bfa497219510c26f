/*
 * Dialog button handler that sends the user back to the subjects screen through the helper. It
 * does nothing when the helper's activity already has the class simple name SubjectsActivity.
 */
package app.ui2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class BackToSubjectsListener implements MaterialDialog.SingleButtonCallback {
public final ActivityHelper helper;

     public BackToSubjectsListener(ActivityHelper helper) {
        this.helper=helper;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
     if(!helper.activity.getClass().getSimpleName().equals("SubjectsActivity")){
         //then go to subject activity
         helper.returnToSubjects();
     }
    }
}
