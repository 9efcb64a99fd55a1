package com.melbevik.tourism.utils;

/**
 * Receives scroll events; onScroll passes the top bar's alpha, 0 to 255.
 */
public interface RecyclerViewOnScrollListener {
    void onScroll(int alpha);

    void onScrollStop();

    void onAlpha0();

    void onAlpha255();
}
