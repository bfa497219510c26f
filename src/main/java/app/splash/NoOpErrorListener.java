package app.splash;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener that ignores the error.
 */
public class NoOpErrorListener implements OnFailureListener {
    /**
     * One shared instance serves every caller, since the listener holds no state.
     */
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public void onFailure(Exception e) {
    }
}
