/*
 * Draws grid separators for a RecyclerView. getItemOffsets reserves a strip to the right of each
 * item (verticalSize px) and one below it (horizontalSize px). onDraw paints those strips under
 * the children with two paints whose colours come from resource ids resolved once in the
 * constructor.
 */
package com.melbevik.tourism.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider lines: a horizontal line (height in px, colour) under each item and a vertical
 * line (width in px, colour) to its right.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSize;
    private int verticalSize;
    private Paint horizontalPaint = new Paint();
    private Paint verticalPaint = new Paint();

    public MyItemDecoration(Context context, int horizontalSize, @ColorRes int horizontalColor,
                            int verticalSize, @ColorRes int verticalColor) {
        this.horizontalSize = horizontalSize;
        this.verticalSize = verticalSize;
        horizontalPaint.setColor(ContextCompat.getColor(context, horizontalColor));
        verticalPaint.setColor(ContextCompat.getColor(context, verticalColor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets go only to the right and bottom, so the first column and top row get no leading
        // line; e.g. verticalSize 2 and horizontalSize 1 leave a 2 px gap right of each item and 1
        // px below it.
        outRect.set(0, 0, verticalSize, horizontalSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The bottom strip reaches verticalSize past the right edge, so it also fills the
            // corner where the two strips meet.
            c.drawRect(left, bottom, right + verticalSize, bottom + horizontalSize, horizontalPaint);
            c.drawRect(right, top, right + verticalSize, bottom, verticalPaint);
        }
    }
}
