package app.splash;

import android.widget.ProgressBar;

import com.google.firebase.firestore.FirebaseFirestore;

import app.ui2.ActivityHelper;
import app.ui2.Task;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Runs after a valid PIN has granted its book(s): the code is used up, so its app_keys document
 * is removed and the same code is refused afterwards.
 */
public class DownloadStepListener implements Task {
    public final String nodeAppKeys;
    public final String code;

    /**
     * Only the node name and code are kept; the other arguments are ignored.
     */
    public DownloadStepListener(SplashScreen screen, ActivityHelper helper, ProgressBar progressBar,
                                String nodeAppKeys, String code) {
        this.nodeAppKeys = nodeAppKeys;
        this.code = code;
    }

    @Override
    public void execute() {
        // The delete runs asynchronously; execute returns before it completes and reports no
        // result.
        FirebaseFirestore.getInstance().collection(nodeAppKeys).document(code).delete();
    }
}
