package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Returns to the subjects screen unless already there.
 */
public class BackToSubjectsListener implements h_2.j_2 {
public final ActivityHelper activity;

     public BackToSubjectsListener(ActivityHelper activity) {
        this.activity=activity;
    }

    @Override public void a(h_2 dialog, b_2 which) {
     // Compares the simple class name, so renaming SubjectsActivity changes this check.
     if(!activity.activity.getClass().getSimpleName().equals("SubjectsActivity")){
         //then go to subject activity
         activity.returnToSubjects();
     }
    }
}
