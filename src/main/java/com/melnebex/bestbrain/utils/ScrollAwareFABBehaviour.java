package com.melnebex.bestbrain.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui2.FabScrollListener;

import b.g.h.o;
import b.g.h.s;
import b.g.h.t;
import b.m.a.a.b_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the FAB while content scrolls down and shows it again on scrolling up.
 */
public class ScrollAwareFABBehaviour extends FloatingActionButton.Behavior {
    public static final Interpolator interpolator = new b_2();

    /**
     * Set while the hide animation runs so repeated scroll events do not restart it.
     */
    public boolean animating = false;

    public ScrollAwareFABBehaviour(Context context, AttributeSet attrs) {
    }

    /**
     * Returns the value it sets so the caller can assign and test in one expression.
     */
    public static boolean setAnimating(ScrollAwareFABBehaviour behaviour, boolean animating) {
        behaviour.animating = animating;
        return animating;
    }

    /**
     * 2 is the vertical scroll axis constant, so horizontal-only scrolling never moves the FAB.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child,
                                       View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // only vertical nested scrolling
        return nestedScrollAxes == 2;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // Hiding requires the button to be visible and not already animating; the listener is
        // expected to reset the flag and hide the view at the end.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // scroll down and fab not hidden
            int sdkInt = Build.VERSION.SDK_INT;
            // Animate the FAB hiding
            s animator = o.a(child);
            animator.b(0.0F);
            animator.c(0.0F);
            animator.a(0.0F);
            animator.a(interpolator);
            animator.c();
            animator.a(new FabScrollListener(this));
            animator.b();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // scroll up and fab hidden
            child.setVisibility(View.VISIBLE);
            int sdkInt = Build.VERSION.SDK_INT;
            // Animate the FAB showing
            s animator = o.a(child);
            animator.b(1.0F);
            animator.c(1.0F);
            animator.a(1.0F);
            animator.a(interpolator);
            animator.c();
            // The listener is cleared so the hide callback cannot fire after this show animation
            // ends.
            animator.a((t) null);
            animator.b();
        }
    }
}
