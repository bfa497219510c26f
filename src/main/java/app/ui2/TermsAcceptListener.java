/*
 * Positive-button handler for the terms dialog that TermsLoadListener builds. It always dismisses
 * the dialog. If the terms had not been agreed to before, it also records agreement in shared
 * preferences and opens BooksActivity.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.splash_screen.BooksActivity;

public class TermsAcceptListener implements MaterialDialog.SingleButtonCallback {

    /**
     * Captured when the dialog was built, so a click acts on that value and does not read the
     * preference again.
     */
    public final boolean agreed;
    public final TermsLoadListener loadListener;

     public TermsAcceptListener(TermsLoadListener loadListener, boolean agreed) {
        this.loadListener = loadListener;
        this.agreed = agreed;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // if already agreed terms, simply dismiss
        // else save the agreement and open the books screen
        dialog.dismiss();
        if (!agreed) {
            // One string resource names both the preferences file and the boolean key inside it;
            // TermsLoadListener looks the flag up by the same key.
            String prefName = this.loadListener.helper.activity.getString(R.string.pref_agree_terms);
            SharedPreferences pref = this.loadListener.helper.activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(prefName, true);
            // commit writes synchronously, so the flag is stored before BooksActivity starts.
            editor.commit();
            Intent intent = new Intent(this.loadListener.helper.activity, BooksActivity.class);
            this.loadListener.helper.activity.startActivity(intent);
        }
    }
}
