/*
 * Rescales each child after every layout pass and every scroll, so the child nearest the list's
 * middle is largest. Both scroll directions share scaleChildren. It measures each child's
 * decorated midpoint against half the list's width or height, depending on the orientation.
 */
package com.exlusoft.otoreport.library;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that shrinks each child by its distance from the centre: the centred
 * child keeps its full size, one half the list's length away or further is SHRINK smaller.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /**
     * The largest loss of scale: children at or beyond half the list's length from the middle are
     * drawn at 0.8.
     */
    private static final float SHRINK = 0.2f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling comes after super, so it uses the scrolled positions; the distance scrolled is
        // returned unchanged.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float half = (horizontal ? getWidth() : getHeight()) / 2f;
        // Zero until the list has been measured; returning here avoids dividing by zero.
        if (half == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float middle = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // For example, width 720 gives half 360. A child centred at 180 is 0.5 away, so 1 -
            // 0.2 × 0.5 = 0.9. A child centred at 0 or at 720 clamps to 0.8.
            float scale = 1f - SHRINK * Math.min(1f, Math.abs(half - middle) / half);
            // Scaling changes only how the child is drawn, not its layout bounds, so later passes
            // measure the same decorated edges.
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
