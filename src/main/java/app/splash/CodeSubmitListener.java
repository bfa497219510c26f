package app.splash;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.splash_screen.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Submit button of the PIN dialog: hands the code to validatePin and counts the try of the day
 * where validatePin reads the count and the date.
 */
public class CodeSubmitListener implements MaterialDialog.SingleButtonCallback {
    public final SplashScreen screen;
    public final Context context;
    public final ProgressBar progressBar;
    public final RecyclerView.Adapter adapter;

    public CodeSubmitListener(SplashScreen screen, Context context, ProgressBar progressBar,
                              RecyclerView.Adapter adapter) {
        this.screen = screen;
        this.context = context;
        this.progressBar = progressBar;
        this.adapter = adapter;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // The code is passed on exactly as typed, without trimming.
        String code = materialDialog.getInputEditText().getText().toString();
        ActivityHelper helper = new ActivityHelper(context);
        final String countKey = context.getString(R.string.pref_validate_pin_count);
        final String dateKey = context.getString(R.string.pref_validate_pin_date);
        // Count and date are read before validatePin runs, so the update below builds on the
        // previous values.
        int count = helper.getInt(countKey, 0);
        // With no saved date, today never matches, and the count restarts at 1.
        String oldDate = helper.getString(dateKey, "");
        // Formatted in the device's time zone, so a new day starts at local midnight; dates are
        // compared as text.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        screen.validatePin(context, progressBar, code, adapter);
        // This try is counted after the check, so ten tries pass each day; a new day starts at one
        helper.putInt(countKey, today.equals(oldDate) ? count + 1 : 1);
        // The date is always overwritten with today.
        helper.putString(dateKey, today);
    }
}
