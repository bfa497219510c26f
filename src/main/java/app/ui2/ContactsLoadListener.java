package app.ui2;

import java.util.List;

/**
 * Completion listener that appends loaded phone numbers to the activity's contact list or shows an
 * error.
 */
public class ContactsLoadListener implements c.h.a.b.l.c_2<c.h.c.h.j_2> {

public final ActivityHelper activity;

     public ContactsLoadListener(ActivityHelper activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.h.a.b.l.g_2<c.h.c.h.j_2> task) {
        if (task.d()) {
            // Unchecked cast; the "phone_numbers" value must be a list of strings, and a null
            // value makes addAll throw.
            List<String> name = (List<String>) task.b().a("phone_numbers");
            // Adds without clearing, so repeated loads duplicate entries.
            activity.contacts.addAll(name);
        } else{// show error dialog
            this.activity.showError(new ContactsLoadFailedCallback(this),"Sorry, Couldn't load contacts.",true);
        }


    }

}
