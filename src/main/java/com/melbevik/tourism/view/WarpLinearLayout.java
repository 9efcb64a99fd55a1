/*
 * Flows visible children into wrapped rows. One shared pass, layoutChildren, only sums heights
 * during onMeasure and places children during onLayout, so both agree on where rows break.
 * Children are spaced 8 dp apart, both side by side and between rows.
 */
package com.melbevik.tourism.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.tourism.utils.DensityUtil;

/**
 * Lays children out left to right and wraps to a new row when the width runs out ("warp" = wrap).
 */
public class WarpLinearLayout extends ViewGroup {
    private final int space;

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = DensityUtil.dip2px(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with the parent's own specs, so it may take the full width, and a
        // child wider than a row gets a row to itself.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutChildren(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, true);
    }

    /**
     * Places (or only measures) the rows; returns the total height.
     */
    private int layoutChildren(int width, boolean place) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row breaks only once it already holds a child, so an oversized child is never
            // pushed onto an empty row; e.g. width 300, no padding, space 8 px, children 100 and
            // 200 wide: the first sits at x 0, then 108 + 200 > 300 moves the second to a new row.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + space;
            rowHeight = Math.max(rowHeight, h);
        }
        // The total is the last row's top plus its tallest child plus bottom padding; with no
        // visible children it is just the vertical padding.
        return y + rowHeight + getPaddingBottom();
    }
}
