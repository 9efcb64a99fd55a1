package com.melbevik.tourism.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns how far the list header has scrolled away into an alpha 0 to 255 for the top bar:
 * 0 while the header sits at the top, 255 once it is gone. onAlpha255 and onAlpha0 fire once when
 * the bar becomes fully opaque or transparent again; onScrollStop fires when scrolling stops with
 * the list back at the top.
 */
public class MyRecyclerViewOnScroll extends RecyclerView.OnScrollListener {
    private final View headView;
    private final RecyclerViewOnScrollListener listener;
    private boolean opaque;

    public MyRecyclerViewOnScroll(View headView, RecyclerViewOnScrollListener listener) {
        this.headView = headView;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int alpha = 255;
        // A header scrolled out of the list is detached; otherwise measure its offset from the top.
        if (headView.isAttachedToWindow()) {
            int[] head = new int[2];
            int[] list = new int[2];
            headView.getLocationInWindow(head);
            recyclerView.getLocationInWindow(list);
            int height = Math.max(1, headView.getHeight());
            alpha = Math.max(0, Math.min(255, (list[1] - head[1]) * 255 / height));
        }
        listener.onScroll(alpha);
        if (alpha == 255 && !opaque) {
            opaque = true;
            listener.onAlpha255();
        } else if (alpha == 0 && opaque) {
            opaque = false;
            listener.onAlpha0();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
            listener.onScrollStop();
        }
    }
}
