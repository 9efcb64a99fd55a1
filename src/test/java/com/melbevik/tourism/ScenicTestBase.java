package com.melbevik.tourism;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** View helpers for the scenic screens' tests. */
public abstract class ScenicTestBase extends AppTestBase {

    /** The shown texts under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list row (a direct child) showing the text, or null. */
    protected static View row(ViewGroup list, String text) {
        layout();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls to the end of the list and lets it stop there, as a user's fling does. */
    protected static void loadMore(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Cells of the list: its pull-refresh header, the rows, and the load-more footer while paging is open. */
    protected static int cells(XRecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
