package com.melbevik.tourism.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its entries, for a list nested in a list row (item_layout_footprint),
 * where a plain ListView would measure one entry only.
 */
public class AllItemsListView extends ListView {

    public AllItemsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes ListView measure and sum every entry.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
