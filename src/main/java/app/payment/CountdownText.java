package app.payment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left to approve a payment as mm:ss in a text view, and hides it when cancelled or
 * done.
 */
public class CountdownText {

    public final TextView view;
    public final CountDownTimer timer;

    public CountdownText(TextView textView, long millis) {
        view = textView;
        // Ticks every 1000 ms; onFinish hides the view once the time is up.
        timer = new CountDownTimer(millis, 1000) {
            @Override public void onTick(long left) {
                // Example: 125000 ms left shows "02:05"; minutes are not capped, so 3600000 shows
                // "60:00".
                view.setText(String.format(Locale.US, "%02d:%02d", left / 60000, left / 1000 % 60));
            }

            @Override public void onFinish() {
                view.setVisibility(View.GONE);
            }
        };
    }

    public void start() {
        view.setVisibility(View.VISIBLE);
        timer.start();
    }

    /**
     * Cancelling skips onFinish, so the view is hidden here.
     */
    public void cancel() {
        timer.cancel();
        view.setVisibility(View.GONE);
    }
}
