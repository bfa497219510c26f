package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Closes the dialog on click; the constructor argument is ignored.
 */
public class DismissDialogListener implements h_2.j_2 {
     public DismissDialogListener(ContactsDialogTask contactsDialogTask) {

    }

    @Override public void a(h_2 dialog, b_2 which) {
        dialog.dismiss();
    }
}
