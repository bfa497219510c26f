package com.melnebex.bestbrain.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.s.a.w;

import java.util.List;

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
    public void onLayoutChildren(RecyclerView.p recycler, RecyclerView.u state) {
        // Span count is recomputed only when flagged, on the next layout pass, because the padded
        // size is only known once the view is measured.
        if (recalculate && columnWidth > 0) {
            int totalSpace;
            if (J() == VERTICAL) {
                // Vertical lists divide the width minus left and right padding; horizontal ones
                // divide the height minus top and bottom padding.
                totalSpace = q() - o() - n();
            } else {
                totalSpace = h() - p() - m();
            }

            // Example: 1080px of space and 300px columns give 3 spans; less space than one column
            // still gives 1 span.
            l(Math.max(1, totalSpace / columnWidth));
            recalculate = false;
        }

        // In a pre-layout pass, each child's span index and size are recorded by adapter position
        // so the grid can place items consistently during animations.
        if (state.h) {
            int childCount = e();

            for (int i = 0; i < childCount; i++) {
                GridLayoutManager.b_2 lp = (GridLayoutManager.b_2) c(i).getLayoutParams();
                int position = lp.a();

                L.put(position, lp.f);
                M.put(position, lp.e);
            }
        }

        // Layout proceeds only if a scroll target or saved state is pending, or the adapter has
        // items; otherwise every child is removed and recycled.
        if (D == null && A == -1 || state.a() != 0) {
            LinearLayoutManager.d_2 savedState = D;
            if (savedState != null && savedState.a()) {
                A = D.a;
            }
            E();
            t.a = false;
            M();
            View referenceChild = g();
            // A valid anchor already exists with no pending scroll, so it is refreshed only if the
            // focused child lies fully outside the visible area.
            if (E.e && A == -1 && D == null) {
                if (referenceChild != null
                        && (u.d(referenceChild) >= u.b() || u.a(referenceChild) <= u.f())) {
                    E.b(referenceChild, l(referenceChild));
                }
            } else {
                // find the anchor position and coordinate to lay out around
                E.b();
                LinearLayoutManager.a_2 anchorInfo = E;
                anchorInfo.d = x ^ y;
                boolean foundAnchor = false;
                if (!state.h && A != -1) {
                    // A pending scroll position outside the item range is discarded together with
                    // its offset, and the anchor then comes from the children or the list end.
                    if (A >= 0 && A < state.a()) {
                        anchorInfo.b = A;
                        LinearLayoutManager.d_2 pendingState = D;
                        if (pendingState != null && pendingState.a()) {
                            anchorInfo.d = D.c;
                            if (!anchorInfo.d) {
                                anchorInfo.c_4 = u.f() + D.b;
                            } else {
                                anchorInfo.c_4 = u.b() - D.b;
                            }
                        } else if (B == Integer.MIN_VALUE) {
                            View child = b(A);
                            if (child != null) {
                                // The child fits within the visible space; if it overflows, the
                                // anchor is instead aligned to the padded edge.
                                if (u.b(child) <= u.g()) {
                                    if (u.d(child) - u.f() < 0) {
                                        anchorInfo.c_4 = u.f();
                                        anchorInfo.d = false;
                                    } else if (u.b() - u.a(child) < 0) {
                                        anchorInfo.c_4 = u.b();
                                        anchorInfo.d = true;
                                    } else {
                                        int coordinate;
                                        if (anchorInfo.d) {
                                            int childEnd = u.a(child);
                                            coordinate = u.h() + childEnd;
                                        } else {
                                            coordinate = u.d(child);
                                        }
                                        anchorInfo.c_4 = coordinate;
                                    }
                                } else {
                                    anchorInfo.a();
                                }
                            } else {
                                if (e() > 0) {
                                    int firstChildPos = l(c(0));
                                    // The target view is not laid out, so the layout direction is
                                    // chosen from where the target sits relative to the first
                                    // child.
                                    anchorInfo.d = (A < firstChildPos) == x;
                                }
                                anchorInfo.a();
                            }
                        } else {
                            anchorInfo.d = x;
                            if (!anchorInfo.d) {
                                anchorInfo.c_4 = u.f() + B;
                            } else {
                                anchorInfo.c_4 = u.b() - B;
                            }
                        }
                        foundAnchor = true;
                    } else {
                        A = -1;
                        B = Integer.MIN_VALUE;
                    }
                }
                if (!foundAnchor) {
                    // fall back to an anchor taken from the existing children
                    boolean anchorFromChildren = false;
                    if (e() != 0) {
                        View focused = g();
                        if (focused != null && anchorInfo.a(focused, state)) {
                            anchorInfo.b(focused, l(focused));
                            anchorFromChildren = true;
                        } else if (v == y) {
                            View anchorChild;
                            if (anchorInfo.d) {
                                if (x) {
                                    anchorChild = g(recycler, state);
                                } else {
                                    anchorChild = i(recycler, state);
                                }
                            } else {
                                if (x) {
                                    anchorChild = i(recycler, state);
                                } else {
                                    anchorChild = g(recycler, state);
                                }
                            }
                            if (anchorChild != null) {
                                anchorInfo.a(anchorChild, l(anchorChild));
                                if (!state.h && C()
                                        && !(u.d(anchorChild) < u.b() && u.a(anchorChild) >= u.f())) {
                                    anchorInfo.c_4 = anchorInfo.d ? u.b() : u.f();
                                }
                                anchorFromChildren = true;
                            }
                        }
                    }
                    if (!anchorFromChildren) {
                        anchorInfo.a();
                        // With no usable anchor, layout starts at the last item when stacking from
                        // the end and at item 0 otherwise.
                        anchorInfo.b = y ? state.a() - 1 : 0;
                    }
                }
                E.e = true;
            }
            int extraForStart = k(state);
            int extraForEnd = 0;
            // Extra layout space goes to whichever side the last scroll moved toward.
            if (t.i >= 0) {
                extraForEnd = extraForStart;
                extraForStart = 0;
            }
            int startExtra = u.f() + extraForStart;
            int endExtra = u.c() + extraForEnd;
            if (state.h) {
                int anchorPos = A;
                if (anchorPos != -1 && B != Integer.MIN_VALUE) {
                    View anchorView = b(anchorPos);
                    if (anchorView != null) {
                        int current;
                        int upcoming;
                        if (x) {
                            current = u.b() - u.a(anchorView);
                            upcoming = B;
                        } else {
                            upcoming = u.d(anchorView) - u.f();
                            current = B;
                        }
                        // During pre-layout the anchor's current and pending offsets are compared,
                        // and the difference enlarges the start or end extra so views moving into
                        // view are laid out.
                        int diff = current - upcoming;
                        if (diff > 0) {
                            startExtra += diff;
                        } else {
                            endExtra -= diff;
                        }
                    }
                }
            }
            int layoutDirection;
            if (!E.d ? !x : x) {
                layoutDirection = 1;
            } else {
                layoutDirection = -1;
            }

            a(recycler, state, E, layoutDirection);

            a(recycler);
            t.k = L();

            int startOffset;
            int endOffset;
            // Layout fills toward the start first and then toward the end, or the reverse, so
            // space left unfilled on one side can be handed to the other.
            if (E.d) {
                b(E);
                t.h = startExtra;
                a(recycler, t, state, false);
                startOffset = t.b;
                int firstElement = t.d;
                int available = t.c;
                if (available > 0) {
                    endExtra += available;
                }
                a(E);
                t.h = endExtra;
                t.d += t.e;
                a(recycler, t, state, false);
                endOffset = t.b;
                int remaining = t.c;
                // Space remaining after the second pass means the first side ran out of items;
                // filling resumes from the first element to use it.
                if (remaining > 0) {
                    g(firstElement, startOffset);
                    t.h = remaining;
                    a(recycler, t, state, false);
                    startOffset = t.b;
                }
            } else {
                a(E);
                t.h = endExtra;
                a(recycler, t, state, false);
                endOffset = t.b;
                int lastElement = t.d;
                int available = t.c;
                if (available > 0) {
                    startExtra += available;
                }
                b(E);
                t.h = startExtra;
                t.d += t.e;
                a(recycler, t, state, false);
                startOffset = t.b;
                int remaining = t.c;
                if (remaining > 0) {
                    f(lastElement, endOffset);
                    t.h = remaining;
                    a(recycler, t, state, false);
                    endOffset = t.b;
                }
            }
            if (e() > 0) {
                // close gaps left at either edge
                int fixOffset;
                // Gaps are closed at the edge nearest the stacking end first, then at the other;
                // each shift is added to both offsets so they stay consistent.
                if (x ^ y) {
                    fixOffset = a(endOffset, recycler, state, true);
                    startOffset += fixOffset;
                    endOffset += fixOffset;
                    fixOffset = b(startOffset, recycler, state, false);
                } else {
                    fixOffset = b(startOffset, recycler, state, true);
                    startOffset += fixOffset;
                    endOffset += fixOffset;
                    fixOffset = a(endOffset, recycler, state, false);
                }
                startOffset += fixOffset;
                endOffset += fixOffset;
            }

            // Scrapped views that are not removed are laid out beyond the visible edges so
            // predictive animations have a starting point.
            if (state.l && e() != 0 && !state.h && C()) {
                // lay out scrapped views for predictive animations
                List<RecyclerView.x> scrapList = recycler.d;
                int scrapSize = scrapList.size();
                int firstChildPos = l(c(0));
                int scrapExtraStart = 0;
                int scrapExtraEnd = 0;
                for (int i = 0; i < scrapSize; i++) {
                    RecyclerView.x scrap = scrapList.get(i);
                    if (!scrap.i()) {
                        int childDirection = -1;
                        // Scrap views above the first child count toward the start side, others
                        // toward the end, with both flipped when the layout is reversed.
                        if ((scrap.d() < firstChildPos) == x) {
                            childDirection = 1;
                        }
                        if (childDirection == -1) {
                            scrapExtraStart += u.b(scrap.b_4);
                        } else {
                            scrapExtraEnd += u.b(scrap.b_4);
                        }
                    }
                }
                t.j = scrapList;
                if (scrapExtraStart > 0) {
                    g(l(I()), startOffset);
                    t.h = scrapExtraStart;
                    t.c = 0;
                    t.a();
                    a(recycler, t, state, false);
                }
                if (scrapExtraEnd > 0) {
                    f(l(H()), endOffset);
                    t.h = scrapExtraEnd;
                    t.c = 0;
                    t.a();
                    a(recycler, t, state, false);
                }
                t.j = null;
            }
            // After a real layout the orientation helper records the total space; after pre-layout
            // the anchor is reset so the real pass recomputes it.
            if (!state.h) {
                w orientationHelper = u;
                orientationHelper.b = orientationHelper.g();
            } else {
                E.b();
            }
            v = y;
        } else {
            b(recycler);
        }
        // The span lookups filled during pre-layout are cleared on every path so stale entries
        // never carry into the next pass.
        L.clear();
        M.clear();
    }
}
