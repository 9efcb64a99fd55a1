/*
 * Tests of the search screen with its history list and of the results screen. The search helper
 * types a keyword, presses search and returns the intent started, or null when none is started.
 * The results helper builds the results screen straight from that intent, since recorded intents
 * are not launched. When logged out, history is kept in the device's preferences and removing a
 * row clears it there. When logged in, history comes from the backend, and a fresh screen must no
 * longer show a removed keyword.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.activity.SearchResultActivity;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.view.XXRecyclerView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Search with history, on the device when logged out and at the backend when logged in. */
public class ScenicSearchTest extends ScenicTestBase {

    static Intent search(SearchPlayActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.main_layout_search_edittext)).setText(keyword);
        a.findViewById(R.id.main_layout_message_search).performClick();
        return nextStarted(a);
    }

    /**
     * The search request is allowed to settle before the screen is returned, so callers can read
     * its list at once.
     */
    static SearchResultActivity results(Intent intent) throws Exception {
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        settle();
        return r;
    }

    /**
     * Pending main-thread work is run before the list is returned, so its count and texts reflect
     * the latest adapter updates.
     */
    static ListView history(SearchPlayActivity a) {
        ListView list = a.findViewById(R.id.id_search_play_history_listview);
        idle();
        return list;
    }

    /** Clicks the x of the history row showing the keyword. */
    static void remove(ListView history, String keyword) {
        // Clicks the row's own x view. The row must exist, or the lookup fails with
        // NullPointerException.
        row(history, keyword).findViewById(R.id.id_item_search_play_x).performClick();
        idle();
    }

    @Test
    public void loggedOutSearchFindsSpotsAndKeepsHistoryOnTheDevice() throws Exception {
        // The controller is kept so the screen can be paused and resumed later, which makes it
        // show the newly stored history.
        ActivityController<SearchPlayActivity> c = Robolectric.buildActivity(SearchPlayActivity.class).setup();
        SearchPlayActivity a = c.get();
        assertEquals(0, history(a).getCount());
        // A keyword of only a space counts as empty: nothing starts and a prompt toast is shown.
        assertNull(search(a, " "));
        assertEquals("请输入搜索词汇", toast());

        Intent next = search(a, "故宫");
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("故宫", next.getStringExtra("key_word"));
        SearchResultActivity r = results(next);
        XXRecyclerView rv = r.findViewById(R.id.id_search_result_recyclerview);
        row(rv, "故宫博物院").performClick();
        Intent details = nextStarted(r);
        assertEquals(ScenicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));

        // back on the search screen the newest search is in the history; x removes it from the device
        c.pause().resume();
        // The row's texts include the "×" of its remove view, so this list is exactly one history
        // row, for "故宫".
        assertEquals(Arrays.asList("故宫", "×"), texts(history(a)));
        remove(history(a), "故宫");
        assertEquals(0, history(a).getCount());
        // The stored list is checked as well, because an empty view alone would not prove the
        // device copy was cleared.
        assertTrue(PreferfancesUtils.getSearchHistoryList(a).isEmpty());

        // no match: an empty list
        SearchResultActivity none = results(search(a, "没有这个地方"));
        // A single cell is just the header, with no rows and no load-more footer.
        assertEquals(1, cells((XXRecyclerView) none.findViewById(R.id.id_search_result_recyclerview)));
        // no keyword: the results screen closes
        assertTrue(results(new Intent()).isFinishing());
    }

    @Test
    public void loggedInHistoryComesFromTheBackend() throws Exception {
        login("2");
        // Running a search while logged in as "2" stores "西湖" in the backend history that the
        // search screen built next loads.
        results(new Intent().putExtra("key_word", "西湖"));
        SearchPlayActivity a = Robolectric.buildActivity(SearchPlayActivity.class).setup().get();
        waitFor(() -> history(a).getCount() > 0);
        settle();
        assertTrue(texts(history(a)).contains("西湖"));
        remove(history(a), "西湖");
        assertFalse(texts(history(a)).contains("西湖"));
        settle();
        // A new screen reloads history from the backend, so this checks that the removal reached
        // the backend and not only the list on screen.
        SearchPlayActivity again = Robolectric.buildActivity(SearchPlayActivity.class).setup().get();
        settle();
        assertFalse(texts(history(again)).contains("西湖"));
    }
}
