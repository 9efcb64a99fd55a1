/*
 * Builds the home screen: a transparent top bar and status-bar spacer over a recycler list whose
 * header holds a carousel container, two text flippers and four tab buttons. The city label is
 * read from preferences when the views are built and again on each resume. Data is fetched only
 * when onLocation or onRefresh calls getData, which posts the location to the home endpoint. On
 * success it fills the carousel, splits travel questions across the two flippers and feeds near
 * then groom items to the adapter. A scroll listener on the list drives the bar background alpha
 * and swaps white and gray icon sets through the onScroll, onAlpha0, onAlpha255 and onScrollStop
 * callbacks.
 */
package com.melbevik.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.AddressSelectionActivity;
import com.melbevik.tourism.activity.HotScenicActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.RecommendActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.ScenicGuideActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.adapter.MainAdapter;
import com.melbevik.tourism.base.BaseFragment;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.Flowbean;
import com.melbevik.tourism.bean.MainBean;
import com.melbevik.tourism.bean.MainTravelBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.MyRecyclerViewOnScroll;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.utils.RecyclerViewOnScrollListener;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements four listener interfaces, so it is itself the click, scroll, item and
 * loading listener for every view it wires up in initMyView.
 */
public class MainFragment extends BaseFragment implements
        View.OnClickListener, RecyclerViewOnScrollListener, BaseRecyclerAdapter.OnItemClickListener, XRecyclerView.LoadingListener {
    private TextView addressTv;
    private ImageView addressIcon, messageIcon;
    private int whileColor, grayColor;
    private View headView;
    private List<MainTravelBean> youjiFlipperData1, youjiFlipperData2;
    private RecyclerView mRecyclerView;
    private ViewFlipper youjiFlipper1, youjiFlipper2;
    private String cityName;
    private MainAdapter mainAdapter;
    private FlowFragment flowFragment;
    private View statueView, topBarView, baseView, searchView;
    /**
     * Static, so it is shared by every instance; onAlpha255 sets it to true and onAlpha0 sets it
     * to false, so it records whether the gray, dark-status-icon look is active.
     */
    public static boolean isStatueBar_Main = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // baseView must be assigned before initView, because every view lookup in initMyView goes
        // through it.
        this.baseView = inflater.inflate(R.layout.main_activity_layout, container, false);
        //全屏显示
        hideSystemStatue();
        initView();
        return baseView;
    }

    private void initView() {
        initMyView();
    }

    private void initMyView() {
        statueView = baseView.findViewById(R.id.main_layout_statue_view);
        // Needs statueView to be set first; it resizes the spacer to the height returned by
        // getStatusBarHeight.
        initStatueView();
        messageIcon = (ImageView) baseView.findViewById(R.id.main_layout_message);
        messageIcon.setOnClickListener(this);
        mRecyclerView = (RecyclerView) baseView.findViewById(R.id.main_layour_recyclerview);
        topBarView = baseView.findViewById(R.id.main_layout_top_bar);
        addressTv = (TextView) baseView.findViewById(R.id.main_layout_address_tv);

        // Inflated with the list as parent but not attached, so it gets layout params suited to
        // the list and is added later as a header instead of a normal child.
        headView = getLayoutInflater().inflate(R.layout.main_head_view_layout, mRecyclerView, false);
        youjiFlipper1 = (ViewFlipper) headView.findViewById(R.id.main_layout_zixun_tv1);
        youjiFlipper2 = (ViewFlipper) headView.findViewById(R.id.main_layout_zixun_tv2);

        searchView = baseView.findViewById(R.id.main_layout_search_edittext);
        searchView.setOnClickListener(this);
        youjiFlipper1.setOnClickListener(this);
        youjiFlipper2.setOnClickListener(this);

        headView.findViewById(R.id.main_head_tab_remenjingqu).setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_jingqugonglue).setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_wangyoutuijian).setOnClickListener(this);
        headView.findViewById(R.id.main_head_tab_zuixinhuodong).setOnClickListener(this);

        // The cast requires the view with this id to be an XXRecyclerView, otherwise it throws
        // ClassCastException; both pull refresh and load more are switched off here.
        XXRecyclerView xxRecyclerView = (XXRecyclerView) mRecyclerView;
        xxRecyclerView.setPullRefreshEnabled(false);
        xxRecyclerView.setLoadingMoreEnabled(false);

        xxRecyclerView.addHeaderView(headView);
        xxRecyclerView.setLoadingListener(this);
        mainAdapter = new MainAdapter();
        mainAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mainAdapter);

        addressTv.setOnClickListener(this);
        addressIcon = (ImageView) baseView.findViewById(R.id.main_layout_address_iv);
        addressIcon.setOnClickListener(this);
        // Both colors are resolved once so that onAlpha0 and onAlpha255 can swap the address text
        // color without looking resources up again.
        whileColor = ContextCompat.getColor(getContext(), R.color.while_color);
        grayColor = ContextCompat.getColor(getContext(), R.color.base_bar_title_color);

        // The scroll helper is given the header and this fragment, which receives its
        // RecyclerViewOnScrollListener callbacks.
        MyRecyclerViewOnScroll myRecyclerViewOnScroll = new MyRecyclerViewOnScroll(headView, this);
        mRecyclerView.addOnScrollListener(myRecyclerViewOnScroll);

        // mutate gives each background its own drawable state, so changing its alpha does not
        // change other views that share the same resource. Both bars start fully transparent.
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.getBackground().mutate().setAlpha(0);
        statueView.invalidate();
        getCityData();
    }

    private void getCityData() {
        cityName = PreferfancesUtils.getCityName(getContext());
        addressTv.setText(cityName);
    }

    @Override
    public void onClick(View view) {
        // Each case has its own block so every branch can declare its own intent variable. The
        // address icon and the address text share one branch that opens the picker with request
        // code 1.
        switch (view.getId()) {
            case R.id.main_layout_search_edittext: {
                Intent intent = new Intent(getContext(), SearchPlayActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.main_layout_message: {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.main_layout_address_iv:
            case R.id.main_layout_address_tv: {
                Intent intent = new Intent(getContext(), AddressSelectionActivity.class);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.main_head_tab_jingqugonglue: {
                Intent intent = new Intent(getContext(), ScenicGuideActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.main_head_tab_remenjingqu: {
                Intent intent = new Intent(getContext(), HotScenicActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.main_head_tab_wangyoutuijian: {
                Intent intent = new Intent(getContext(), RecommendActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.main_head_tab_zuixinhuodong: {
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // The clicked position goes straight to the adapter, and the item's id is the only extra
        // the details screen receives, under the key "id".
        MainBean item = mainAdapter.getItem(position);
        Intent intent = new Intent(getContext(), ScenicDetailsActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    protected void initStatueView() {
        if (statueView != null) {
            ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
            layoutParams.height = getStatusBarHeight(getContext());
            statueView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onOnResume() {
        super.onOnResume();
        // addressTv is null until onCreateView has run, so this guard skips resumes that come
        // earlier. The local cityName shadows the field and leaves the field unchanged.
        if (addressTv != null) {
            String cityName = PreferfancesUtils.getCityName(getContext());
            addressTv.setText(cityName);
        }
    }

    @Override
    public void onOnPause() {
        super.onOnPause();
    }

    private void getData() {
        // The location string is read as "lng,lat": for "120.1,30.2", split[0] is 120.1 and is
        // sent as lng, and split[1] is 30.2 and is sent as lat.
        String location = getLocation();
        String[] split = location.split(",");
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(Contact.MAIN_DATA);
        try {
            // If the string has no comma, split[1] throws before either parameter is added, the
            // exception is swallowed, and the request is sent with no coordinates.
            post.addBodyParameter("lat", split[1])
                    .addBodyParameter("lng", split[0]);
        } catch (IndexOutOfBoundsException e) {
        }
        post.build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "首页数据:" + response.toString());
                        // A screen closed while the request was out has no activity to show it in.
                        if (isAdded() && JsonUtils.isSuccess(response)) {
                            try {
                                // A missing "data" object throws here and is caught below, so
                                // nothing on the page changes. The carousel and flipper steps each
                                // catch their own JSON errors, so a failure there does not stop
                                // the list from loading.
                                JSONObject data = response.getJSONObject("data");
                                //滚动图片
                                setFlowData(data);
                                //滚动问答
                                setJingDianYouJi(data);

                                //附近
                                List<MainBean> fujin = getFujin(data, 1);
                                // Near items come first and groom items follow them in the same
                                // list. Without near data, only the groom list is shown, and
                                // without groom data only the near list.
                                if (fujin != null) {
                                    List<MainBean> tuijian = getFujin(data, 2);
                                    if (tuijian != null) {
                                        fujin.addAll(tuijian);
                                    }
                                    // fujin is extended in place. Since getFujin marks index 0 of
                                    // each list, the combined list holds two items flagged as
                                    // first: the first near item with type 1 and the first groom
                                    // item with type 2.
                                    mainAdapter.setData(fujin);
                                } else {
                                    //推荐
                                    List<MainBean> tuijian = getFujin(data, 2);
                                    // If groom also failed to parse, this passes null to the
                                    // adapter.
                                    mainAdapter.setData(tuijian);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG", "首页数据anError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * Type 1 reads the "near" array and any other type reads "groom". A missing key raises
     * JSONException, which is caught, so the method returns null. For a 3-item near array, item 0
     * gets first = true and all three get type 1.
     */
    private List<MainBean> getFujin(JSONObject data, int type) {
        List<MainBean> list = null;
        try {
            JSONArray near;
            if (1 == type) {
                near = data.getJSONArray("near");
            } else {
                near = data.getJSONArray("groom");
            }

            list = JsonUtils.GsonToList(near.toString(), MainBean.class);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    MainBean mainBean = list.get(i);
                    if (i == 0) {
                        mainBean.setFirst(true);
                    }
                    mainBean.setType(type);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void setFlowData(JSONObject data) {

        try {
            // If "img" is missing, the exception skips the fragment replacement, so any carousel
            // already shown stays in place.
            JSONArray img = data.getJSONArray("img");
            List<Flowbean> flowbeen = JsonUtils.GsonToList(img.toString(), Flowbean.class);
            // Each call replaces the FlowFragment in the header container through the activity's
            // fragment manager, so reloads never stack carousels. An answer after the state was
            // saved still shows; the carousel is not kept in that state.
            flowFragment = new FlowFragment(flowbeen, getContext());
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_layout_head_container, flowFragment)
                    .commitAllowingStateLoss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setJingDianYouJi(JSONObject data) {
        try {
            JSONArray travels = data.getJSONArray("travels");
            List<MainTravelBean> mainTravelBeen = JsonUtils.GsonToList(travels.toString(), MainTravelBean.class);
            // With fewer than two travel items the flippers keep whatever they showed before,
            // because neither is cleared.
            if (mainTravelBeen != null && mainTravelBeen.size() >= 2) {
                // The list is split at the midpoint, with the odd item going to the second half.
                // For example, 5 items give half = 2, so the first flipper gets 2 lines and the
                // second gets 3. Both halves are views backed by the same parsed list.
                int half = mainTravelBeen.size() / 2;
                youjiFlipperData1 = mainTravelBeen.subList(0, half);
                youjiFlipperData2 = mainTravelBeen.subList(half, mainTravelBeen.size());
                Logg.i("TAG", "滚动数据1:" + youjiFlipperData1.size());
                Logg.i("TAG", "滚动数据2:" + youjiFlipperData2.size());
                setFlipperData(youjiFlipperData1, youjiFlipper1);
                setFlipperData(youjiFlipperData2, youjiFlipper2);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the old children first so that a reload replaces the lines instead of appending to
     * them. The flipper is started even when the list is empty.
     */
    private void setFlipperData(List<MainTravelBean> dataList, ViewFlipper flipper) {
        if (flipper != null) {
            flipper.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                MainTravelBean mainTravelBean = dataList.get(i);
                tv.setText(mainTravelBean.getProblem());
                tv.setSingleLine();
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // Each line is a 12sp single-line text, so long questions are cut to one row.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.main_head_zixun_color));
                // Only the first child starts visible, so the flipper shows one line until
                // flipping reveals the next.
                if (i == 0) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
                // Adding at index i keeps the flip order the same as the list order.
                flipper.addView(tv, i);
            }
            flipper.startFlipping();
        }
    }

    /**
     * Resets both backgrounds to fully transparent but leaves the icon set and text color as they
     * are; onAlpha0 and onAlpha255 handle those.
     */
    @Override
    public void onScrollStop() {
        statueView.getBackground().mutate().setAlpha(0);
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.invalidate();
    }

    /**
     * Switches to the gray icons, gray address text and gray search background for use over the
     * opaque bar, and asks for dark status bar icons.
     */
    @Override
    public void onAlpha255() {
        addressTv.setTextColor(grayColor);
        addressIcon.setImageResource(R.mipmap.bottom_arrow_gray);
        messageIcon.setImageResource(R.mipmap.message_gray);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_gray_bg);
        setDarkStatusIcon(true);
        isStatueBar_Main = true;
    }

    /**
     * Restores the white icons, white address text and light search background for use over the
     * transparent bar, and turns dark status icons off.
     */
    @Override
    public void onAlpha0() {
        addressTv.setTextColor(whileColor);
        addressIcon.setImageResource(R.mipmap.bottom_arrow);
        messageIcon.setImageResource(R.mipmap.message);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_bg);
        setDarkStatusIcon(false);
        isStatueBar_Main = false;
    }

    @Override
    public void onScroll(int alpha) {
        // The same alpha goes to both backgrounds so the status spacer and the top bar fade
        // together; Drawable alpha runs from 0 to 255, so 128 gives roughly half opacity.
        statueView.getBackground().mutate().setAlpha(alpha);
        topBarView.getBackground().mutate().setAlpha(alpha);
        topBarView.invalidate();
        statueView.invalidate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flippers keep auto-flipping until they are stopped, so both are stopped when the
        // fragment is destroyed; each is null-checked in case the views were never built.
        if (youjiFlipper1 != null) {
            youjiFlipper1.stopFlipping();
        }
        if (youjiFlipper2 != null) {
            youjiFlipper2.stopFlipping();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the whole page through getData rather than only part of it.
        getData();
    }

    /**
     * Left empty, matching the load-more setting turned off in initMyView.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Public entry point that starts the home data request; no request is made until this or
     * onRefresh is called.
     */
    public void onLocation() {
        getData();
    }
}
