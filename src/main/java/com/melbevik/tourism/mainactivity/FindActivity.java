/*
 * Shows the discovery list: a top bar drawn over a pull-to-refresh list whose header holds six
 * category tabs. initView sets the layout, wires the views and fetches the list for the current
 * city by POST; pull-to-refresh repeats that request and load-more does nothing. A
 * MyRecyclerViewOnScroll given the header reports an alpha that is applied to the status spacer
 * and top bar backgrounds, and its alpha-0 and alpha-255 callbacks switch icons, search box and
 * status icon tint between light and gray. Tabs open GuideActivity with a type extra, search opens
 * SearchPlayActivity with a fade, and list items open TutorialDetailsActivity with the item id.
 */
package com.melbevik.tourism.mainactivity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.GuideActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.adapter.FindAdapter;
import com.melbevik.tourism.base.BaseMainActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.MyRecyclerViewOnScroll;
import com.melbevik.tourism.utils.RecyclerViewOnScrollListener;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * 发现
 */
public class FindActivity extends BaseMainActivity implements View.OnClickListener, RecyclerViewOnScrollListener, BaseRecyclerAdapter.OnItemClickListener, XRecyclerView.LoadingListener {

    /**
     * A spacer sized to the status bar; its background alpha moves together with topBarView's.
     */
    private View statueView;
    /**
     * The same view object as xxRecyclerView, held under both types.
     */
    private RecyclerView mRecyclerView;
    private View headView;
    private XXRecyclerView xxRecyclerView;
    private FindAdapter findAdapter;


    private View searchView;
    private ImageView messageIcon;
    private TextView addressTv;
    private ImageView addressIcon;
    private View topBarView;
    /**
     * whileColor is used while the bar is transparent (onAlpha0) and grayColor once it is opaque
     * (onAlpha255).
     */
    private int whileColor;
    private int grayColor;

    @Override
    protected void onResume() {
        super.onResume();
        // Inherited from BaseMainActivity and null-checked; it is set checked again on every
        // resume.
        if (mainBaseCarButton != null) {
            mainBaseCarButton.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideSystemStatue();
        // The views looked up in initScrollView and initMyView come from this layout, so it must
        // be set before either runs.
        setActivityLayout(R.layout.main_activity_layout);
        initScrollView();
        initMyView();
        getData();
    }

    private void initScrollView() {
        whileColor = ContextCompat.getColor(this, R.color.while_color);
        grayColor = ContextCompat.getColor(this, R.color.base_bar_title_color);
        addressIcon = (ImageView) findViewById(R.id.main_layout_address_iv);
        // Hidden here, though onAlpha0 and onAlpha255 still swap its image.
        addressIcon.setVisibility(View.GONE);
        messageIcon = (ImageView) findViewById(R.id.main_layout_message);
        messageIcon.setOnClickListener(this);
        searchView = findViewById(R.id.main_layout_search_edittext);
        searchView.setOnClickListener(this);
    }

    private void initMyView() {
        statueView = findViewById(R.id.main_layout_statue_view);
        ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
        // Resizes the spacer through its existing params and sets them back so the new height is
        // applied.
        layoutParams.height = getStatusBarHeight(this);
        statueView.setLayoutParams(layoutParams);
        mRecyclerView = (RecyclerView) findViewById(R.id.main_layour_recyclerview);
        topBarView = findViewById(R.id.main_layout_top_bar);
        addressTv = (TextView) findViewById(R.id.main_layout_address_tv);
        addressTv.setVisibility(View.GONE);
        // Inflated with the list as parent only for layout params; it is attached by addHeaderView
        // below.
        headView = getLayoutInflater().inflate(R.layout.find_head_view_layout, mRecyclerView, false);
        initHeadView();
        // The cast needs the layout's main_layour_recyclerview to be an XXRecyclerView.
        xxRecyclerView = (XXRecyclerView) mRecyclerView;
        xxRecyclerView.addHeaderView(headView);
        findAdapter = new FindAdapter();
        // Routes pull-to-refresh to onRefresh and load-more to onLoadMore.
        xxRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(findAdapter);
        // The helper watches the header and reports through this activity's onScroll,
        // onScrollStop, onAlpha0 and onAlpha255 callbacks.
        MyRecyclerViewOnScroll myRecyclerViewOnScroll = new MyRecyclerViewOnScroll(headView, this);
        mRecyclerView.addOnScrollListener(myRecyclerViewOnScroll);
        findAdapter.setOnItemClickListener(this);
        // mutate gives each view its own drawable state so the alpha change does not reach other
        // users of the same drawable; starting at 0 makes both bars transparent over the header.
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.getBackground().mutate().setAlpha(0);
        statueView.invalidate();
    }

    private void initHeadView() {
        headView.findViewById(R.id.find_head_tab_remenjingqu).setOnClickListener(this);
        headView.findViewById(R.id.find_head_tab_remenjingqu2).setOnClickListener(this);
        headView.findViewById(R.id.find_head_tab_jingqugonglue).setOnClickListener(this);
        headView.findViewById(R.id.find_head_tab_wangyoutuijian).setOnClickListener(this);
        headView.findViewById(R.id.find_head_tab_jingqugonglue2).setOnClickListener(this);
        headView.findViewById(R.id.find_head_tab_wangyoutuijian2).setOnClickListener(this);
    }

    private void getData() {
        // The city comes from the inherited getCityId and is sent as a form body parameter.
        AndroidNetworking.post(Contact.FIND_LIST)
                .addBodyParameter("city", getCityId())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // refreshComplete is called in both callbacks so the refresh indicator
                        // stops on success and on failure.
                        xxRecyclerView.refreshComplete();
                        Logg.i("TAG", "发现页面结果:" + response.toString());
                        List<FindBean> findBeen = JsonUtils.parseFindList(response);
                        // Each response replaces the whole list; there is no paging.
                        findAdapter.setData(findBeen);
                    }

                    @Override
                    public void onError(ANError anError) {
                        xxRecyclerView.refreshComplete();
                        Logg.e("TAG", "发现页面错误结果:" + anError.getErrorCode());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each header tab maps to one GuideActivity type under the same extra key; the pairing
        // follows this switch, not the id names, e.g. remenjingqu2 gives TYPE_JIEBAN and
        // remenjingqu gives TYPE_GONGLUE.
        switch (view.getId()) {
            case R.id.find_head_tab_remenjingqu2:
                Intent intent0 = new Intent(this, GuideActivity.class);
                intent0.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_JIEBAN);
                startActivity(intent0);
                break;
            case R.id.find_head_tab_remenjingqu:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_GONGLUE);
                startActivity(intent);
                break;
            case R.id.find_head_tab_jingqugonglue:
                Intent intent1 = new Intent(this, GuideActivity.class);
                intent1.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_HUZHU);
                startActivity(intent1);
                break;
            case R.id.find_head_tab_wangyoutuijian:
                Intent intent2 = new Intent(this, GuideActivity.class);
                intent2.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_YOUJI);
                startActivity(intent2);
                break;
            case R.id.find_head_tab_jingqugonglue2:
                Intent intent3 = new Intent(this, GuideActivity.class);
                intent3.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_XIANGQING);
                startActivity(intent3);
                break;
            case R.id.find_head_tab_wangyoutuijian2:
                Intent intent4 = new Intent(this, GuideActivity.class);
                intent4.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_QITA);
                startActivity(intent4);
                break;
            case R.id.main_layout_search_edittext:
                Intent intent6 = new Intent(this, SearchPlayActivity.class);
                startActivity(intent6);
                // Called right after startActivity so the alpha animations apply to this
                // transition.
                overridePendingTransition(R.anim.activity_alpha_in_anim, R.anim.activity_alpha_out_anim);
                break;
        }
    }

    @Override
    public void onScrollStop() {
        // When scrolling stops both bars go back to fully transparent.
        statueView.getBackground().mutate().setAlpha(0);
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.invalidate();
    }

    @Override
    public void onAlpha255() {
        // Opaque bar: gray text and icons, gray search background and dark status icons so they
        // stay visible on the light bar.
        addressTv.setTextColor(grayColor);
        addressIcon.setImageResource(R.mipmap.bottom_arrow_gray);
        messageIcon.setImageResource(R.mipmap.message_gray);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_gray_bg);
        setDarkStatusIcon(true);
    }

    @Override
    public void onAlpha0() {
        // Transparent bar: the light colors and icons come back and status icons are no longer
        // dark.
        addressTv.setTextColor(whileColor);
        addressIcon.setImageResource(R.mipmap.bottom_arrow);
        messageIcon.setImageResource(R.mipmap.message);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_bg);
        setDarkStatusIcon(false);
    }

    @Override
    public void onScroll(int alpha) {
        // The alpha goes straight to Drawable.setAlpha, which takes 0 to 255; for example 128
        // gives both bars about half opacity.
        statueView.getBackground().mutate().setAlpha(alpha);
        topBarView.getBackground().mutate().setAlpha(alpha);
        topBarView.invalidate();
        statueView.invalidate();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The item's id is sent under the data key for TutorialDetailsActivity.
        FindBean item = findAdapter.getItem(position);
        Intent intent = new Intent(this, TutorialDetailsActivity.class);
        intent.putExtra("data", item.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refresh re-sends the same city request, and its callbacks end the refresh.
        getData();
    }

    @Override
    public void onLoadMore() {
    }
}
