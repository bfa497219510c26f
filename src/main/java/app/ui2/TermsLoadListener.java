package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.payment.TermAdapter;

import c.a.a.h_2;

import com.melnebex.bestbrain.R;

import java.util.List;

/**
 * Loads terms into a dialog whose button either acknowledges or accepts them.
 */
public class TermsLoadListener implements c.h.a.b.l.c_2<c.h.c.h.j_2> {

public final ActivityHelper activity;
public final ProgressBar progressBar;

     public TermsLoadListener(ActivityHelper activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void a(c.h.a.b.l.g_2<c.h.c.h.j_2> task) {
        if (task.d()) {
            // progressBar is dereferenced without a null check, unlike ContactsDialogTask.
            progressBar.setVisibility(View.GONE);
            // Unchecked cast; the "terms" value must be a list of strings.
            List<String> term = (List<String>) task.b().a("terms");
            TermAdapter termAdapter = new TermAdapter(this.activity.activity, term);
            LinearLayoutManager lm = new LinearLayoutManager(this.activity.activity);
            // check if terms agreed previously
            boolean agreed = this.activity.getBooleanPref(this.activity.activity.getString(R.string.pref_agree_terms), false);
            // Button label shows okay when already agreed, agree otherwise.
            String okay = agreed ? this.activity.activity.getString(R.string.okay) : this.activity.activity.getString(R.string.agree);
            h_2.a_2 builder = new h_2.a_2(this.activity.activity);
            builder.e(R.string.terms_conditions);
            builder.a(termAdapter, lm);
            builder.m=okay;
            builder.b(R.string.cancel);
            // Passing agreed lets the accept handler skip saving and navigation on repeat views.
            builder.x=new TermsAcceptListener(this,agreed);
                builder.y=new CancelDialogListener(this);
            builder.a().show();
        } else {// report failure
            this.progressBar.setVisibility(View.GONE);
            String errorMessage = "Ooops...something went wrong.";
            Toast.makeText(this.activity.activity, errorMessage, Toast.LENGTH_SHORT).show();
        }


    }


}
