/*
 * Handles the result of loading a terms document. On success it hides the progress bar and shows
 * the "terms" string list in a dialog; on failure it hides the bar and shows a short toast. The
 * positive button uses the okay string when agreement is already stored and the agree string
 * otherwise. TermsAcceptListener handles that button, and CancelDialogListener cancels the dialog
 * from the negative one.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import app.payment.TermAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.R;

import java.util.List;

public class TermsLoadListener implements OnCompleteListener<DocumentSnapshot> {

public final ActivityHelper helper;
/**
 * The progress bar is used with no null check on either branch, so callers must pass a real bar.
 */
public final ProgressBar progressBar;

     public TermsLoadListener(ActivityHelper helper, ProgressBar progressBar) {
        this.helper = helper;
        this.progressBar = progressBar;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            progressBar.setVisibility(View.GONE);
            // The "terms" field is cast to a list of strings without a check; a missing field
            // gives null, which is handed to TermAdapter as it is.
            List<String> terms = (List<String>) task.getResult().get("terms");
            TermAdapter termAdapter = new TermAdapter(this.helper.activity, terms);
            LinearLayoutManager lm = new LinearLayoutManager(this.helper.activity);
            // check if terms agreed previously
            boolean agreed = this.helper.getBooleanPref(this.helper.activity.getString(R.string.pref_agree_terms), false);
            String buttonText = agreed ? this.helper.activity.getString(R.string.okay) : this.helper.activity.getString(R.string.agree);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.helper.activity);
            builder.title(R.string.terms_conditions);
            builder.adapter(termAdapter, lm);
            builder.positiveText(buttonText);
            builder.negativeText(R.string.cancel);
            builder.onPositive(new TermsAcceptListener(this,agreed));
                builder.onNegative(new CancelDialogListener(this));
            builder.build().show();
        } else {// report failure
            this.progressBar.setVisibility(View.GONE);
            String errorMessage = "Ooops...something went wrong.";
            Toast.makeText(this.helper.activity, errorMessage, Toast.LENGTH_SHORT).show();
        }


    }


}
