package app.ui2;

import android.view.View;

import com.melnebex.bestbrain.utils.ScrollAwareFABBehaviour;

/**
 * Listens to the FAB hide or show animation and keeps the behaviour's animating flag in step so
 * overlapping animations can be avoided.
 */
public class FabScrollListener implements b.g.h.t {
    public final ScrollAwareFABBehaviour behaviour;
    public FabScrollListener(ScrollAwareFABBehaviour behaviour) {
        this.behaviour=behaviour;
    }

    @Override public void c(View view) {
        ScrollAwareFABBehaviour.setAnimating(behaviour,true);
    }

    /**
     * On one callback the flag clears and the button is also removed from layout.
     */
    @Override public void b(View view) {
        ScrollAwareFABBehaviour.setAnimating(behaviour,false);
        view.setVisibility(View.GONE);
    }

    @Override public void a(View view) {
        ScrollAwareFABBehaviour.setAnimating(behaviour,false);
    }

}
