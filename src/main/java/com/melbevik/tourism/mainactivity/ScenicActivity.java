/*
 * Shows a list of scenic spots fetched from the server and lets the user narrow and reorder it.
 * Three filter fields, typeString, addressString and paixuString, hold the current choices. The
 * type popup, the sort popup and the price checkbox each update one of them and then call
 * getListData, which posts all three with the city id and replaces the whole list with the result.
 * Pull-to-refresh repeats the same request. The type popup's choices come from a separate request
 * that fills typeAdapter, and tapping a row opens the detail screen for that spot's id.
 */
package com.melbevik.tourism.mainactivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.ScenicDetailsActivity;
import com.melbevik.tourism.adapter.JingDianAdapter;
import com.melbevik.tourism.adapter.ScenicLeiXingAdapter;
import com.melbevik.tourism.adapter.ScenicTypeSortAdapter;
import com.melbevik.tourism.base.BaseMainActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.ScenicBean;
import com.melbevik.tourism.bean.ScenicTypeBean;
import com.melbevik.tourism.bean.ShaiXuanBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 景点
 */
public class ScenicActivity extends BaseMainActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, XRecyclerView.LoadingListener {

    /**
     * 分类按钮
     */
    private RadioButton fenleiButton;
    /**
     * 全城按钮
     */
    private RadioButton quanchengButton;
    /**
     * 价格按钮
     */
    private CheckBox jiageButton;
    /**
     * 排序按钮
     */
    private RadioButton paixuButton;
    /**
     * 列表
     */
    private XXRecyclerView mRecyclerView;
    /**
     * 景点适配器
     */
    private JingDianAdapter adapter;
    /**
     * 根视图容器
     */
    private View layoutContainer;
    /**
     * 类型对话框
     */
    private PopupWindow leixingPopup;
    /**
     * 类型适配器
     */
    private ScenicLeiXingAdapter typeAdapter;
    /**
     * 排序对话框
     */
    private PopupWindow paixuPopup;
    /**
     * 排序适配器
     */
    private ScenicTypeSortAdapter paixuAdapter;
    /**
     * Shown at the end of the price button: the pressed drawable while price ordering is active,
     * the unpressed icon otherwise.
     */
    private Drawable jiageNoPressDrawable;
    private Drawable jiageOnPressDrawable;

    /**
     * Comma-joined ids of the chosen types, sent as "class"; an empty string means no type filter.
     */
    private String typeString = "";
    /**
     * Sent as "distance"; nothing in this class assigns it, so every request carries an empty
     * string.
     */
    private String addressString = "";
    /**
     * Sent as "sort". The price button writes "1" or "2" and the sort popup writes one of "3" to
     * "6", so whichever of the two was used last decides the order.
     */
    private String paixuString = "";

    /**
     * Each time the screen comes back, the base class's sort button is checked again if it exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logg.e("TAA", "onResume");
        if (mainBaseSortButton != null) {
            mainBaseSortButton.setChecked(true);
        }
    }

    /**
     * The layout must be set before any findViewById call, because every view below comes from it.
     * The method ends by building both popups and starting the first type and list requests.
     */
    @Override
    protected void initView() {
        super.initView();
        setBarWhileTextOrBlackground();
        setActivityLayout(R.layout.activity_layout_jingdian);
        layoutContainer = findViewById(R.id.jingdian_layout_container);
        fenleiButton = (RadioButton) findViewById(R.id.jingdian_layout_fenlei_button);
        quanchengButton = (RadioButton) findViewById(R.id.jingdian_layout_quancheng_button);
        jiageButton = (CheckBox) findViewById(R.id.jingdian_layout_price_button);
        paixuButton = (RadioButton) findViewById(R.id.jingdian_layout_paixu_button);
        mRecyclerView = (XXRecyclerView) findViewById(R.id.jingdian_layout_recyclerview);
        adapter = new JingDianAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);

        fenleiButton.setOnClickListener(this);
        quanchengButton.setOnClickListener(this);
        jiageButton.setOnClickListener(this);
        paixuButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);

        ContextCompat.getDrawable(this, R.mipmap.icon_price_spress);
        jiageOnPressDrawable = ContextCompat.getDrawable(this, R.drawable.button_jingdian_price_bg);
        jiageNoPressDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_price_spress);
        // The price button starts in its unpressed look; only a click on it switches to the
        // pressed drawable and colour.
        jiageButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, jiageNoPressDrawable, null);
        jiageButton.setTextColor(ContextCompat.getColor(this, R.color.main_selecter_no_color));
        initPopuWindow();
    }

    /**
     * 初始化类型对话框和排序对话框
     */
    private void initPopuWindow() {
        //初始化类型对话框
        initLeixingView();
        //初始化排序对话框
        initPaiXuView();
        // initLeixingView has already run, so typeAdapter exists when the type response arrives;
        // without it the null check in getTypeData would drop the data.
        getTypeData();
        getListData();
    }

    /**
     * Counts onLoadMore calls only for the log line; it is never sent to the server.
     */
    int loadMoreCount = 0;

    /**
     * Fills the sort popup with fixed entries whose ids, "3" to "6", become the sort parameter
     * when picked; it must run after paixuAdapter is created.
     */
    private void addJia() {
        List<ShaiXuanBean> list = new ArrayList<>();
        list.add(new ShaiXuanBean("综合", "3"));
        list.add(new ShaiXuanBean("热度", "4"));
        list.add(new ShaiXuanBean("等级", "5"));
        list.add(new ShaiXuanBean("好评", "6"));
        paixuAdapter.setData(list);
    }

    /**
     * 初始化类型对话框
     */
    private void initLeixingView() {
        // Inflated against mRecyclerView only for layout params; attachToRoot false keeps the view
        // out of the list so the popup can hold it.
        View leixingView = getLayoutInflater().inflate(R.layout.jingdian_shaixuan_leixing, mRecyclerView, false);
        XXRecyclerView leixingRecyclerView = (XXRecyclerView) leixingView.findViewById(R.id.jingdian_leixing_recycler);
        leixingRecyclerView.setPullRefreshEnabled(false);
        leixingRecyclerView.setLoadingMoreEnabled(false);
        // Types are laid out three per row.
        leixingRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new ScenicLeiXingAdapter();
        leixingRecyclerView.setAdapter(typeAdapter);

        // The outside area, confirm and reset views all route to onClick below.
        leixingView.findViewById(R.id.jingdian_leixing_outsize_view).setOnClickListener(this);
        leixingView.findViewById(R.id.jingdian_leixing_queren_view).setOnClickListener(this);
        leixingView.findViewById(R.id.jingdian_leixing_chongzhi_view).setOnClickListener(this);

        // Full-screen and focusable, so the popup covers the activity and takes input until it is
        // dismissed.
        leixingPopup = new PopupWindow(leixingView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        leixingPopup.setAnimationStyle(R.style.jingdian_leixing_popu_anim);
        // The background drawable together with outside-touchable lets taps outside the content
        // close the popup.
        leixingPopup.setBackgroundDrawable(new BitmapDrawable());
        leixingPopup.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jingdian_layout_fenlei_button://类型
                // Both popups are built in initView, so this null check only matters if that did
                // not happen.
                if (leixingPopup == null) {
                    initLeixingView();
                }
                leixingPopup.showAtLocation(layoutContainer, Gravity.START, 0, 0);
                break;
            case R.id.jingdian_layout_paixu_button://排序
                if (paixuPopup == null) {
                    initPaiXuView();
                }
                // Opening the sort popup returns the price button to its unpressed look, because a
                // sort choice will replace the price ordering.
                jiageButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, jiageNoPressDrawable, null);
                jiageButton.setTextColor(ContextCompat.getColor(this, R.color.main_selecter_no_color));
                // Drops down under the type button, not under the sort button itself.
                paixuPopup.showAsDropDown(fenleiButton);
                break;
            case R.id.jingdian_layout_price_button://价格
                // A CheckBox toggles before onClick runs, so dealPrice reads the new checked
                // state.
                jiageButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, jiageOnPressDrawable, null);
                jiageButton.setTextColor(ContextCompat.getColor(this, R.color.main_selecter_color));
                // Unchecking the sort button shows that price now drives the order.
                paixuButton.setChecked(false);
                dealPrice();
                break;
            case R.id.jingdian_leixing_chongzhi_view://点击了类型的重置
                // Reset only clears the check marks; the list keeps its current filter until
                // confirm is pressed.
                resetType();
                break;
            case R.id.jingdian_leixing_outsize_view://点击了类型的外部
                if (leixingPopup != null && leixingPopup.isShowing()) {
                    leixingPopup.dismiss();
                }
                break;
            case R.id.jingdian_leixing_queren_view://点击了类型的确认
                // The popup closes first, then the chosen types are read and the list is
                // requested.
                if (leixingPopup != null && leixingPopup.isShowing()) {
                    leixingPopup.dismiss();
                }
                selecterType();
                break;

            default:
                break;
        }
    }

    /**
     * 处理选择的类型
     */
    private void dealType(String type) {
        // The field is stored before the request, because getListData reads it when it builds the
        // body.
        typeString = type;
        getListData();
    }

    private void dealPrice() {
        // Checked sends "2" and unchecked sends "1"; e.g. a first click checks the box and sends
        // sort=2, a second click sends sort=1.
        boolean checked = jiageButton.isChecked();
        if (checked) {
            paixuString = "2";
        } else {
            paixuString = "1";
        }
        getListData();
    }

    private void dealSort(String id) {
        paixuString = id;
        getListData();
    }

    /**
     * 初始化排序对话框
     */
    private void initPaiXuView() {
        View paixuView = getLayoutInflater().inflate(R.layout.jingdian_shaixuan_paixu, mRecyclerView, false);
        XXRecyclerView paixuRecyclerView = (XXRecyclerView) paixuView.findViewById(R.id.jingdian_shaixuan_paixu_recyclerview);
        paixuAdapter = new ScenicTypeSortAdapter();
        paixuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every entry is cleared and then the tapped one is marked, so
                // only one shows as chosen.
                List<ShaiXuanBean> data = paixuAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelecter(false);
                }
                ShaiXuanBean item = data.get(position);
                item.setSelecter(true);
                paixuAdapter.notifyDataSetChanged();
                // paixuPopup is assigned further down this method, but this listener only runs on
                // a tap, after the popup exists.
                paixuPopup.dismiss();
                // The popup is dismissed before the request, and the entry's id becomes the new
                // sort value.
                dealSort(item.getId());
            }
        });
        paixuRecyclerView.setAdapter(paixuAdapter);
        paixuRecyclerView.setPullRefreshEnabled(false);
        paixuRecyclerView.setLoadingMoreEnabled(false);
        // Full width but only as tall as its content, unlike the full-screen type popup.
        paixuPopup = new PopupWindow(paixuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        paixuPopup.setBackgroundDrawable(new BitmapDrawable());
        paixuPopup.setOutsideTouchable(true);
        // The entries are filled last, once paixuAdapter is in place.
        addJia();
    }

    /**
     * 请求类型数据
     */
    private void getTypeData() {
        AndroidNetworking.post(Contact.SPOT_TYPE)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("type结果:" + response.toString());
                if (JsonUtils.isSuccess(response)) {
                    // Replaces the type list only on success; on error the popup keeps whatever it
                    // had, possibly nothing.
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
     * 选中了类型
     */
    private void selecterType() {
        // typeAdapter is created in initLeixingView, before the confirm view can be tapped.
        List<ScenicTypeBean> data = typeAdapter.getData();
        if (data != null) {
            // This local hides the field; dealType is what stores the result in the field.
            String typeString = "";
            for (ScenicTypeBean bean : data) {
                if (bean.isSelecter()) {
                    typeString = typeString.concat(bean.getId()).concat(",");
                }
            }
            // Drops the trailing comma: with ids "2" and "5" selected the loop builds "2,5," and
            // this leaves "2,5". With nothing selected the string stays empty, which clears the
            // type filter.
            if (typeString.length() > 1) {
                typeString = typeString.substring(0, typeString.length() - 1);
            }
            Logg.i("筛选类型：" + typeString);
            dealType(typeString);
        }

    }

    /**
     * 重置类型
     */
    private void resetType() {
        // Only the selection flags change; no request is sent.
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
     * RecyclerView 条目点击
     */
    @Override
    public void onItemClick(View v, int position) {
        // The spot at the tapped position supplies its id, which travels as the "id" extra.
        ScenicBean item = adapter.getItem(position);
        Intent intent = new Intent(this, ScenicDetailsActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    /**
     * 获取景点列表数据
     */
    private void getListData() {
        // All filter fields are sent together every time, so each request reflects the full
        // current selection.
        AndroidNetworking.post(Contact.SCENIC_LIST)
                .addBodyParameter("city_id", getCityId())
                .addBodyParameter("class", typeString)
                .addBodyParameter("distance", addressString)
                .addBodyParameter("sort", paixuString)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // refreshComplete runs on both success and error so the pull-to-refresh indicator
                // stops either way.
                mRecyclerView.refreshComplete();
                Logg.i("景点列表:" + response.toString());
                if (JsonUtils.isSuccess(response)) {
                    List<ScenicBean> scenicBeen = JsonUtils.GsonToList(JsonUtils.getData(response), ScenicBean.class);
                    // The response replaces the whole list rather than appending; a response that
                    // is not a success leaves the old list in place.
                    adapter.setData(scenicBeen);
                }
            }

            @Override
            public void onError(ANError anError) {
                mRecyclerView.refreshComplete();
                Logg.i("景点列表anError:" + anError.getErrorCode());
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reuses the current filters unchanged.
        getListData();
    }

    @Override
    public void onLoadMore() {
        // No request is made here; the counter is only bumped and logged.
        Logg.i("景点加载更多" + (++loadMoreCount));
    }
}
