package com.melbevik.tourism;


import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/** View helpers for the scenic screens' tests. */
public abstract class ScenicTestBase extends AppTestBase {

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list row (a direct child) showing the text, or null. */
    protected static View row(ViewGroup list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls to the end of the list and lets it stop there, as a user's fling does. */
    protected static void loadMore(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Cells of the list: its pull-refresh header, the rows, and the load-more footer while paging is open. */
    protected static int cells(XRecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
