/*
 * Callback for the contacts load error dialog; invoking it does nothing, and its constructor
 * argument is ignored.
 */
package app.ui2;

public class ContactsLoadFailedCallback implements Callback {
     public ContactsLoadFailedCallback(ContactsLoadListener contactsLoadListener) { }

    @Override public void invoke() {
    }
}
