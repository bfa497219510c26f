package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

/**
 * Completion listener that appends loaded phone numbers to the helper's contact list or shows an
 * error.
 */
public class ContactsLoadListener implements OnCompleteListener<DocumentSnapshot> {

public final ActivityHelper helper;

     public ContactsLoadListener(ActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            // Unchecked cast; the "phone_numbers" value must be a list of strings, and a null
            // value makes addAll throw.
            List<String> numbers = (List<String>) task.getResult().get("phone_numbers");
            // Adds without clearing, so repeated loads duplicate entries.
            helper.contacts.addAll(numbers);
        } else{// show error dialog
            this.helper.showError(new ContactsLoadFailedCallback(this),"Sorry, Couldn't load contacts.",true);
        }


    }

}
