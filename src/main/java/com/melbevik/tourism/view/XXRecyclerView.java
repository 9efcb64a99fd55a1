package com.melbevik.tourism.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The app's XRecyclerView. Layouts set no layout manager, so a vertical list is the default;
 * the grids replace it with setLayoutManager.
 */
public class XXRecyclerView extends XRecyclerView {

    public XXRecyclerView(Context context) {
        this(context, null);
    }

    public XXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
