/*
 * Builds the home screen: a list whose header holds four tab shortcuts and two flipping text
 * views, with a top bar whose background fades as the list scrolls. On setup it reads the stored
 * city, then chains two POST requests to the same endpoint. The first fills fujinList with items
 * tagged type 1. Only when it succeeds does the second run; it appends items tagged type 2 and
 * hands the combined list to the adapter. Scroll callbacks from MyRecyclerViewOnScroll set the
 * alpha of the status-bar and top-bar backgrounds and swap the icons and text colour between light
 * and dark. Picking a city in AddressSelectionActivity stores it and reruns the first request.
 */
package com.melbevik.tourism.mainactivity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.AddressSelectionActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.activity.SelecterPhotoActivity;
import com.melbevik.tourism.activity.HotScenicActivity;
import com.melbevik.tourism.activity.TravelsActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.adapter.MainAdapter;
import com.melbevik.tourism.base.BaseMainActivity;
import com.melbevik.tourism.bean.MainBean;
import com.melbevik.tourism.bean.MainTravelBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.GsonUtils;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.MyRecyclerViewOnScroll;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.utils.RecyclerViewOnScrollListener;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tappable view and as the receiver of the scroll
 * callbacks that drive the top bar's look.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener, RecyclerViewOnScrollListener {
    //状态栏
    private View statueView;
    //城市选择图标
    private ImageView addressIcon;
    //消息图标
    private ImageView messageIcon;
    //头部控件
    private View headView;
    //城市选择文本
    private TextView addressTv;
    //资讯轮播
    private ViewFlipper youjiFlipper1;
    /**
     * Both flippers are looked up inside headView, not the activity layout, and are stopped in
     * onDestroy.
     */
    private ViewFlipper youjiFlipper2;

    //展示
    private RecyclerView mRecyclerView;
    /**
     * Its background alpha follows the scroll position, together with statueView's.
     */
    private View topBarView;
    /**
     * Its background drawable is swapped between a light and a gray version by onAlpha0 and
     * onAlpha255.
     */
    private View searchView;
    //颜色值
    private int whileColor;
    private int grayColor;

    //适配器
    private MainAdapter mainAdapter;
    /**
     * Sent as the "city" parameter of the first request. It is loaded from preferences at startup
     * and replaced by the city-selection result.
     */
    private String cityId;
    private String cityName;
    /**
     * Matched in onActivityResult to recognise the city picker's reply.
     */
    private int cityRequestCode = 22;

    //附近数据
    private List<MainBean> fujinList;

    /**
     * Checks the base screen's home button each time the activity returns to the foreground; this
     * is skipped while the field is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mainBaseMainButton != null) {
            mainBaseMainButton.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideSystemStatue();
        // The layout must be set before initMyView looks up views, and initMyView must run before
        // getCityData writes to addressTv.
        setActivityLayout(R.layout.main_activity_layout);
        initMyView();
        //获取城市id和城市名字
        getCityData();
        // Runs last so the request sends the cityId just loaded from preferences.
        getData();
    }

    /**
     * Reads both values from preferences and shows the name in the top bar.
     */
    private void getCityData() {
        cityId = PreferfancesUtils.getCityId(this);
        cityName = PreferfancesUtils.getCityName(this);
        addressTv.setText(cityName);
    }

    private void getData() {
        getFuJin();
    }

    /**
     * 获取附近数据
     */
    private void getFuJin() {
        // The status parameter is an empty string here, while the second request sends "2" with a
        // fixed city.
        AndroidNetworking.post(Contact.MAIN_DATA)
                .addBodyParameter("token", "YOUR_API_TOKEN")
                .addBodyParameter("city", cityId)
                //附近
                .addBodyParameter("status", "")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "首页数据 ：" + response.toString());
                        // When the response is not a success, nothing changes and the second
                        // request is not started.
                        boolean success = JsonUtils.isSuccess(response);
                        if (success) {
                            try {
                                JSONArray array = response.getJSONArray("data");
                                // fujinList is assigned only after getJSONArray succeeds, so a
                                // missing "data" array leaves the previous list in place.
                                fujinList = GsonUtils.GsonToList(array.toString(), MainBean.class);
                                Logg.i("TAG", "首页数据长度 ：" + fujinList.size());
                                // Tags every item type 1 and flags only index 0 as first. With 3
                                // items, all three get type 1 and only item 0 is first. getJingPin
                                // is started only after this loop.
                                for (int i = 0; i < fujinList.size(); i++) {
                                    MainBean mainBean = fujinList.get(i);
                                    mainBean.setType(1);
                                    if (i == 0) {
                                        mainBean.setFirst(true);
                                    }
                                }
                                //精品
                                getJingPin();
                            } catch (JSONException e) {
                                // A JSON failure lands here, so getJingPin is skipped and the
                                // adapter keeps its old data.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures are only logged; the list and adapter are left untouched.
                        Logg.i("TAG", "首页数据 ：" + anError.getErrorCode());
                    }
                });
    }

    /**
     * 获取精品数据
     */
    private void getJingPin() {
        // The city is fixed at "0", so this result does not depend on the chosen city.
        AndroidNetworking.post(Contact.MAIN_DATA)
                .addBodyParameter("token", "YOUR_API_TOKEN")
                .addBodyParameter("city", "0")
                //精品
                .addBodyParameter("status", "2")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "首页精品数据 ：" + response.toString());
                        boolean success = JsonUtils.isSuccess(response);
                        if (success) {
                            try {
                                JSONArray array = response.getJSONArray("data");
                                List<MainBean> mainBeen = GsonUtils.GsonToList(array.toString(), MainBean.class);
                                // Returns before touching the adapter if either list is null. This
                                // depends on the first request having set fujinList.
                                if (fujinList == null || mainBeen == null) {
                                    return;
                                }
                                // With 3 earlier items and 2 here, the combined list has 5
                                // entries, and first is set at indexes 0 and 3.
                                for (int i = 0; i < mainBeen.size(); i++) {
                                    MainBean mainBean = mainBeen.get(i);
                                    mainBean.setType(2);
                                    if (i == 0) {
                                        mainBean.setFirst(true);
                                    }
                                }
                                fujinList.addAll(mainBeen);
                                // The adapter receives fujinList itself, the same object later
                                // requests reassign and append to.
                                mainAdapter.setData(fujinList);
                                //网上找数据
                                initFlowView();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG", "首页数据 ：" + anError.getErrorCode());
                    }
                });
    }

    /**
     * Posts to the travels endpoint with no body parameters and splits a successful result into
     * two halves.
     */
    public void getYouJi() {
        AndroidNetworking.post(Contact.TRAVELS)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "游记:" + response.toString());
                        boolean success = JsonUtils.isSuccess(response);
                        if (success) {
                            String data = JsonUtils.getData(response);
                            List<MainTravelBean> mainTravelBeen = GsonUtils.GsonToList(data, MainTravelBean.class);
                            // A null list or one with fewer than two items is ignored, so both
                            // halves are never empty.
                            if (mainTravelBeen != null && mainTravelBeen.size() >= 2) {
                                List<String> list1 = new ArrayList<>();
                                List<String> list2 = new ArrayList<>();
                                // For example, with 5 items half is 2, so subList1 covers indexes
                                // 0 and 1 and subList2 indexes 2 to 4. Both sublists are views backed
                                // by mainTravelBeen.
                                int half = mainTravelBeen.size() / 2;
                                List<MainTravelBean> subList1 = mainTravelBeen.subList(0, half);
                                List<MainTravelBean> subList2 = mainTravelBeen.subList(half, mainTravelBeen.size());
                                Logg.i("TAG", "滚动数据1:" + subList1.size());
                                Logg.i("TAG", "滚动数据2:" + subList2.size());
                                List<String> list3 = new ArrayList<>();
                                List<String> list4 = new ArrayList<>();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("TAG", "游记错误:" + anError.getErrorCode());
                    }
                });
    }

    //初始化网上找数据
    private void initFlowView() {
    }

    /**
     * Stops both flippers' automatic cycling; each is checked for null first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (youjiFlipper1 != null) {
            youjiFlipper1.stopFlipping();
        }
        if (youjiFlipper2 != null) {
            youjiFlipper2.stopFlipping();
        }
    }

    /**
     * Sizes the placeholder view to the height returned by getStatusBarHeight so the top bar sits
     * below the system status bar. It needs statueView to be found first.
     */
    private void initStatueView() {
        ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        statueView.setLayoutParams(layoutParams);
    }

    /**
     * Wires every view, adds the header to the list, attaches the adapter and scroll listener, and
     * starts the top bar fully transparent.
     */
    private void initMyView() {
        //状态栏view
        statueView = findViewById(R.id.main_layout_statue_view);
        //设置状态栏高度
        initStatueView();
        messageIcon = (ImageView) findViewById(R.id.main_layout_message);
        messageIcon.setOnClickListener(this);
        //展示
        mRecyclerView = (RecyclerView) findViewById(R.id.main_layour_recyclerview);
        //顶部布局
        topBarView = findViewById(R.id.main_layout_top_bar);
        //城市选择文本
        addressTv = (TextView) findViewById(R.id.main_layout_address_tv);
        //头部view添加，一次性
        headView = getLayoutInflater().inflate(R.layout.main_head_view_layout, mRecyclerView, false);
        // headView is inflated with mRecyclerView only for its layout params and is not attached,
        // so its children must be looked up through headView.
        youjiFlipper1 = (ViewFlipper) headView.findViewById(R.id.main_layout_zixun_tv1);
        youjiFlipper2 = (ViewFlipper) headView.findViewById(R.id.main_layout_zixun_tv2);
        searchView = findViewById(R.id.main_layout_search_edittext);
        searchView.setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_remenjingqu).setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_jingqugonglue).setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_wangyoutuijian).setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_zuixinhuodong).setOnClickListener(this);
        // The cast fails with a ClassCastException unless the layout's list is an XXRecyclerView.
        // Load-more and pull-to-refresh are both turned off, and the header is added before the
        // adapter is set.
        XXRecyclerView xxRecyclerView = (XXRecyclerView) mRecyclerView;
        xxRecyclerView.setLoadingMoreEnabled(false);
        xxRecyclerView.addHeaderView(headView);
        mainAdapter = new MainAdapter();
        xxRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mainAdapter);
        addressTv.setOnClickListener(this);
        addressIcon = (ImageView) findViewById(R.id.main_layout_address_iv);
        addressIcon.setOnClickListener(this);
        //初始化颜色
        whileColor = ContextCompat.getColor(this, R.color.while_color);
        grayColor = ContextCompat.getColor(this, R.color.base_bar_title_color);

        //监听rerview滚动
        MyRecyclerViewOnScroll myRecyclerViewOnScroll = new MyRecyclerViewOnScroll(headView, this);
        // The listener is given headView and this activity, and reports back through onScroll,
        // onScrollStop, onAlpha0 and onAlpha255.
        mRecyclerView.addOnScrollListener(myRecyclerViewOnScroll);
        //设置背景色为同样alpha=0
        topBarView.getBackground().mutate().setAlpha(0);
        // mutate() gives this view its own drawable state, so changing alpha does not alter other
        // views sharing the same background resource.
        topBarView.invalidate();
        statueView.getBackground().mutate().setAlpha(0);
        statueView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // The address icon and text share one case, and ids not listed fall through with no
        // action.
        switch (v.getId()) {
            case R.id.main_head_tab_wangyoutuijian:
                //网友推荐
                Intent recommendIntent = new Intent(this, SelecterPhotoActivity.class);
                startActivity(recommendIntent);
                break;
            case R.id.main_head_tab_jingqugonglue:
                //景区攻略
                Intent gongliuIntent = new Intent(this, TutorialDetailsActivity.class);
                startActivity(gongliuIntent);
                break;
            case R.id.main_head_tab_zuixinhuodong:
                //最新活动
                Intent huodongIntent = new Intent(this, TravelsActivity.class);
                startActivity(huodongIntent);
                break;
            case R.id.main_head_tab_remenjingqu:
                //热门景区
                Intent remenIntent = new Intent(this, HotScenicActivity.class);
                startActivity(remenIntent);
                break;
            case R.id.main_layout_address_iv:
            case R.id.main_layout_address_tv:
                Intent intent = new Intent(this, AddressSelectionActivity.class);
                // The chosen city comes back through onActivityResult under cityRequestCode.
                startActivityForResult(intent, cityRequestCode);
                break;
            case R.id.main_layout_message:
                //消息
                Intent messageIntent = new Intent(this, MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.main_layout_search_edittext:
                //搜索
                Intent searchIntent = new Intent(this, SearchPlayActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onScrollStop() {
        // Resets both backgrounds to fully transparent, whatever alpha the last scroll set.
        Log.i("TAG", "onScrollStop");
        //透明
        statueView.getBackground().mutate().setAlpha(0);
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.invalidate();
    }

    @Override
    public void onAlpha255() {
        //不透明
        addressTv.setTextColor(grayColor);
        // Switches to gray assets and dark status-bar icons to match the opaque bar.
        addressIcon.setImageResource(R.mipmap.bottom_arrow_gray);
        messageIcon.setImageResource(R.mipmap.message_gray);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_gray_bg);
        setDarkStatusIcon(true);

    }

    @Override
    public void onAlpha0() {
        //透明
        addressTv.setTextColor(whileColor);
        // Restores the white text, the light icons and light status-bar icons for the transparent
        // bar.
        addressIcon.setImageResource(R.mipmap.bottom_arrow);
        messageIcon.setImageResource(R.mipmap.message);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_bg);
        setDarkStatusIcon(false);
    }

    @Override
    public void onScroll(int alpha) {
        //半透明
        statueView.getBackground().mutate().setAlpha(alpha);
        topBarView.getBackground().mutate().setAlpha(alpha);
        topBarView.invalidate();
        statueView.invalidate();
    }

    /**
     * 选择城市回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or not RESULT_OK, are ignored, so data is read only
        // after a real selection.
        if (requestCode == cityRequestCode && resultCode == RESULT_OK) {
            //获取
            cityId = data.getStringExtra("com.gh.address_selection_activity_city_id");
            cityName = data.getStringExtra("com.gh.address_selection_activity_city_name");
            addressTv.setText(cityName);
            //保存
            PreferfancesUtils.putCityId(this, cityId);
            PreferfancesUtils.putCityName(this, cityName);
            // Reruns the chain: fujinList is replaced by the new city's items, but the adapter
            // updates only once the second request also succeeds.
            getFuJin();
        }
    }

    /**
     * 设置轮播数据
     */
    private void setFlipperData(List<String> dataList, ViewFlipper flipper) {
        // Replaces all children with one single-line TextView per string, then starts flipping. An
        // empty list leaves the flipper with no children, and it is still started.
        if (flipper != null) {
            flipper.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(dataList.get(i));
                textView.setSingleLine();
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(ContextCompat.getColor(this, R.color.main_head_zixun_color));
                // Only index 0 starts visible; the others are GONE until the flipper shows them.
                if (i == 0) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                flipper.addView(textView, i);
            }
            flipper.startFlipping();
        }

    }
}
