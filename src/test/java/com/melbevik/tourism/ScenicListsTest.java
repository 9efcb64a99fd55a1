/*
 * Tests of the category sub-list, hot, recommended and guide list screens. Each test starts a
 * screen, waits for an exact adapter item count, opens a row and checks the extras it passes on.
 * Counts include the list's header cell and a footer that stays while paging is open. When a
 * load-more call returns an empty page, the count drops by exactly one, because the footer goes
 * and no rows are added.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.melbevik.tourism.activity.HotScenicActivity;
import com.melbevik.tourism.activity.RecommendActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.ScenicGuideActivity;
import com.melbevik.tourism.activity.SnackActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.view.XXRecyclerView;
import java.util.Arrays;
import org.junit.Test;

/** Category sub-lists and the hot, recommended and guide lists, with their paging. */
public class ScenicListsTest extends ScenicTestBase {

    /** Opens a row and returns the screen it starts. */
    static Intent open(Activity a, XXRecyclerView rv, String rowText) {
        // row gives null when no direct child shows the text, so the click would then fail with
        // NullPointerException. Call this only after the list shows that row.
        row(rv, rowText).performClick();
        return nextStarted(a);
    }

    @Test
    public void snackListShowsTheSpotsItemsOfOneCategory() throws Exception {
        // Category type "1" is the same code that the details screen's first category tab sends,
        // and the screen titles it "美食".
        SnackActivity a = start(SnackActivity.class, new Intent().putExtra("id", "1").putExtra("type", "1"));
        final XXRecyclerView rv = a.findViewById(R.id.snack_layout_recyclerview);
        assertEquals("美食", text(a.findViewById(R.id.base_top_bar_title)));
        waitFor(() -> cells(rv) == 4); // header, two rows, footer
        assertTrue(texts(rv).containsAll(Arrays.asList("四季民福烤鸭店", "故宫冰窖餐厅")));
        // A refresh reloads the first page and leaves 4 cells, so it replaces the rows rather than
        // appending to them.
        rv.refresh();
        settle();
        assertEquals(4, cells(rv));
        // the empty page 2 ends paging and adds nothing
        loadMore(rv);
        waitFor(() -> cells(rv) != 4);
        // Going from 4 cells to 3 means the footer was removed and no rows were added.
        assertEquals(3, cells(rv));
    }

    @Test
    public void hotListPagesAfterARefreshAndOpensSpots() throws Exception {
        HotScenicActivity a = start(HotScenicActivity.class, null);
        final XXRecyclerView rv = a.findViewById(R.id.id_search_result_recyclerview);
        // 12 cells are the header, ten rows and the footer.
        waitFor(() -> cells(rv) == 12); // header, ten rows, footer
        Intent next = open(a, rv, "故宫博物院");
        assertEquals(ScenicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        // after a refresh, load-more asks for page 2 (empty: paging ends), not page 1 again
        rv.refresh();
        settle();
        loadMore(rv);
        waitFor(() -> cells(rv) != 12);
        // A repeat of page 1 would add rows. An empty page 2 instead leaves 11 cells, which is the
        // ten rows and the header.
        assertEquals(11, cells(rv));
    }

    @Test
    public void recommendListOpensSpotsAndEndsOnAnEmptyPage() throws Exception {
        RecommendActivity a = start(RecommendActivity.class, null);
        final XXRecyclerView rv = a.findViewById(R.id.id_recommend_recyclerview);
        // 7 cells are the header, five rows and the footer.
        waitFor(() -> cells(rv) == 7);
        Intent next = open(a, rv, "颐和园");
        assertEquals(ScenicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        loadMore(rv);
        waitFor(() -> cells(rv) != 7);
        assertEquals(6, cells(rv));
    }

    @Test
    public void guideListShowsTheCitysGuidesAndOpensThem() throws Exception {
        // Guides are listed for the stored city id, so it is set before the screen starts.
        PreferfancesUtils.putCityId(context(), "2");
        ScenicGuideActivity a = start(ScenicGuideActivity.class, null);
        final XXRecyclerView rv = a.findViewById(R.id.id_search_result_recyclerview);
        waitFor(() -> row(rv, "杭州西湖一日游") != null);
        Intent next = open(a, rv, "杭州西湖一日游");
        assertEquals(TutorialDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A guide passes its id under the "data" extra, not "id".
        assertEquals("7", next.getStringExtra("data"));
        // The count is read at runtime because the test does not fix how many guides the city has.
        // The expected result is one less, once the footer goes.
        final int shown = cells(rv);
        loadMore(rv);
        waitFor(() -> cells(rv) != shown);
        assertEquals(shown - 1, cells(rv));
    }
}
