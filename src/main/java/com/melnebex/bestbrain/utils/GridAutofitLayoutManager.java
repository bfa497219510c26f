package com.melnebex.bestbrain.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.LayoutManager} implementation which provides
 * similar functionality to {@link androidx.recyclerview.widget.GridLayoutManager}
 * except lays out as many columns of a given width as will fit.
 */

public class GridAutofitLayoutManager extends GridLayoutManager {
    /**
     * Column width cache for the layout manager.
     */

    public int columnWidth;

    /**
     * Flag that determines whether column or span count should be recalculated.
     */
    public boolean recalculate = true;

    /**
     * Creates the layout manager; a non-positive column width falls back to 48dp.
     */
    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);

        // Example: a density of 2.0 turns the 48dp fallback into 96px.
        int px = columnWidth <= 0 ?
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        48, context.getResources().getDisplayMetrics()) : columnWidth;

        // The field starts at 0, so any positive width is stored and marks the span count for
        // recalculation.
        if (px > 0 && px != this.columnWidth) {
            this.columnWidth = px;
            recalculate = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Span count is recomputed only when flagged, on the next layout pass, because the padded
        // size is only known once the view is measured.
        if (recalculate && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                // Vertical lists divide the width minus left and right padding; horizontal ones
                // divide the height minus top and bottom padding.
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }

            // Example: 1080px of space and 300px columns give 3 spans; less space than one column
            // still gives 1 span.
            setSpanCount(Math.max(1, totalSpace / columnWidth));
            recalculate = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
