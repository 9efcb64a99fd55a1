/*
 * Tests of the spot details screen against the app's backend: its loaded fields, the introduction
 * toggle, comments, nearby spots and routes, then where each button leads, first logged out and
 * then logged in. The details helper starts ScenicDetailsActivity with an "id" extra and waits
 * until the name view has text, so each assertion runs after the spot has loaded. The first two
 * tests store a start location first, and navigation later reads it back. The third test changes
 * the like, favourite and comment like on spot "6" for the logged-in user. Of those three it
 * reverses only the like.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.melbevik.tourism.activity.CommentActivity;
import com.melbevik.tourism.activity.CommentPostActivity;
import com.melbevik.tourism.activity.DaoHangActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.SnackActivity;
import com.melbevik.tourism.utils.PreferfancesUtils;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Spot details and the navigation hand-off to the map app. */
public class ScenicDetailsTest extends ScenicTestBase {

    /**
     * Opens the details screen for one spot id. A non-empty name is taken as the sign that loading
     * has finished; without this wait, the field assertions that follow would read empty views.
     */
    static ScenicDetailsActivity details(String id) throws Exception {
        final ScenicDetailsActivity a = start(ScenicDetailsActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> text(a.findViewById(R.id.scenic_details_name)).length() > 0);
        return a;
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, read through
     * Robolectric's shadow. This lets the tests compare against R.mipmap ids instead of image
     * content. A view that is not an ImageView throws ClassCastException.
     */
    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts only the direct children that are VISIBLE; INVISIBLE and GONE children are not
     * counted. For example, a container of five star views with four of them visible gives 4.
     */
    static int visible(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void detailsShowTheSpotItsCommentsNearbySpotsAndRoutes() throws Exception {
        PreferfancesUtils.putLocation(context(), "116.40", "39.90");
        ScenicDetailsActivity a = details("2");
        assertEquals("天坛公园", text(a.findViewById(R.id.scenic_details_name)));
        assertEquals("地址：北京市东城区天坛东里甲1号", text(a.findViewById(R.id.scenic_details_address_text)));
        assertEquals("开放时间:06:00-22:00", text(a.findViewById(R.id.scenic_details_jieshao_time)));
        assertEquals("门票15元，联票34元", text(a.findViewById(R.id.scenic_details_jiage)));
        // Exactly four children of the mark container are visible for spot "2". The count comes
        // from the visible helper, so hidden children are not counted.
        assertEquals(4, visible((ViewGroup) a.findViewById(R.id.scenic_details_mark_container)));
        assertEquals(Arrays.asList("5A景区", "世界遗产"), texts(a.findViewById(R.id.scenic_details_tab_container)));

        // the introduction's arrow opens it to 30 lines and closes it to 3
        TextView intro = a.findViewById(R.id.scenic_details_jieshao_content);
        // The introduction must have loaded before the arrow is clicked, or the line limits would
        // be checked on an empty view.
        assertTrue(text(intro).length() > 0);
        // The same arrow view toggles in both directions. The first click sets 30 lines and the
        // second sets 3, so the two clicks must run in this order.
        a.findViewById(R.id.scenic_details_jieshao_zhankai).performClick();
        assertEquals(30, intro.getMaxLines());
        a.findViewById(R.id.scenic_details_jieshao_zhankai).performClick();
        assertEquals(3, intro.getMaxLines());

        // the seeded comment with its stars, one photo and an unticked like box
        View comment = row((ViewGroup) a.findViewById(R.id.scenic_details_tucao_container), "回音壁很有意思，早上有很多晨练的老人。");
        // The row was found by its comment text, and the author name is checked inside that same
        // row, so the name is tied to this comment.
        assertTrue(texts(comment).contains("旅行的猫"));
        assertEquals(4, visible((ViewGroup) comment.findViewById(R.id.id_item_tucao_mark_container)));
        // One photo means the first image is VISIBLE and the second is GONE.
        assertEquals(View.VISIBLE, comment.findViewById(R.id.id_item_tucao_iv1).getVisibility());
        assertEquals(View.GONE, comment.findViewById(R.id.id_item_tucao_iv2).getVisibility());
        assertFalse(((CheckBox) comment.findViewById(R.id.id_item_tucao_like)).isChecked());

        // the three nearest spots; each opens its own details
        assertEquals("故宫博物院", text(a.findViewById(R.id.scenic_details_zhoubianjingdian_tv1)));
        assertEquals("颐和园", text(a.findViewById(R.id.scenic_details_zhoubianjingdian_tv2)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.scenic_details_zhoubianjingdian_iv3).getVisibility());
        // Clicking the first nearby image must open the spot named in the first text view (故宫博物院),
        // which has id "1". This checks that each image is paired with its own text.
        a.findViewById(R.id.scenic_details_zhoubianjingdian_iv1).performClick();
        Intent next = nextStarted(a);
        assertEquals(ScenicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        // transit text first; 自驾 and 公交 switch between the backend's two routes
        final TextView route = a.findViewById(R.id.scenic_details_daohangluxian);
        // The route text fills in separately from the name, so the test waits again before reading
        // it.
        waitFor(() -> text(route).length() > 0);
        assertTrue(text(route).startsWith("步行至附近的公交或地铁站"));
        // The drive text is asserted right after the click, with no wait. Switching must therefore
        // use the two routes already loaded rather than a new request.
        a.findViewById(R.id.scenic_details_zijia_button).performClick();
        assertTrue(text(route).startsWith("从当前位置出发，驾车前往天坛公园"));
        a.findViewById(R.id.scenic_details_gongjiao_button).performClick();
        assertTrue(text(route).startsWith("步行至附近的公交或地铁站"));
    }

    @Test
    public void buttonsLeadOnAndNavigationHandsTheRouteToTheMapApp() throws Exception {
        PreferfancesUtils.putLocation(context(), "116.40", "39.90");
        ScenicDetailsActivity a = details("2");

        // logged out: like, favourite, a comment's like box and 吐槽 ask for a login
        View comment = ((ViewGroup) a.findViewById(R.id.scenic_details_tucao_container)).getChildAt(0);
        // Each of the four clicks is checked on its own for a start of LoginActivity, so every
        // button must redirect independently while logged out.
        for (View v : Arrays.<View>asList(a.findViewById(R.id.scenic_details_like), a.findViewById(R.id.scenic_details_love),
                comment.findViewById(R.id.id_item_tucao_like), a.findViewById(R.id.id_scenic_details_tocao_more))) {
            v.performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
        // After the pending work settles, the like icon is still the unpressed one, so a
        // logged-out click leaves the icon unchanged.
        settle();
        assertEquals(R.mipmap.icon_scenic_details_zan, icon(a, R.id.scenic_details_like));

        // category tabs open the spot's sub-lists; the others are not open yet
        int[] tabs = {R.id.scenic_details_tab_meishi, R.id.scenic_details_tab_wanle, R.id.scenic_details_tab_zhusu,
                R.id.scenic_details_tab_bentuyijue, R.id.scenic_details_tab_techan};
        // Type codes run parallel to the tabs array. For example, the fourth tab,
        // scenic_details_tab_bentuyijue, must send "5", so no tab here sends "4".
        String[] types = {"1", "2", "3", "5", "6"};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            Intent next = nextStarted(a);
            assertEquals(SnackActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
            assertEquals("2", next.getStringExtra("id"));
        }
        for (int id : new int[] {R.id.scenic_details_tab_gonglue, R.id.scenic_details_tab_tingche, R.id.scenic_details_tab_daoyou}) {
            // Clearing toasts first makes toast() report only this click's message, so an earlier
            // "暂未开放" cannot make a later tab pass.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("暂未开放", toast());
            assertNull(nextStarted(a));
        }

        a.findViewById(R.id.scenic_details_tucao_list).performClick();
        Intent list = nextStarted(a);
        assertEquals(CommentActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("id"));

        // navigation: the stored location and the spot's own coordinate, latitude first
        a.findViewById(R.id.scenic_details_kaishidaohang_button).performClick();
        Intent nav = nextStarted(a);
        assertEquals(DaoHangActivity.class.getName(), nav.getComponent().getClassName());
        assertArrayEquals(new String[] {"39.90", "116.40", "39.881913", "116.410829"}, nav.getStringArrayExtra("location"));

        // DaoHangActivity hands start and end to the device's map app and closes
        DaoHangActivity d = Robolectric.buildActivity(DaoHangActivity.class, nav).setup().get();
        Intent map = nextStarted(d);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The stored start location becomes the geo: point and the spot's coordinate becomes the
        // q= query, each written latitude first.
        assertEquals("geo:39.90,116.40?q=39.881913,116.410829", map.getData().toString());
        assertTrue(d.isFinishing());
    }

    @Test
    public void loggedInLikeFavouriteAndCommentLikeAreKeptByTheBackend() throws Exception {
        login("2");
        ScenicDetailsActivity a = details("6");
        // The like starts unpressed, so the backend must hold no like from this user on spot "6"
        // when the test begins.
        assertEquals(R.mipmap.icon_scenic_details_zan, icon(a, R.id.scenic_details_like));
        a.findViewById(R.id.scenic_details_like).performClick();
        // Waiting for the backend's success toast ensures the reply has arrived before the icon is
        // checked.
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(R.mipmap.icon_scenic_details_zan_press, icon(a, R.id.scenic_details_like));
        a.findViewById(R.id.scenic_details_love).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(R.mipmap.icon_scenic_details_shoucang_press, icon(a, R.id.scenic_details_love));
        View comment = ((ViewGroup) a.findViewById(R.id.scenic_details_tucao_container)).getChildAt(0);
        comment.findViewById(R.id.id_item_tucao_like).performClick();
        // Logged in, the comment's like box starts no screen. Settling afterwards lets its request
        // finish before the screen is reopened.
        assertNull(nextStarted(a));
        settle();

        // the backend kept all three
        a = details("6");
        assertEquals(R.mipmap.icon_scenic_details_zan_press, icon(a, R.id.scenic_details_like));
        assertEquals(R.mipmap.icon_scenic_details_shoucang_press, icon(a, R.id.scenic_details_love));
        comment = ((ViewGroup) a.findViewById(R.id.scenic_details_tucao_container)).getChildAt(0);
        assertTrue(((CheckBox) comment.findViewById(R.id.id_item_tucao_like)).isChecked());

        // A second click on like cancels it and puts back the unpressed icon. The favourite and
        // the comment like stay set at the backend.
        a.findViewById(R.id.scenic_details_like).performClick();
        waitFor(() -> "已取消点赞".equals(toast()));
        assertEquals(R.mipmap.icon_scenic_details_zan, icon(a, R.id.scenic_details_like));

        // logged in, 吐槽 opens the comment form for the spot
        a.findViewById(R.id.id_scenic_details_tocao_more).performClick();
        Intent post = nextStarted(a);
        assertEquals(CommentPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("6", post.getStringExtra("id"));
    }
}
