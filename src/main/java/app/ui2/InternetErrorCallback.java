/*
 * Callback for the no-connection error dialog; invoking it does nothing.
 */
package app.ui2;

public class InternetErrorCallback implements Callback {
     public InternetErrorCallback(ContactsDialogTask task) { }

    @Override public void invoke() {
    }
}
