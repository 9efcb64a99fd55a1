/*
 * Tests of the four tab screens, each started on its own, and of the bottom bar that links them.
 * Checks reuse data and helpers from HomeScreensTest, such as the expected city names and the city
 * picker. The very tall screen qualifier lets each RecyclerView lay out all its rows as children,
 * which checks by getChildCount and getChildAt depend on. The open helper clears intents recorded
 * during start-up, so each later started() check sees only what a click launched.
 */
package com.melbevik.tourism;

import static com.melbevik.tourism.HomeScreensTest.BEIJING;
import static com.melbevik.tourism.HomeScreensTest.GROOM;
import static com.melbevik.tourism.HomeScreensTest.column;
import static com.melbevik.tourism.HomeScreensTest.pickCity;
import static com.melbevik.tourism.HomeScreensTest.started;
import static com.melbevik.tourism.HomeScreensTest.waitColumn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.melbevik.tourism.activity.AddressSelectionActivity;
import com.melbevik.tourism.activity.FeedBackActivity;
import com.melbevik.tourism.activity.FootPrintActivity;
import com.melbevik.tourism.activity.HotScenicActivity;
import com.melbevik.tourism.activity.LikeActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.MovementActivity;
import com.melbevik.tourism.activity.MyGuideActivity;
import com.melbevik.tourism.activity.PersonalDataActivity;
import com.melbevik.tourism.activity.RecommendActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.mainactivity.FindActivity;
import com.melbevik.tourism.mainactivity.MainActivity;
import com.melbevik.tourism.mainactivity.ScenicActivity;
import com.melbevik.tourism.mainactivity.UserActivity;
import com.melbevik.tourism.utils.PreferfancesUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The tab activities, each its own screen, joined by the bottom bar. */
@Config(qualifiers = "w360dp-h4000dp")
public class TabActivitiesTest extends AppTestBase {

    /**
     * Clearing here keeps intents fired during onCreate from being mistaken for ones started by a
     * click.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        T activity = start(cls, null);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void mainActivityLoadsItsCityAndTheBottomBarMoves() throws Exception {
        MainActivity main = open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.main_layour_recyclerview);
        // The home list must show the BEIJING names followed by the GROOM names, 16 in total, read
        // from both the horizontal and vertical name views.
        List<String> expected = new ArrayList<>(BEIJING);
        expected.addAll(GROOM);
        assertEquals(expected, waitColumn(list, 16, R.id.main_item_horizontal_name, R.id.main_item_vertical_name));

        HomeScreensTest.click(list, "热门景区");
        started(main, HotScenicActivity.class);
        main.findViewById(R.id.main_layout_address_tv).performClick();
        // The address picker is started for a result, so it is recorded apart from plain starts
        // and read with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddressSelectionActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity picker = pickCity(asked.intent, "浙江", "杭州");
        picker.findViewById(R.id.base_top_bar_right_text).performClick();
        // Robolectric does not pass results between activities, so the picker's code and intent
        // are handed to the main screen by hand.
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.main_layout_address_tv)).getText().toString());
        // Picking 杭州 stores city id "2", and the home list then reloads that city's spots.
        assertEquals("2", PreferfancesUtils.getCityId(main));
        waitFor(() -> column(list, R.id.main_item_horizontal_name).equals(Arrays.asList("西湖", "千岛湖")));

        shadowOf(main).clearNextStartedActivities();
        // The main button on the main screen itself starts nothing. The other three buttons each
        // start their own tab.
        main.findViewById(R.id.main_base_main_button).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.main_base_sort_button).performClick();
        started(main, ScenicActivity.class);
        main.findViewById(R.id.main_base_car_button).performClick();
        started(main, FindActivity.class);
        main.findViewById(R.id.main_base_user_button).performClick();
        started(main, UserActivity.class);
    }

    @Test
    public void scenicAndFindActivitiesShowTheirLists() throws Exception {
        ScenicActivity scenic = open(ScenicActivity.class);
        RecyclerView spots = scenic.findViewById(R.id.jingdian_layout_recyclerview);
        // Ten names appear, matching HomeScreensTest's first page.
        assertEquals(HomeScreensTest.PAGE1, waitColumn(spots, 10, R.id.main_item_horizontal_name));
        HomeScreensTest.row(spots, "天坛公园").performClick();
        assertEquals("2", started(scenic, ScenicDetailsActivity.class).getStringExtra("id"));
        scenic.findViewById(R.id.main_base_main_button).performClick();
        started(scenic, MainActivity.class);

        FindActivity find = open(FindActivity.class);
        RecyclerView posts = find.findViewById(R.id.main_layour_recyclerview);
        waitFor(() -> column(posts, R.id.find_item_zuixin_or_gonglue_first_name).size() == 6);
        assertEquals(Arrays.asList("最新", "互助", "攻略", "游记", "相亲", "其他"),
                column(posts, R.id.find_item_zuixin_or_gonglue_first_name));
        // Clicking the third post row, at child index 2, must open a tutorial with a non-null
        // "data" extra.
        posts.getChildAt(2).performClick();
        assertTrue(started(find, TutorialDetailsActivity.class).getStringExtra("data") != null);
        find.findViewById(R.id.main_base_user_button).performClick();
        started(find, UserActivity.class);
    }

    @Test
    public void userActivityFillsItsHeaderAndTilesOpenScreens() throws Exception {
        login(UID);
        UserActivity user = open(UserActivity.class);
        TextView name = user.findViewById(R.id.user_layout_name_tv);
        waitFor(() -> name.getText().toString().equals("小游"));
        assertEquals("3", ((TextView) user.findViewById(R.id.user_layout_level_tv)).getText().toString());
        assertEquals("读万卷书，行万里路", ((TextView) user.findViewById(R.id.user_layout_trades_tv)).getText().toString());
        user.findViewById(R.id.user_layout_headiv).performClick();
        started(user, LoginActivity.class);
        user.findViewById(R.id.user_layout_setting).performClick();
        started(user, PersonalDataActivity.class);

        RecyclerView tiles = user.findViewById(R.id.user_layout_recyclerview);
        // The tile order must match this array. The fifth tile, marked null, must start nothing.
        // The two MyGuideActivity tiles differ by their guide type extra: tile 2 sends 1, while
        // tile 1 sends none, so the default -1 is read.
        Class<?>[] opens = {LikeActivity.class, MyGuideActivity.class, MyGuideActivity.class, FootPrintActivity.class,
                null, MovementActivity.class, MessageActivity.class, FeedBackActivity.class, RecommendActivity.class};
        // The tile count must equal the array length of nine, or the loop would skip tiles or run
        // past the end.
        assertEquals(opens.length, tiles.getChildCount());
        for (int i = 0; i < opens.length; i++) {
            tiles.getChildAt(i).performClick();
            if (opens[i] == null) {
                assertNull(shadowOf(user).getNextStartedActivity());
                continue;
            }
            Intent intent = started(user, opens[i]);
            assertEquals(i == 2 ? 1 : -1, intent.getIntExtra("com.gh.guide_type", -1));
        }
        user.findViewById(R.id.main_base_main_button).performClick();
        started(user, MainActivity.class);
        // Moving away through the bottom bar must not finish the user screen.
        assertFalse(user.isFinishing());
    }
}
