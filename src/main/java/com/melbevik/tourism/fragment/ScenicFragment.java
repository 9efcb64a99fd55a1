/*
 * Shows a paged, filterable list of scenic entries fetched from the server, and opens a details
 * screen for the tapped row. Three popups (type with several choices, county with one, sort) and a
 * price checkbox write the shared fields typeString, cityId and paixuString; getListData sends
 * them with page as POST body parameters. A refresh resets page to 1 and replaces the adapter
 * rows, while a load-more raises page, sets isLoadingMore and appends rows. Filter changes go
 * through onDataRefresh. When a popup is dismissed, a worker thread checks whether any option is
 * still selected and posts that checked state back to the popup's tab button.
 */
package com.melbevik.tourism.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.AddressSelectionActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.activity.SearchPlayActivity;
import com.melbevik.tourism.adapter.JingDianAdapter;
import com.melbevik.tourism.adapter.ScenicLeiXingAdapter;
import com.melbevik.tourism.adapter.ScenicTypeSortAdapter;
import com.melbevik.tourism.base.BaseFragment;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.ScenicBean;
import com.melbevik.tourism.bean.ScenicTypeBean;
import com.melbevik.tourism.bean.ShaiXuanBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the list's pull-to-refresh and load-more listener, the click listener for the top bar,
 * the tab buttons and the type popup's controls, and the row click listener of the list adapter.
 */
public class ScenicFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private View baseView;
    private XXRecyclerView mRecyclerView;
    private JingDianAdapter adapter;
    private RadioButton fenleiButton, quanchengButton;
    private CheckBox jiageButton;
    private RadioButton paixuButton;
    private PopupWindow leixingPopup, quanchengPopup;
    private ScenicLeiXingAdapter quanchengAdapter, typeAdapter;
    /**
     * True from onLoadMore until that request's success or error callback runs; it chooses append
     * over replace and makes onRefresh skip its request.
     */
    private boolean isLoadingMore;
    /**
     * Comma-joined ids of the selected types, sent as "class"; empty while no type is confirmed.
     */
    private String typeString = "";
    private String addressString = "";
    /**
     * Sent as "sort"; dealSort writes "3" to "6" and dealPrice writes "1" or "2", so whichever
     * control was used last decides it.
     */
    private String paixuString = "";
    /**
     * One-based page number sent as "p".
     */
    private int page = 1;
    private Drawable jiageOnPressDrawable, jiageNoPressDrawable;
    private TextView addressTv;
    private View layoutContainer;
    /**
     * Starts as getCityId() and is replaced by a county id confirmed in the county popup.
     */
    private String cityId = "";
    private PopupWindow paixuPopup;
    private ScenicTypeSortAdapter paixuAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView looks every view up through baseView, so it must run after the inflate and
        // before the view is returned.
        baseView = inflater.inflate(R.layout.activity_layout_jingdian, container, false);
        initView();
        return baseView;
    }

    /**
     * Binds views and listeners and gives the price button its unpressed icon and colour. It ends
     * by building the popups and starting the first requests.
     */
    private void initView() {
        cityId = getCityId();
        setDarkStatusIcon(true);
        View statueView = baseView.findViewById(R.id.id_scenic_statue_view);
        initStatueView(statueView);
        layoutContainer = baseView.findViewById(R.id.jingdian_layout_container);
        fenleiButton = (RadioButton) baseView.findViewById(R.id.jingdian_layout_fenlei_button);
        quanchengButton = (RadioButton) baseView.findViewById(R.id.jingdian_layout_quancheng_button);
        jiageButton = (CheckBox) baseView.findViewById(R.id.jingdian_layout_price_button);
        paixuButton = (RadioButton) baseView.findViewById(R.id.jingdian_layout_paixu_button);
        mRecyclerView = (XXRecyclerView) baseView.findViewById(R.id.jingdian_layout_recyclerview);
        baseView.findViewById(R.id.main_layout_search_edittext).setOnClickListener(this);
        addressTv = (TextView) baseView.findViewById(R.id.main_layout_address_tv);
        addressTv.setOnClickListener(this);
        baseView.findViewById(R.id.main_layout_address_iv).setOnClickListener(this);
        adapter = new JingDianAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        fenleiButton.setOnClickListener(this);
        quanchengButton.setOnClickListener(this);
        jiageButton.setOnClickListener(this);
        paixuButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        ContextCompat.getDrawable(getContext(), R.mipmap.icon_price_spress);
        // The pressed icon is shown once the price button is tapped, and the unpressed one comes
        // back when the sort popup opens, so price and sort never both look active.
        jiageOnPressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.button_jingdian_price_bg);
        jiageNoPressDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_price_spress);
        jiageButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, jiageNoPressDrawable, null);
        jiageButton.setTextColor(ContextCompat.getColor(getContext(), R.color.main_selecter_no_color));
        addressTv.setText(PreferfancesUtils.getCityName(getContext()));
        initPopuWindow();
    }

    /**
     * The popups are built before the requests start so that typeAdapter and quanchengAdapter
     * exist when the responses arrive; those callbacks drop their data while the adapter is null.
     */
    private void initPopuWindow() {
        initTypeView();
        initCityView();
        initSortView();
        // The three requests run independently and their responses may come back in any order.
        getTypeData();
        getListData();
        getCityData();
    }

    /**
     * While a load-more is pending this only stops the refresh animation, so page is not reset
     * under it. Otherwise it re-enables load-more, which an empty page may have turned off, and
     * fetches page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        if (isLoadingMore) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.setLoadingMoreEnabled(true);
            page = 1;
            getListData();
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        isLoadingMore = true;
        getListData();
    }

    @Override
    public void onOnResume() {
        super.onOnResume();
        // addressTv stays null until initView has run, so a resume before view creation does
        // nothing.
        if (addressTv != null) {
            //刷新城市
            String cityName = PreferfancesUtils.getCityName(getContext());
            cityId = getCityId();
            addressTv.setText(cityName);
            isLoadingMore = false;
            onRefresh();
            getCityData();
        }

    }

    @Override
    public void onClick(View view) {
        // The popup control ids here belong to the type popup, whose views initTypeView points at
        // this fragment; the county popup uses the same ids but sends them to QuanChengOnClick.
        switch (view.getId()) {
            case R.id.jingdian_layout_fenlei_button:
                // The popups are normally built in initPopuWindow, and this rebuilds one if it is
                // missing.
                if (leixingPopup == null) {
                    initTypeView();
                }
                leixingPopup.showAtLocation(layoutContainer, Gravity.START, 0, 0);
                break;
            case R.id.jingdian_layout_paixu_button:
                if (paixuPopup == null) {
                    initSortView();
                }
                // Opening the sort popup puts the price button back to its unpressed look.
                jiageButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, jiageNoPressDrawable, null);
                jiageButton.setTextColor(ContextCompat.getColor(getContext(), R.color.main_selecter_no_color));
                paixuPopup.showAsDropDown(fenleiButton);
                break;
            case R.id.jingdian_layout_price_button:
                // By the time this runs the click has already toggled the CheckBox, so dealPrice
                // reads the new state.
                jiageButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, jiageOnPressDrawable, null);
                jiageButton.setTextColor(ContextCompat.getColor(getContext(), R.color.main_selecter_color));
                paixuButton.setChecked(false);
                dealPrice();
                break;
            case R.id.jingdian_layout_quancheng_button:
                if (quanchengPopup == null) {
                    initCityView();
                }
                quanchengPopup.showAtLocation(layoutContainer, Gravity.START, 0, 0);
                break;
            case R.id.jingdian_leixing_chongzhi_view:
                resetType();
                break;
            // Dismissing either popup fires its dismiss listener, which updates that popup's tab
            // button.
            case R.id.jingdian_leixing_outsize_view:
                if (leixingPopup != null && leixingPopup.isShowing()) {
                    leixingPopup.dismiss();
                }
                if (quanchengPopup != null && quanchengPopup.isShowing()) {
                    quanchengPopup.dismiss();
                }
                break;
            // Dismissing before applying lets the dismiss listener update the type tab while
            // selecterType reloads the list.
            case R.id.jingdian_leixing_queren_view:
                if (leixingPopup != null && leixingPopup.isShowing()) {
                    leixingPopup.dismiss();
                }
                selecterType();
                break;
            case R.id.main_layout_address_iv:
            case R.id.main_layout_address_tv:
                Intent intent = new Intent(getContext(), AddressSelectionActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.main_layout_message:
                // Chooses the message screen when logged in and the login screen otherwise.
                if (getLoginStatue()) {
                    intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_layout_search_edittext:
                intent = new Intent(getContext(), SearchPlayActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The row's id goes to the details screen as the "id" extra.
        ScenicBean item = adapter.getItem(position);
        Intent intent = new Intent(getContext(), ScenicDetailsActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    /**
     * Inflates the same layout as the type popup but gives it its own adapter and listener object,
     * so the county popup's reset, confirm and outside views go to QuanChengOnClick.
     */
    private void initCityView() {
        View leixingView = getLayoutInflater().inflate(R.layout.jingdian_shaixuan_leixing, mRecyclerView, false);
        XXRecyclerView leixingRecyclerView = (XXRecyclerView) leixingView.findViewById(R.id.jingdian_leixing_recycler);
        leixingRecyclerView.setPullRefreshEnabled(false);//设置下拉刷新
        leixingRecyclerView.setLoadingMoreEnabled(false);//设置滑动到下面是否自动加载更多
        leixingRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        quanchengAdapter = new ScenicLeiXingAdapter();
        // selecterQuanCheng applies only one selected id, the last it finds.
        quanchengAdapter.setSingle();
        leixingRecyclerView.setAdapter(quanchengAdapter);
        QuanChengOnClick onClick = new QuanChengOnClick();
        leixingView.findViewById(R.id.jingdian_leixing_outsize_view).setOnClickListener(onClick);
        leixingView.findViewById(R.id.jingdian_leixing_queren_view).setOnClickListener(onClick);
        leixingView.findViewById(R.id.jingdian_leixing_chongzhi_view).setOnClickListener(onClick);
        // A focusable, full-screen popup; the background drawable together with
        // setOutsideTouchable lets touches outside the content dismiss it.
        quanchengPopup = new PopupWindow(leixingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        quanchengPopup.setAnimationStyle(R.style.jingdian_leixing_popu_anim);
        quanchengPopup.setBackgroundDrawable(new BitmapDrawable());
        quanchengPopup.setOutsideTouchable(true);
        quanchengPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The check runs on a new thread, and the runnable posts the button change back to
                // the view's thread.
                new Thread(cityPopuDismissRunnable).start();
            }
        });
    }

    /**
     * Builds the type popup with several choices. Its reset, confirm and outside views are routed
     * to this fragment's onClick.
     */
    private void initTypeView() {
        View leixingView = getLayoutInflater().inflate(R.layout.jingdian_shaixuan_leixing, mRecyclerView, false);
        XXRecyclerView leixingRecyclerView = (XXRecyclerView) leixingView.findViewById(R.id.jingdian_leixing_recycler);
        leixingRecyclerView.setPullRefreshEnabled(false);//设置下拉刷新
        leixingRecyclerView.setLoadingMoreEnabled(false);//设置滑动到下面是否自动加载更多
        leixingRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeAdapter = new ScenicLeiXingAdapter();
        leixingRecyclerView.setAdapter(typeAdapter);
        leixingView.findViewById(R.id.jingdian_leixing_outsize_view).setOnClickListener(this);
        leixingView.findViewById(R.id.jingdian_leixing_queren_view).setOnClickListener(this);
        leixingView.findViewById(R.id.jingdian_leixing_chongzhi_view).setOnClickListener(this);
        leixingPopup = new PopupWindow(leixingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        leixingPopup.setAnimationStyle(R.style.jingdian_leixing_popu_anim);
        leixingPopup.setBackgroundDrawable(new BitmapDrawable());
        leixingPopup.setOutsideTouchable(true);
        leixingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                new Thread(typePopuDismissRunnable).start();
            }
        });
    }

    private void initSortView() {
        // The sort popup is as wide as the screen and only as tall as its content, and opens as a
        // drop-down below fenleiButton.
        View paixuView = getLayoutInflater().inflate(R.layout.jingdian_shaixuan_paixu, mRecyclerView, false);
        XXRecyclerView paixuRecyclerView = (XXRecyclerView) paixuView.findViewById(R.id.jingdian_shaixuan_paixu_recyclerview);
        paixuAdapter = new ScenicTypeSortAdapter();
        // Clearing every flag before marking the tapped item leaves exactly one sort option
        // selected. The popup is dismissed before dealSort reloads the list.
        paixuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<ShaiXuanBean> data = paixuAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelecter(false);
                }
                ShaiXuanBean item = data.get(position);
                item.setSelecter(true);
                paixuAdapter.notifyDataSetChanged();
                paixuPopup.dismiss();
                dealSort(item.getId());
            }
        });
        paixuRecyclerView.setAdapter(paixuAdapter);
        paixuRecyclerView.setPullRefreshEnabled(false);//设置下拉刷新
        paixuRecyclerView.setLoadingMoreEnabled(false);//设置滑动到下面是否自动加载更多
        paixuPopup = new PopupWindow(paixuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        paixuPopup.setBackgroundDrawable(new BitmapDrawable());
        paixuPopup.setOutsideTouchable(true);
        paixuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                new Thread(sortPopuDismissRunnable).start();
            }
        });
        // Fills the options as soon as the popup exists, so its list is never empty when shown.
        addPaiXuData();
    }

    /**
     * Four options with string resource labels; their string ids "3" to "6" become the "sort"
     * parameter when picked.
     */
    private void addPaiXuData() {
        List<ShaiXuanBean> list = new ArrayList<>();
        list.add(new ShaiXuanBean(getString(R.string.zonghe), "3"));
        list.add(new ShaiXuanBean(getString(R.string.redu), "4"));
        list.add(new ShaiXuanBean(getString(R.string.dengji), "5"));
        list.add(new ShaiXuanBean(getString(R.string.haoping), "6"));
        paixuAdapter.setData(list);
    }

    /**
     * Stores the sort id and reloads from page 1.
     */
    private void dealSort(String id) {
        paixuString = id;
        onDataRefresh();
    }

    /**
     * Sends every filter with the page. For example, a load-more with types "2,5" selected and
     * page raised from 1 to 2 posts class=2,5 and p=2 with the current city_id and sort.
     */
    private void getListData() {
        AndroidNetworking.post(Contact.SCENIC_LIST)
                .addBodyParameter("city_id", cityId)
                .addBodyParameter("class", typeString)
                .addBodyParameter("distance", addressString)
                .addBodyParameter("sort", paixuString)
                .addBodyParameter("p", String.valueOf(page))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both the refresh and the load-more indicators are stopped, whichever of
                        // the two started this request.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        Logg.i("景点列表:" + response.toString());
                        if (JsonUtils.isSuccess(response)) {
                            List<ScenicBean> scenicBeen = JsonUtils.GsonToList(JsonUtils.getData(response), ScenicBean.class);
                            // On load-more, a null or empty page turns off further loading and
                            // keeps the rows already shown, and a non-empty page is appended. On
                            // refresh the result replaces the rows, even when it is null.
                            if (isLoadingMore) {
                                if (scenicBeen == null) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    if (scenicBeen.size() == 0) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        adapter.addData(scenicBeen);
                                    }
                                }
                            } else {
                                adapter.setData(scenicBeen);
                            }
                        } else {
                            // A failed refresh empties the list, but a failed load-more keeps the
                            // rows already loaded and asks for the same page next time.
                            if (!isLoadingMore) {
                                adapter.setData(null);
                            } else {
                                page--;
                            }
                        }
                        // Cleared after every response, so the next onRefresh fetches again.
                        isLoadingMore = false;
                    }

                    @Override
                    public void onError(ANError anError) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        // The next load-more asks again for the page that failed.
                        if (isLoadingMore) {
                            page--;
                        }
                        isLoadingMore = false;
                        Logg.i("景点列表anError:" + anError.getErrorCode());
                    }
                });

    }

    private void getCityData() {
        // Uses getCityId() rather than the cityId field, so the county list always belongs to the
        // stored city, even after a county was chosen.
        AndroidNetworking.get(Contact.GET_CITY_XIAN + "?city_id=" + getCityId())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("县列表:" + response.toString());
                        if (JsonUtils.isSuccess(response)) {
                            // The list is parsed by JsonUtils.parseQuanCheng and is set only once
                            // the county popup's adapter exists.
                            List<ScenicTypeBean> typeBeanList = JsonUtils.parseQuanCheng(response);
                            if (quanchengAdapter != null) {
                                quanchengAdapter.setData(typeBeanList);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("县列表anError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * Sets the spacer view's height to the status bar height; nothing is done when the layout has
     * no such view.
     */
    private void initStatueView(View statueView) {
        if (statueView != null) {
            ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
            layoutParams.height = getStatusBarHeight(getContext());
            statueView.setLayoutParams(layoutParams);
        }
    }

    private void getTypeData() {
        // Loads the type options with an empty POST; failures are only logged and leave the popup
        // as it was.
        AndroidNetworking.post(Contact.SPOT_TYPE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("type结果:" + response.toString());
                        if (JsonUtils.isSuccess(response)) {
                            List<ScenicTypeBean> typeBeanList = JsonUtils.GsonToList(JsonUtils.getData(response), ScenicTypeBean.class);
                            if (typeAdapter != null) {
                                typeAdapter.setData(typeBeanList);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("type结果onError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * Each tap toggles the CheckBox, so the taps alternate: the first checks it and sends "2", the
     * second unchecks it and sends "1".
     */
    private void dealPrice() {
        boolean checked = jiageButton.isChecked();
        if (checked) {
            paixuString = "2";
        } else {
            paixuString = "1";
        }
        onDataRefresh();
    }

    /**
     * 重置类型
     */
    private void resetType() {
        // Only clears the marks and redraws; typeString and the list stay the same until the
        // confirm button calls selecterType.
        if (typeAdapter != null) {
            List<ScenicTypeBean> data = typeAdapter.getData();
            if (data != null) {
                for (ScenicTypeBean bean : data) {
                    bean.setSelecter(false);
                }
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 筛选类型
     */
    private void selecterType() {
        // Runs only from the type popup's confirm button, and that popup exists only after
        // initTypeView has created typeAdapter.
        List<ScenicTypeBean> data = typeAdapter.getData();
        if (data != null) {
            // This local string shadows the field; the field is only changed through dealType.
            String typeString = "";
            for (ScenicTypeBean bean : data) {
                if (bean.isSelecter()) {
                    // With ids 2 and 5 selected this builds "2,5,", and the trim below makes it
                    // "2,5". A single id "7," becomes "7", and with nothing selected it stays "",
                    // which clears the type filter.
                    typeString = typeString.concat(bean.getId()).concat(",");
                }
            }
            if (typeString.length() > 1) {
                typeString = typeString.substring(0, typeString.length() - 1);
            }
            Logg.i("筛选类型：" + typeString);
            dealType(typeString);
        }
    }

    /**
     * Stores the joined type ids and reloads from page 1.
     */
    private void dealType(String type) {
        typeString = type;
        onDataRefresh();
    }

    /**
     * Handles the county popup's reset, outside and confirm views, which share ids with the type
     * popup's views.
     */
    class QuanChengOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.jingdian_leixing_chongzhi_view:
                    resetQuanCheng();
                    break;
                case R.id.jingdian_leixing_outsize_view:
                    if (quanchengPopup != null && quanchengPopup.isShowing()) {
                        quanchengPopup.dismiss();
                    }
                    break;
                case R.id.jingdian_leixing_queren_view:
                    if (quanchengPopup != null && quanchengPopup.isShowing()) {
                        quanchengPopup.dismiss();
                    }
                    selecterQuanCheng();
                    break;
            }
        }
    }

    /**
     * Clears the marks and puts cityId back to the stored city without reloading; the list changes
     * only at the next refresh.
     */
    private void resetQuanCheng() {
        List<ScenicTypeBean> data = quanchengAdapter.getData();
        if (data != null) {
            for (ScenicTypeBean bean : data) {
                bean.setSelecter(false);
            }
            quanchengAdapter.notifyDataSetChanged();
        }
        cityId = getCityId();
    }

    /**
     * The last selected county found in the list wins; with none selected cityId goes back to the
     * stored city. A null list leaves cityId as it is and does not reload.
     */
    private void selecterQuanCheng() {
        List<ScenicTypeBean> data = quanchengAdapter.getData();
        if (data != null) {
            String quanchengid = "";
            for (ScenicTypeBean bean : data) {
                if (bean.isSelecter()) {
                    quanchengid = bean.getId();
                }
            }
            if (!TextUtils.isEmpty(quanchengid)) {
                cityId = quanchengid;
            } else {
                cityId = getCityId();
            }
            onDataRefresh();
        }

    }

    /**
     * onRefresh only stops the animation while a load-more is pending, so a filter changed during
     * a load-more is fetched at the next refresh.
     */
    private void onDataRefresh() {
        mRecyclerView.refresh();//触发列表的自动刷新
        onRefresh();//手动触发数据刷新
    }

    /**
     * True when any bean is selected; a null or empty list gives false.
     */
    private boolean isSelecter(List<ScenicTypeBean> data) {
        if (data != null) {
            for (ScenicTypeBean bean : data) {
                if (bean.isSelecter()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSelecterSort(List<ShaiXuanBean> data) {
        if (data != null) {
            for (ShaiXuanBean bean : data) {
                if (bean.isSelecter()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the type tab checked while any type stays selected. setChecked is posted to the button
     * because it runs on the UI thread and this runnable does not.
     */
    private Runnable typePopuDismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (typeAdapter != null) {
                List<ScenicTypeBean> data = typeAdapter.getData();
                final boolean selecter = isSelecter(data);
                if (fenleiButton != null) {
                    fenleiButton.post(new Runnable() {
                        @Override
                        public void run() {
                            fenleiButton.setChecked(selecter);
                        }
                    });
                }
            }
        }
    };

    /**
     * Same as the type runnable, for the county popup and quanchengButton.
     */
    private Runnable cityPopuDismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (quanchengAdapter != null) {
                List<ScenicTypeBean> data = quanchengAdapter.getData();
                final boolean selecter = isSelecter(data);
                if (quanchengButton != null) {
                    quanchengButton.post(new Runnable() {
                        @Override
                        public void run() {
                            quanchengButton.setChecked(selecter);
                        }
                    });
                }
            }
        }
    };

    /**
     * Same pattern for the sort popup; once an option is picked, one always stays selected, so the
     * sort tab is checked again on every dismiss.
     */
    private Runnable sortPopuDismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (paixuAdapter != null) {
                List<ShaiXuanBean> data = paixuAdapter.getData();
                final boolean selecter = isSelecterSort(data);
                if (paixuButton != null) {
                    paixuButton.post(new Runnable() {
                        @Override
                        public void run() {
                            paixuButton.setChecked(selecter);
                        }
                    });
                }
            }
        }
    };

}
