/*
 * Coordinator behavior that shrinks and fades a floating action button when content scrolls down
 * and shows it again when content scrolls up. Only vertical nested scrolls are accepted.
 * onNestedScroll then chooses hide or show from the sign of dyConsumed and the button's current
 * visibility. The animating flag blocks a new hide while it is set. The hide animation gets a
 * FabScrollListener built with this behavior, and setAnimating offers static access to the flag.
 */
package com.melnebex.bestbrain.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui2.FabScrollListener;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehaviour extends FloatingActionButton.Behavior {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    public boolean animating = false;

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) signature to create the behavior from a
     * layout attribute.
     */
    public ScrollAwareFABBehaviour(Context context, AttributeSet attrs) {
    }

    /**
     * Returns the value it stored; for example, setAnimating(b, true) returns true.
     */
    public static boolean setAnimating(ScrollAwareFABBehaviour behaviour, boolean animating) {
        behaviour.animating = animating;
        return animating;
    }

    /**
     * Only the vertical scroll axis is taken, so horizontal-only scrolling never moves the FAB.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child,
                                       View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // only vertical nested scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // For example, dyConsumed 12 on a visible, idle button starts the hide. dyConsumed -12 on
        // a button that is not visible starts the show. A value of 0 does nothing.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // scroll down and fab not hidden
            // Animate the FAB hiding
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            animator.scaleX(0.0F);
            animator.scaleY(0.0F);
            animator.alpha(0.0F);
            animator.setInterpolator(interpolator);
            // Animates on a hardware layer to keep the scale and alpha changes cheap.
            animator.withLayer();
            animator.setListener(new FabScrollListener(this));
            animator.start();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // scroll up and fab hidden
            child.setVisibility(View.VISIBLE);
            // Animate the FAB showing
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            // Visibility is set before scaling back up so the growth is seen.
            animator.scaleX(1.0F);
            animator.scaleY(1.0F);
            animator.alpha(1.0F);
            animator.setInterpolator(interpolator);
            animator.withLayer();
            // Clears the listener set by the hide branch so it does not fire when the show
            // animation ends.
            animator.setListener(null);
            animator.start();
        }
    }
}
