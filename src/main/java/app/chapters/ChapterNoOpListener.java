package app.chapters;

import com.melnebex.bestbrain.chapters.ChapterActivity;

import app.ui2.Callback;

/**
 * A callback that does nothing.
 */
public class ChapterNoOpListener implements Callback {

    @Override
    public void invoke() {
        // Do nothing!
    }

    public ChapterNoOpListener(ChapterActivity host) {
    }
}
