package com.melbevik.tourism.utils;

/**
 * Receives scroll events; onScroll passes the change as dy.
 */
public interface RecyclerViewOnScrollListener {
    void onScroll(int dy);

    void onScrollStop();

    void onAlpha0();

    void onAlpha255();
}
