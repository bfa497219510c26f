/*
 * Shows the contacts held in the helper as a list dialog, or an error dialog when that list is
 * empty, and hides the given progress bar in both cases. helper.contacts is read when execute
 * runs, so ContactsLoadListener must already have appended to it. An empty list is treated as a
 * connection failure.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contacts.ContactAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.R;

public class ContactsDialogTask implements Task {
    public final ActivityHelper helper;
    public final ProgressBar progressBar;

    public ContactsDialogTask(ActivityHelper helper, ProgressBar progressBar) {
        this.helper = helper;
        this.progressBar = progressBar;
    }

    @Override public void execute() {
        if (!helper.contacts.isEmpty()) {
            ContactAdapter adapter = new ContactAdapter(this.helper.activity, this.helper.contacts);
            LinearLayoutManager lm = new LinearLayoutManager(this.helper.activity);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(helper.activity);
            builder.title(R.string.contact_title);
            builder.adapter(adapter, lm);
            // These builder flags are set before construction, so they must precede new
            // MaterialDialog(builder).
            builder.autoDismiss(false);
            // With autoDismiss off, pressing a button does not close the dialog by itself, and
            // back presses and outside taps are ignored; the positive button's
            // DismissDialogListener is what closes it.
            builder.cancelable(false);builder.canceledOnTouchOutside(false);
            builder.positiveText("OK");
            builder.onPositive(new DismissDialogListener(this));
            builder.build().show();

            // The progress bar may be null, so it is checked on both branches before it is hidden.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {// show error dialog
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // InternetErrorCallback does nothing when invoked, so this error dialog only informs
            // the user.
            this.helper.showError(new InternetErrorCallback(this), "Check your internet connection!", true);
        }

    }


}
