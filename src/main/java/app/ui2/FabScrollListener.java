package app.ui2;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.melnebex.bestbrain.utils.ScrollAwareFABBehaviour;

/**
 * Listens to the FAB hide or show animation and keeps the behaviour's animating flag in step so
 * overlapping animations can be avoided.
 */
public class FabScrollListener implements ViewPropertyAnimatorListener {
    public final ScrollAwareFABBehaviour behaviour;
    public FabScrollListener(ScrollAwareFABBehaviour behaviour) {
        this.behaviour=behaviour;
    }

    @Override public void onAnimationStart(View view) {
        ScrollAwareFABBehaviour.setAnimating(behaviour,true);
    }

    /**
     * When the hide animation ends the flag clears and the button is made invisible; it stays in
     * layout, so the coordinator keeps passing scrolls to it and it can show again.
     */
    @Override public void onAnimationEnd(View view) {
        ScrollAwareFABBehaviour.setAnimating(behaviour,false);
        view.setVisibility(View.INVISIBLE);
    }

    @Override public void onAnimationCancel(View view) {
        ScrollAwareFABBehaviour.setAnimating(behaviour,false);
    }

}
