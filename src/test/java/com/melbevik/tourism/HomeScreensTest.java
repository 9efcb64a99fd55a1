/*
 * Drives IndexActivity, its four tabs and AddressSelectionActivity through Robolectric, while the
 * in-process backend answers asynchronously on the main looper. Each test begins with startIndex,
 * which keeps the ActivityController in a field so that later pause, resume, save or destroy calls
 * act on that same screen. The static helpers find a tab fragment by class and read a
 * RecyclerView's laid-out rows as text. Taps go through click, and started checks what each tap
 * launched. Because answers land on the looper, every check of loaded data is reached through
 * waitFor, waitColumn or settle from the base class.
 */
package com.melbevik.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.amap.api.location.AMapLocation;
import com.melbevik.tourism.activity.AddressSelectionActivity;
import com.melbevik.tourism.activity.GuideActivity;
import com.melbevik.tourism.activity.HotScenicActivity;
import com.melbevik.tourism.activity.IndexActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.PersonalDataActivity;
import com.melbevik.tourism.activity.RecommendActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.ScenicGuideActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.fragment.FindFragment;
import com.melbevik.tourism.fragment.MainFragment;
import com.melbevik.tourism.fragment.ScenicFragment;
import com.melbevik.tourism.fragment.UserFragment;
import com.melbevik.tourism.utils.PreferfancesUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** IndexActivity, its four tabs and the city picker, against the backend stand-in. */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeScreensTest extends AppTestBase {
    /** City 1's spots (seed order); the first five are the near list when no point is sent. */
    static final List<String> BEIJING = Arrays.asList("故宫博物院", "天坛公园", "颐和园", "八达岭长城", "明十三陵",
            "古北水镇", "司马台长城", "黑龙潭", "云蒙山", "白龙潭", "南山滑雪场");
    /** The scenic tab's first page (the backend pages by 10). */
    static final List<String> PAGE1 = BEIJING.subList(0, 10);
    /**
     * The recommended spots, in the order the home list shows them right after the five near spots
     * (see the home test, which expects BEIJING's first five followed by these).
     */
    static final List<String> GROOM = Arrays.asList("颐和园", "西湖", "故宫博物院", "峨眉山", "玉龙雪山");

    /**
     * Set by every startIndex call, so in a test that starts the index twice, later lifecycle
     * calls act on the second screen.
     */
    private ActivityController<IndexActivity> controller;

    /**
     * setup() runs the screen through create, start and resume. Clearing the started activities
     * afterwards drops anything launched during that start, so started() sees only what the test's
     * own taps open.
     */
    private IndexActivity startIndex() {
        controller = Robolectric.buildActivity(IndexActivity.class, new Intent(context(), IndexActivity.class)).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    /**
     * Returns the first attached support fragment of that class; the unchecked cast is backed by
     * the isInstance check. Fails with the class's simple name when the activity holds no such
     * fragment.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(IndexActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * The fragment must already have made its view, or getView() is null. Returns null when no
     * view has that id.
     */
    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The texts of the views with one of these ids, row by row, in screen order. */
    static List<String> column(RecyclerView list, int... ids) {
        // Only rows the RecyclerView has laid out are children, so rows below the screen are
        // missed; the class-wide tall qualifier keeps whole pages on screen. Within each row the
        // ids are read in the order given, and hidden or absent views are skipped. For example,
        // with both name ids, a row holding only a vertical name adds one entry.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView tv = list.getChildAt(i).findViewById(id);
                if (tv != null && tv.isShown()) out.add(tv.getText().toString());
            }
        }
        return out;
    }

    static List<String> waitColumn(RecyclerView list, int size, int... ids) throws InterruptedException {
        // Polls until exactly `size` texts are shown, then reads them once more. A list that never
        // reaches that size fails on waitFor's 10 s limit.
        waitFor(() -> column(list, ids).size() == size);
        return column(list, ids);
    }

    /** The indexes of the rows (children of the list) showing this text. */
    static List<Integer> rowsWith(RecyclerView list, String text) {
        // These are child indexes, which match adapter positions only while the first laid-out row
        // is position 0.
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) out.add(i);
        }
        return out;
    }

    static View row(RecyclerView list, String text) {
        // Fails with "no row" and the text when nothing shows it; with several matches, the first
        // child wins.
        List<Integer> rows = rowsWith(list, text);
        assertFalse("no row " + text, rows.isEmpty());
        return list.getChildAt(rows.get(0));
    }

    static boolean hasText(View v, String text) {
        // isShown also needs every ancestor visible, and texts skips invisible subtrees, so hidden
        // text never counts.
        return v.isShown() && texts(v).contains(text);
    }

    /** Taps the view showing this text. */
    static void click(View root, String text) {
        // The text doubles as the failure message when no shown view with it could be clicked.
        assertTrue(text, clickText(root, text));
    }

    private static boolean clickText(View v, String text) {
        // Depth-first search for the first shown TextView with exactly this text. From there it
        // climbs to the nearest ancestor with a click listener, so tapping a label inside a row
        // clicks the row. The result is performClick's, which is true when a listener ran.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Intent started(Activity a, Class<?> cls) {
        // Takes the next started intent off the shadow's queue, so each call consumes one launch.
        // It then checks the component's class name.
        Intent intent = nextStarted(a);
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger drag over the view: down, moves by dy in small steps, up. */
    static void drag(View v, int dy) {
        // Touches start at the view's centre. Forty moves follow at 1 ms steps, each dy/40
        // further. For example, dy = -300 moves the finger 7.5 px per step and ends 300 px higher.
        // A negative dy scrolls the content on, and a positive one pulls down to refresh. Such a
        // fast drag can leave a fling after the up event.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 40f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static boolean darkIcons(Activity a) {
        // True when the light-status-bar flag is set, that is, when the window asks for dark
        // status icons.
        return (a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    static AMapLocation fix(double lng, double lat, int error) {
        // The tests pass error 0 for a good fix and 12 for a failed one that the app must not
        // store.
        AMapLocation location = new AMapLocation("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setErrorCode(error);
        return location;
    }

    static PopupWindow popup() {
        // The popup most recently shown in the application; tests read its content view right
        // after tapping the button that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the picker from the intent a screen started and taps the city (no tap when null). */
    static Activity pickCity(Intent intent, String province, String city) throws InterruptedException {
        // Waits until four province rows and at least one city row exist. After a province tap it
        // waits for the wanted city to appear, because the city list reloads. A null province
        // leaves the initial cities; a null city taps nothing there.
        Activity picker = Robolectric.buildActivity(AddressSelectionActivity.class, intent).setup().get();
        RecyclerView provinces = picker.findViewById(R.id.address_selection_recyclerview_province);
        RecyclerView cities = picker.findViewById(R.id.address_selection_recyclerview_city);
        waitFor(() -> provinces.getChildCount() == 4 && cities.getChildCount() > 0);
        if (province != null) {
            click(provinces, province);
            waitFor(() -> hasText(cities, city));
        }
        if (city != null) click(cities, city);
        return picker;
    }

    // The start and its location fix, with the real AMap client (a sandbox of its own). The test
    // hands over a fix as the device would; the client's own failure comes later and keeps the
    // stored fix.
    @Test
    @Config(instrumentedPackages = "home.screens.location")
    public void startAsksPermissionsLocatesOnceAndLoadsHomeData() throws Exception {
        IndexActivity a = startIndex();
        View startImage = a.findViewById(R.id.id_index_start_image);
        assertEquals(View.VISIBLE, startImage.getVisibility());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Request code 10 is the one the start uses; the later call with code 1 checks that other
        // codes are ignored.
        assertEquals(10, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // No location client exists before the permission answer arrives.
        assertNull(a.mLocationClient);
        MainFragment home = tab(a, MainFragment.class);
        RecyclerView list = view(home, R.id.main_layour_recyclerview);
        // Without a fix or a permission answer, no home spots load even after in-flight work
        // settles.
        settle();
        assertTrue(column(list, R.id.main_item_horizontal_name).isEmpty());

        // The app times the start image on the wall clock, then waits on the looper's clock.
        long started = System.currentTimeMillis();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every asked permission
        // is reported granted.
        a.onRequestPermissionsResult(10, asked, new int[asked.length]);
        assertNotNull(a.mLocationClient);
        a.onLocationChanged(fix(120.15, 30.24, 0));
        long spent = System.currentTimeMillis() - started;
        // The fix is stored as "longitude,latitude".
        assertEquals("120.15,30.24", PreferfancesUtils.getLocation(a));
        // (A slow start of the client may already have used up the 3 s.)
        if (spent < 2990) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2990 - spent));
            assertEquals(View.VISIBLE, startImage.getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(3010, spent + 20)));
        assertEquals(View.GONE, startImage.getVisibility());
        // The spots near that point come first, so the near list follows the handed-over fix.
        assertEquals(Arrays.asList("西湖", "千岛湖"), waitColumn(list, 5, R.id.main_item_horizontal_name).subList(0, 2));

        ViewFlipper travels = view(home, R.id.main_layout_zixun_tv1);
        View line = travels.getChildAt(0);
        // A new first child in the flipper shows that a later answer rebuilt the travel lines; the
        // stored fix and the list must still be those of the handed-over fix.
        waitFor(() -> travels.getChildAt(0) != line);
        assertEquals("120.15,30.24", PreferfancesUtils.getLocation(a));
        assertEquals("西湖", waitColumn(list, 5, R.id.main_item_horizontal_name).get(0));
        Object client = a.mLocationClient;
        a.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertSame(client, a.mLocationClient);

        // With the permissions held, the next start asks nothing and locates at once.
        IndexActivity b = startIndex();
        // Permissions already granted in this sandbox, so the second start requests nothing and
        // makes its client at once.
        assertNull(shadowOf(b).getLastRequestedPermission());
        assertNotNull(b.mLocationClient);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void bottomButtonsShowTheirPagesAndSetStatusIcons() throws Exception {
        IndexActivity a = startIndex();
        ViewPager pager = a.findViewById(R.id.id_activity_viewpager);
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.main_base_sort_button).performClick();
        // Pager pages: main 0, sort 1, car 2, user 3. The scenic page asks for dark icons, while
        // the user page and the unscrolled discover page do not.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(darkIcons(a));
        a.findViewById(R.id.main_base_user_button).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(darkIcons(a));
        a.findViewById(R.id.main_base_car_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(darkIcons(a));
        // Scrolling the discover header away turns its bar opaque: dark icons, kept by the flag.
        RecyclerView find = view(tab(a, FindFragment.class), R.id.main_layour_recyclerview);
        waitFor(() -> find.getAdapter().getItemCount() > 5);
        ViewGroup carousel = view(tab(a, FindFragment.class), R.id.find_layout_head_container);
        waitFor(() -> carousel.getChildCount() > 0);
        drag(find, -1500);
        assertTrue(darkIcons(a));
        a.findViewById(R.id.main_base_main_button).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(darkIcons(a));
        // Coming back to the discover page restores dark icons, because its scrolled state is
        // kept.
        a.findViewById(R.id.main_base_car_button).performClick();
        assertTrue(darkIcons(a));
    }

    // A failed fix loads the home data without lat/lng.
    @Test
    public void homeShowsCarouselTravelsSpotsAndOpensShortcuts() throws Exception {
        IndexActivity a = startIndex();
        MainFragment home = tab(a, MainFragment.class);
        RecyclerView list = view(home, R.id.main_layour_recyclerview);
        // Error 12 means no stored point, so the near list is city 1's first five spots in seed
        // order.
        a.onLocationChanged(fix(0, 0, 12));
        // Ten names across the near rows' horizontal and the recommended rows' vertical ids.
        List<String> names = waitColumn(list, 10, R.id.main_item_horizontal_name, R.id.main_item_vertical_name);
        List<String> expected = new ArrayList<>(BEIJING.subList(0, 5));
        expected.addAll(GROOM);
        assertEquals(expected, names);
        // Each group's header sits on its first row only.
        assertEquals(Arrays.asList(1), rowsWith(list, "附近景点"));
        // Child 0 holds no spot; near spots take children 1–5 and recommended spots 6–10.
        assertEquals(Arrays.asList(6), rowsWith(list, "推荐景点"));
        // The carousel fragment's root view is the ViewPager itself.
        ViewPager carousel = (ViewPager) a.getSupportFragmentManager().findFragmentById(R.id.main_layout_head_container).getView();
        assertEquals(3, carousel.getAdapter().getCount());
        ViewFlipper travels1 = view(home, R.id.main_layout_zixun_tv1);
        ViewFlipper travels2 = view(home, R.id.main_layout_zixun_tv2);
        assertEquals("故宫门票怎么预约？", ((TextView) travels1.getChildAt(0)).getText().toString());
        assertEquals(2, travels1.getChildCount());
        assertEquals("西湖骑行一圈要多久？", ((TextView) travels2.getChildAt(1)).getText().toString());

        click(list, "热门景区");
        started(a, HotScenicActivity.class);
        click(list, "景区攻略");
        started(a, ScenicGuideActivity.class);
        click(list, "网友推荐");
        started(a, RecommendActivity.class);
        click(list, "最新活动");
        assertEquals("暂未开放", toast());
        // That shortcut only toasts, so the start queue stays empty.
        assertNull(nextStarted(a));
        view(home, R.id.main_layout_search_edittext).performClick();
        started(a, SearchPlayActivity.class);
        view(home, R.id.main_layout_message).performClick();
        started(a, MessageActivity.class);
        view(home, R.id.main_layout_address_tv).performClick();
        started(a, AddressSelectionActivity.class);
        row(list, "天坛公园").performClick();
        // A spot row passes its id as a string extra; 天坛公园 is second in seed order, hence "2".
        assertEquals("2", started(a, ScenicDetailsActivity.class).getStringExtra("id"));
    }

    // A home reload keeps one carousel; answers that come after the screen saved its
    // state, or after it closed, are let go.
    @Test
    public void reloadKeepsOneCarouselAndLateAnswersAreLetGo() throws Exception {
        IndexActivity a = startIndex();
        MainFragment home = tab(a, MainFragment.class);
        ViewGroup carousel = view(home, R.id.main_layout_head_container);
        a.onLocationChanged(fix(0, 0, 12));
        waitFor(() -> carousel.getChildCount() > 0);
        // A reload must replace the carousel rather than add a second one beside it.
        home.onRefresh();
        settle();
        assertEquals(1, carousel.getChildCount());
        home.onRefresh();
        // The refresh's answers now arrive after the state was saved. The test passes when they
        // are dropped instead of committing fragments, which the support FragmentManager rejects
        // after onSaveInstanceState.
        controller.pause().saveInstanceState(new Bundle()).stop();
        settle();

        // Logged in, so the user tab asks the backend for a profile.
        login(UID);
        IndexActivity b = startIndex();
        idle();
        settle();
        UserFragment me = tab(b, UserFragment.class);
        FindFragment discover = tab(b, FindFragment.class);
        // The screen closes as the discover list arrives, with the profile and the carousel asked for.
        ((RecyclerView) view(discover, R.id.main_layour_recyclerview)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        me.onOnResume();
                        controller.pause().stop().destroy();
                    }
                });
        discover.onRefresh();
        settle();
    }

    // The city chosen is returned, saved and shown on the home and scenic tabs.
    @Test
    public void cityPickerSavesTheCityForHomeAndScenicTabs() throws Exception {
        IndexActivity a = startIndex();
        ScenicFragment scenic = tab(a, ScenicFragment.class);
        RecyclerView spots = view(scenic, R.id.jingdian_layout_recyclerview);
        // Before any pick, the scenic tab shows the stored city 1's first page.
        assertEquals(PAGE1, waitColumn(spots, 10, R.id.main_item_horizontal_name));
        view(tab(a, MainFragment.class), R.id.main_layout_address_tv).performClick();
        // Null province and city: this only waits for the lists, taps nothing, and leaves the
        // stored city selected.
        Activity picker = pickCity(started(a, AddressSelectionActivity.class), null, null);
        RecyclerView provinces = picker.findViewById(R.id.address_selection_recyclerview_province);
        RecyclerView cities = picker.findViewById(R.id.address_selection_recyclerview_city);
        assertTrue(((CompoundButton) row(provinces, "北京")).isChecked());
        assertEquals(Arrays.asList("北京"), column(cities, R.id.address_selection_city_button));
        click(provinces, "浙江");
        waitFor(() -> column(cities, R.id.address_selection_city_button).equals(Arrays.asList("杭州", "宁波")));
        picker.findViewById(R.id.base_top_bar_right_text).performClick();
        assertEquals("请选择城市", toast());
        // Confirming with no city chosen toasts and keeps the picker open.
        assertFalse(picker.isFinishing());
        click(cities, "杭州");
        picker.findViewById(R.id.base_top_bar_right_text).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra(AddressSelectionActivity.CITY_ID));
        assertEquals("杭州", shadowOf(picker).getResultIntent().getStringExtra(AddressSelectionActivity.CITY_NAME));

        // The picker's result is not handed to this screen; the tabs show 杭州 after a resume, so
        // they read the city the picker saved.
        controller.pause().resume();
        assertEquals("杭州", ((TextView) view(tab(a, MainFragment.class), R.id.main_layout_address_tv)).getText().toString());
        assertEquals("杭州", ((TextView) view(scenic, R.id.main_layout_address_tv)).getText().toString());
        // City 2 has two spots, so the scenic list shrinks to them.
        assertEquals(Arrays.asList("西湖", "千岛湖"), waitColumn(spots, 2, R.id.main_item_horizontal_name));
    }

    // Cancel saves nothing; a new province's cities start unselected (a shorter list after
    // the second city was picked no longer throws).
    @Test
    public void cityPickerCancelSavesNothingAndProvinceSwitchClearsTheCity() throws Exception {
        // Started without extras; 浙江 is picked, then 宁波.
        Activity picker = pickCity(new Intent(context(), AddressSelectionActivity.class), "浙江", "宁波");
        RecyclerView cities = picker.findViewById(R.id.address_selection_recyclerview_city);
        click(picker.findViewById(R.id.address_selection_recyclerview_province), "北京");
        waitFor(() -> column(cities, R.id.address_selection_city_button).equals(Arrays.asList("北京")));
        // The province switch leaves the new city list unchecked, even for the stored city.
        assertFalse(((CompoundButton) row(cities, "北京")).isChecked());
        click(cities, "北京");
        assertTrue(((CompoundButton) row(cities, "北京")).isChecked());
        click(picker.findViewById(R.id.address_selection_recyclerview_province), "四川");
        waitFor(() -> hasText(cities, "乐山"));
        click(cities, "乐山");
        picker.findViewById(R.id.base_top_bar_back_tv).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Back cancels, so the stored city remains city 1.
        assertEquals("北京", PreferfancesUtils.getCityName(picker));
        assertEquals("1", PreferfancesUtils.getCityId(picker));
    }

    // Scenic tab: type popup (several types, reset) and county popup.
    @Test
    public void scenicTabFiltersByTypesAndCounty() throws Exception {
        IndexActivity a = startIndex();
        a.findViewById(R.id.main_base_sort_button).performClick();
        ScenicFragment scenic = tab(a, ScenicFragment.class);
        RecyclerView spots = view(scenic, R.id.jingdian_layout_recyclerview);
        assertEquals(PAGE1, waitColumn(spots, 10, R.id.main_item_horizontal_name));
        CompoundButton types = view(scenic, R.id.jingdian_layout_fenlei_button);
        types.performClick();
        View typePopup = popup().getContentView();
        RecyclerView typeList = typePopup.findViewById(R.id.jingdian_leixing_recycler);
        // The type popup lists seven rows, and both taps below toggle boxes without closing it.
        waitFor(() -> typeList.getChildCount() == 7);
        click(typeList, "博物馆");
        click(typeList, "城市公园");
        typePopup.findViewById(R.id.jingdian_leixing_queren_view).performClick();
        assertFalse(popup().isShowing());
        assertEquals(Arrays.asList("故宫博物院", "天坛公园"), waitColumn(spots, 2, R.id.main_item_horizontal_name));
        // A checked types button marks an active type filter.
        waitFor(types::isChecked);

        types.performClick();
        assertTrue(((CompoundButton) row(typeList, "博物馆")).isChecked());
        typePopup.findViewById(R.id.jingdian_leixing_chongzhi_view).performClick();
        // Reset clears the boxes but does not reload; the list keeps its two filtered spots until
        // confirm.
        settle();
        assertFalse(((CompoundButton) row(typeList, "博物馆")).isChecked());
        assertFalse(((CompoundButton) row(typeList, "城市公园")).isChecked());
        assertEquals(2, column(spots, R.id.main_item_horizontal_name).size());
        typePopup.findViewById(R.id.jingdian_leixing_queren_view).performClick();
        // Confirming with no type chosen brings back the unfiltered first page and unchecks the
        // button.
        assertEquals(PAGE1, waitColumn(spots, 10, R.id.main_item_horizontal_name));
        waitFor(() -> !types.isChecked());

        CompoundButton counties = view(scenic, R.id.jingdian_layout_quancheng_button);
        counties.performClick();
        View countyPopup = popup().getContentView();
        RecyclerView countyList = countyPopup.findViewById(R.id.jingdian_leixing_recycler);
        waitFor(() -> countyList.getChildCount() == 6);
        click(countyList, "东城区");
        // The 东城区 box, reused for 海淀区 and tapped there, leaves one county chosen.
        int haidian = countyList.getChildAdapterPosition(row(countyList, "海淀区"));
        RecyclerView.ViewHolder reused = countyList.getChildViewHolder(row(countyList, "东城区"));
        countyList.getAdapter().onBindViewHolder(reused, haidian);
        reused.itemView.performClick();
        idle();
        assertFalse(((CompoundButton) row(countyList, "东城区")).isChecked());
        countyPopup.findViewById(R.id.jingdian_leixing_queren_view).performClick();
        // The single county left chosen filters the list to one spot.
        assertEquals(Arrays.asList("颐和园"), waitColumn(spots, 1, R.id.main_item_horizontal_name));
        waitFor(counties::isChecked);
    }

    // Scenic tab: sort popup and the price toggle.
    @Test
    public void scenicTabSortsAndOrdersByPrice() throws Exception {
        IndexActivity a = startIndex();
        ScenicFragment scenic = tab(a, ScenicFragment.class);
        RecyclerView spots = view(scenic, R.id.jingdian_layout_recyclerview);
        waitColumn(spots, 10, R.id.main_item_horizontal_name);
        CompoundButton sort = view(scenic, R.id.jingdian_layout_paixu_button);
        sort.performClick();
        RecyclerView sorts = popup().getContentView().findViewById(R.id.jingdian_shaixuan_paixu_recyclerview);
        // Waits for the four sort options to be laid out.
        waitFor(() -> column(sorts, R.id.jingdian_shaixuan_paixu_item_button).size() == 4);
        assertEquals(Arrays.asList("综合", "热度", "等级", "好评"), column(sorts, R.id.jingdian_shaixuan_paixu_item_button));
        click(sorts, "热度");
        // Choosing a sort closes the popup at once; the reload is seen once the second row
        // changes.
        assertFalse(popup().isShowing());
        waitFor(() -> column(spots, R.id.main_item_horizontal_name).get(1).equals("八达岭长城"));
        assertEquals(Arrays.asList("故宫博物院", "八达岭长城", "颐和园", "天坛公园", "古北水镇", "明十三陵", "司马台长城",
                "南山滑雪场", "黑龙潭", "云蒙山"), column(spots, R.id.main_item_horizontal_name));
        waitFor(sort::isChecked);
        sort.performClick();
        click(sorts, "好评");
        waitFor(() -> column(spots, R.id.main_item_horizontal_name).get(1).equals("颐和园"));

        CompoundButton price = view(scenic, R.id.jingdian_layout_price_button);
        price.performClick();
        // The price toggle unchecks the sort button.
        assertFalse(sort.isChecked());
        waitFor(() -> column(spots, R.id.main_item_horizontal_name).get(0).equals("古北水镇"));
        // Each page holds ten of the eleven spots, so the spot heading one price order is missing
        // from the other's first page: 古北水镇 here, 南山滑雪场 after the second press.
        assertEquals(Arrays.asList("古北水镇", "故宫博物院", "云蒙山", "黑龙潭", "明十三陵", "八达岭长城", "司马台长城",
                "白龙潭", "颐和园", "天坛公园"), column(spots, R.id.main_item_horizontal_name));
        price.performClick();
        waitFor(() -> column(spots, R.id.main_item_horizontal_name).get(0).equals("南山滑雪场"));
        assertEquals(Arrays.asList("南山滑雪场", "天坛公园", "颐和园", "白龙潭", "八达岭长城", "司马台长城", "明十三陵",
                "黑龙潭", "云蒙山", "故宫博物院"), column(spots, R.id.main_item_horizontal_name));
    }

    // Scenic tab: load-more appends page 2 and stops at the empty page 3 keeping the rows, refresh
    // reloads page 1, a row opens.
    @Test
    public void scenicTabPagesRefreshesAndOpensDetails() throws Exception {
        IndexActivity a = startIndex();
        ScenicFragment scenic = tab(a, ScenicFragment.class);
        RecyclerView spots = view(scenic, R.id.jingdian_layout_recyclerview);
        waitColumn(spots, 10, R.id.main_item_horizontal_name);
        // Count after page 1, extra item included: 10 rows plus one gives 11.
        int withFooter = spots.getAdapter().getItemCount();
        drag(spots, -300);
        // Page 2 adds 白龙潭 as the eleventh spot.
        assertEquals(BEIJING, waitColumn(spots, 11, R.id.main_item_horizontal_name));
        drag(spots, -300);
        // The empty page 3 removes the extra item but keeps the rows: 11 spots bring the count
        // back to 11.
        waitFor(() -> spots.getAdapter().getItemCount() == withFooter);
        assertEquals(BEIJING, column(spots, R.id.main_item_horizontal_name));
        // A downward pull starts a refresh from page 1.
        drag(spots, 400);
        // The release flings; stopped while refreshing, it asks for no page 2 with the last row in view.
        spots.stopScroll();
        assertEquals(PAGE1, waitColumn(spots, 10, R.id.main_item_horizontal_name));
        // After the refresh the count again includes the extra item: 10 rows plus one.
        assertEquals(withFooter, spots.getAdapter().getItemCount());
        row(spots, "颐和园").performClick();
        // 颐和园 is third in seed order, hence "3".
        assertEquals("3", started(a, ScenicDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void discoverTabShowsSectionsAndOpensGuidesAndPosts() throws Exception {
        IndexActivity a = startIndex();
        FindFragment find = tab(a, FindFragment.class);
        RecyclerView list = view(find, R.id.main_layour_recyclerview);
        waitFor(() -> column(list, R.id.find_item_zuixin_or_gonglue_first_name).size() == 6);
        // The section names are read from each section's first row.
        assertEquals(Arrays.asList("最新", "互助", "攻略", "游记", "相亲", "其他"),
                column(list, R.id.find_item_zuixin_or_gonglue_first_name));
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.find_layout_head_container) != null);
        Fragment carousel = a.getSupportFragmentManager().findFragmentById(R.id.find_layout_head_container);
        assertEquals(2, ((ViewPager) carousel.getView()).getAdapter().getCount());

        int[] tabs = {R.id.find_head_tab_jingqugonglue, R.id.find_head_tab_remenjingqu, R.id.find_head_tab_wangyoutuijian,
                R.id.find_head_tab_jingqugonglue2, R.id.find_head_tab_wangyoutuijian2};
        // The five header tabs open GuideActivity with actions 1 to 5, in array order.
        for (int i = 0; i < tabs.length; i++) {
            view(find, tabs[i]).performClick();
            assertEquals(i + 1, started(a, GuideActivity.class).getIntExtra("com.gh.guide_activity.action", -1));
        }
        view(find, R.id.find_head_tab_remenjingqu2).performClick();
        assertEquals("暂未开放", toast());
        assertNull(nextStarted(a));

        // Child 2's title only serves as the failure message when the opened details carry no
        // "data".
        String first = ((TextView) list.getChildAt(2).findViewById(R.id.find_item_zuixin_or_gonglue_title)).getText().toString();
        list.getChildAt(2).performClick();
        Intent details = started(a, TutorialDetailsActivity.class);
        assertTrue(first, details.getStringExtra("data") != null);
        // The message button checks the login at tap time: logged out it opens login, and after
        // login() it opens messages with no restart.
        view(find, R.id.main_layout_message).performClick();
        started(a, LoginActivity.class);
        login(UID);
        view(find, R.id.main_layout_message).performClick();
        started(a, MessageActivity.class);
    }

    @Test
    public void meTabHeaderFollowsTheLoginAndTilesAreClosed() throws Exception {
        IndexActivity a = startIndex();
        UserFragment me = tab(a, UserFragment.class);
        TextView name = view(me, R.id.user_layout_name_tv);
        TextView level = view(me, R.id.user_layout_level_tv);
        TextView signature = view(me, R.id.user_layout_trades_tv);
        // Logged out, the header shows its defaults.
        assertEquals("用户名", name.getText().toString());
        assertEquals("0", level.getText().toString());
        view(me, R.id.user_layout_headiv).performClick();
        started(a, LoginActivity.class);
        view(me, R.id.user_layout_setting).performClick();
        started(a, LoginActivity.class);
        RecyclerView tiles = view(me, R.id.user_layout_recyclerview);
        // All nine tiles fit on screen; the one tapped below only toasts.
        assertEquals(9, tiles.getChildCount());
        click(tiles, "我喜欢的");
        assertEquals("暂未开放", toast());
        assertNull(nextStarted(a));

        login(UID);
        // The resume reloads the profile for the stored user.
        controller.pause().resume();
        waitFor(() -> name.getText().toString().equals("小游"));
        assertEquals("3", level.getText().toString());
        assertEquals("读万卷书，行万里路", signature.getText().toString());
        view(me, R.id.user_layout_headiv).performClick();
        started(a, PersonalDataActivity.class);
        view(me, R.id.user_layout_setting).performClick();
        started(a, PersonalDataActivity.class);

        PreferfancesUtils.putLoginStatue(a, false);
        // After logging out, a resume puts back the defaults and empties the signature.
        controller.pause().resume();
        assertEquals("用户名", name.getText().toString());
        assertEquals("0", level.getText().toString());
        assertEquals("", signature.getText().toString());
    }
}
