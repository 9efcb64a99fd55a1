/*
 * Builds the scrolling find screen: a transparent top bar over a list with a tab header and a
 * carousel. `initView` wires the views and then `getData` posts `FIND_LIST`; only a successful
 * answer fills the adapter and chains `getFlow`, which posts `FIND_FLOW` and swaps a
 * `FlowFragment` into the header. `MyRecyclerViewOnScroll` calls back into `onScroll`, `onAlpha0`,
 * `onAlpha255` and `onScrollStop` to fade the top bar and recolor its icons. Pull-to-refresh and
 * `onOnResume` both refetch through `getData`, and header taps open screens chosen by view id.
 */
package com.melbevik.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.GuideActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.adapter.FindAdapter;
import com.melbevik.tourism.base.BaseFragment;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.bean.Flowbean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.MyRecyclerViewOnScroll;
import com.melbevik.tourism.utils.RecyclerViewOnScrollListener;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements View.OnClickListener, RecyclerViewOnScrollListener, XRecyclerView.LoadingListener ,BaseRecyclerAdapter.OnItemClickListener{

    private View baseView, statueView, headView;
    private RecyclerView mRecyclerView;
    private FindAdapter findAdapter;
    private ImageView messageIcon, addressIcon;
    private TextView addressTv;
    private View searchView,topBarView;
    private XXRecyclerView xxRecyclerView;
    /**
     * These colors are resolved once in `initScrollView` and reused on every
     * `onAlpha0`/`onAlpha255` swap.
     */
    private int whileColor, grayColor;
    /**
     * Being static, this flag is shared by all instances. It is true after `onAlpha255` and false
     * after `onAlpha0`, so it tracks the last full switch, not the current alpha.
     */
    public static boolean isStatueBark = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.main_activity_layout, container, false);
        initView();
        return baseView;
    }

    /**
     * Order matters here. `getData` runs last because its callbacks use `xxRecyclerView` and
     * `findAdapter`, which only exist after `initMyView`.
     */
    private void initView() {
        initScrollView();
        initMyView();
        getData();
    }


    private void initScrollView() {
        whileColor = ContextCompat.getColor(getContext(), R.color.while_color);
        grayColor = ContextCompat.getColor(getContext(), R.color.base_bar_title_color);
        addressIcon = (ImageView) baseView.findViewById(R.id.main_layout_address_iv);
        // The icon is hidden, but the alpha callbacks still recolor it, so it must be looked up
        // even while hidden.
        addressIcon.setVisibility(View.GONE);
        messageIcon = (ImageView) baseView.findViewById(R.id.main_layout_message);
        messageIcon.setOnClickListener(this);
        searchView = baseView.findViewById(R.id.main_layout_search_edittext);
        searchView.setOnClickListener(this);
    }


    private void initMyView() {
        statueView = baseView.findViewById(R.id.main_layout_statue_view);
        ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
        // The spacer is sized to the status bar height, so the top bar sits just below the status
        // bar and both can fade together.
        layoutParams.height = getStatusBarHeight(getActivity());
        statueView.setLayoutParams(layoutParams);
        baseView.findViewById(R.id.main_layout_message).setOnClickListener(this);
        mRecyclerView = (RecyclerView) baseView.findViewById(R.id.main_layour_recyclerview);
        topBarView = baseView.findViewById(R.id.main_layout_top_bar);
        addressTv = (TextView) baseView.findViewById(R.id.main_layout_address_tv);
        addressTv.setVisibility(View.GONE);
        // The header is inflated against the list's parameters but not attached. It reaches the
        // screen only through `addHeaderView`, and its tab listeners are set first in
        // `initHeadView`.
        headView = getLayoutInflater().inflate(R.layout.find_head_view_layout, mRecyclerView, false);
        initHeadView();
        // The layout's list view must be an `XXRecyclerView`; otherwise this cast throws.
        xxRecyclerView = (XXRecyclerView) mRecyclerView;
        xxRecyclerView.addHeaderView(headView);
        findAdapter = new FindAdapter();
        // Loading more is switched off, so only pull-to-refresh reaches this listener in practice,
        // which matches the empty `onLoadMore`.
        xxRecyclerView.setLoadingMoreEnabled(false);
        xxRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(findAdapter);
        // This listener receives the header view and this fragment, and it drives the fade
        // callbacks below.
        MyRecyclerViewOnScroll myRecyclerViewOnScroll = new MyRecyclerViewOnScroll(headView, this);
        mRecyclerView.addOnScrollListener(myRecyclerViewOnScroll);
        findAdapter.setOnItemClickListener(this);
        // `mutate()` gives this view its own drawable state, so setting alpha does not fade other
        // views that share the background. The bar starts fully transparent.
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


    void getFlow() {
        // The request always sends the body parameter `class` with value "1".
        AndroidNetworking.post(Contact.FIND_FLOW).addBodyParameter("class", "1").build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("TAG", "发现页的轮播:" + response.toString());
                // A screen closed while the request was out has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    List<Flowbean> flowbeen = JsonUtils.GsonToList(data.toString(), Flowbean.class);
                    // A null or empty list leaves the existing carousel in place.
                    if (flowbeen == null || flowbeen.size() == 0) {
                        return;
                    }
                    // replace() swaps out the previous carousel, so repeated refreshes never stack
                    // fragments in the container. An answer after the state was saved still
                    // shows; the carousel is not kept in that state.
                    FlowFragment flowFragment = new FlowFragment(flowbeen, getContext());
                    // `isAdded` was checked above, so `getActivity()` is non-null here.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.find_layout_head_container, flowFragment).commitAllowingStateLoss();
                } catch (JSONException e) {
                    // A malformed response is only logged, and the carousel stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("TAG", "发现页的轮播anError:" + anError.getErrorCode());
            }
        });
    }


    private void getData() {
        AndroidNetworking.post(Contact.FIND_LIST).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The refresh indicator is stopped on success and on error alike. Without this, a
                // pull-to-refresh would spin forever after a failure.
                xxRecyclerView.refreshComplete();
                Logg.i("TAG", "发现页面结果:" + response.toString());
                List<FindBean> findBeen = JsonUtils.parseFindList(response);
                findAdapter.setData(findBeen);
                // The carousel is requested only after the list succeeds. A failed list fetch
                // leaves the carousel untouched.
                getFlow();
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
        // Each header tab opens `GuideActivity` with the type passed under the shared extra key,
        // except `remenjingqu2`, which only shows a toast. The mapping goes by id, so
        // `jingqugonglue` sends `TYPE_HUZHU` and `remenjingqu` sends `TYPE_GONGLUE`.
        switch (view.getId()) {
            case R.id.main_layout_search_edittext:
                Intent intent = new Intent(getContext(), SearchPlayActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_alpha_in_anim, R.anim.activity_alpha_out_anim);
                break;
            case R.id.main_layout_message:
                // Without a login, the message icon opens the login screen instead of the
                // messages.
                if (getLoginStatue()) {
                    intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.find_head_tab_jingqugonglue:
                intent = new Intent(getContext(), GuideActivity.class);
                intent.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_HUZHU);
                startActivity(intent);
                break;
            case R.id.find_head_tab_remenjingqu:
                intent = new Intent(getContext(), GuideActivity.class);
                intent.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_GONGLUE);
                startActivity(intent);
                break;
            case R.id.find_head_tab_wangyoutuijian:
                intent = new Intent(getContext(), GuideActivity.class);
                intent.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_YOUJI);
                startActivity(intent);
                break;
            case R.id.find_head_tab_jingqugonglue2:
                intent = new Intent(getContext(), GuideActivity.class);
                intent.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_XIANGQING);
                startActivity(intent);
                break;
            case R.id.find_head_tab_remenjingqu2:
                Toast.makeText(getContext(),"暂未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.find_head_tab_wangyoutuijian2:
                intent = new Intent(getContext(), GuideActivity.class);
                intent.putExtra("com.gh.guide_activity.action", GuideActivity.TYPE_QITA);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onScrollStop() {
        statueView.getBackground().mutate().setAlpha(0);
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.invalidate();
    }

    @Override
    public void onAlpha255() {
        addressTv.setTextColor(grayColor);
        addressIcon.setImageResource(R.mipmap.bottom_arrow_gray);
        messageIcon.setImageResource(R.mipmap.message_gray);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_gray_bg);
        setDarkStatusIcon(true);
        isStatueBark = true;
    }

    @Override
    public void onAlpha0() {
        addressTv.setTextColor(whileColor);
        addressIcon.setImageResource(R.mipmap.bottom_arrow);
        messageIcon.setImageResource(R.mipmap.message);
        searchView.setBackgroundResource(R.drawable.main_search_yuan_bg);
        setDarkStatusIcon(false);
        isStatueBark = false;
    }

    @Override
    public void onScroll(int alpha) {
        statueView.getBackground().mutate().setAlpha(alpha);
        topBarView.getBackground().mutate().setAlpha(alpha);
        topBarView.invalidate();
        statueView.invalidate();
    }


    @Override
    public void onOnResume() {
        super.onOnResume();
        if (null != messageIcon) {
            getData();
        }
    }


    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View v, int position) {
        FindBean item = findAdapter.getItem(position);
        Intent intent = new Intent(getContext(),TutorialDetailsActivity.class);
        intent.putExtra("data", item.getId());
        startActivity(intent);
    }
}
