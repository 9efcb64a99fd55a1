/*
 * Lists the items of one scenic spot within one category, fetched page by page. initView reads the
 * spot id and category code from the launching intent, binds a SnackAdapter to the XXRecyclerView
 * and picks the title. getData posts spot_id, category_id and the inherited page counter, then
 * either replaces the adapter contents or, when isLoadMore is set, appends to them.
 * Pull-to-refresh and load-more both re-run getData, so the shared page and isLoadMore state
 * decides how each response is applied.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.SnackAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.SnackBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * @function:景区子列表
 */
public class SnackActivity extends BaseActivity {
    private XXRecyclerView mRecyclerView;
    private SnackAdapter adapter;
    /**
     * Category codes sent to the server as category_id and matched in setSnackTitle; a "type"
     * extra equal to one of these selects the title.
     */
    public static final String MEISHI = "1";//美食
    public static final String WANLE = "2";//玩乐
    public static final String ZHUSU = "3";//住宿
    public static final String GONGLUE = "4";//攻略
    public static final String BENTUYIJUE = "5";//本土一绝
    public static final String TECHAN = "6";//特产
    public static final String TINGCHE = "7";//停车
    public static final String DAOYOU = "8";//导游

    private String id;//景区id
    /**
     * initView replaces this default with the "type" extra from the intent.
     */
    private String type = MEISHI;//列表数据类型


    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.snack_activity_layout);
    }

    @Override
    protected void initView() {
        adapter = new SnackAdapter();
        mRecyclerView = (XXRecyclerView) findViewById(R.id.snack_layout_recyclerview);
        mRecyclerView.setAdapter(adapter);
        // Both extras are read here because getData sends them as the spot_id and category_id body
        // parameters.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        setLoadingListener(mRecyclerView);
        setSnackTitle();
    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.SCENIC_DETAILS_LIST)
                .addBodyParameter("spot_id", id) //景区ID
                .addBodyParameter("category_id", type) //分类ID
                .addBodyParameter("p", String.valueOf(page)) //页码
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "景区子列表:" + response.toString());
                        // On a failed status the adapter is left untouched; only the refresh
                        // indicator is hidden and isLoadMore is cleared below.
                        if (JsonUtils.isSuccess(response)) {
                            List<SnackBean> snackBeen;
                            snackBeen = JsonUtils.GsonToList(JsonUtils.getData(response), SnackBean.class);
                            // When loading more, a null or empty list ends paging through
                            // closeLoading. Any other size is appended.
                            if (isLoadMore) {
                                if (snackBeen == null) {
                                    closeLoading(mRecyclerView);
                                } else if (snackBeen.size() == 0) {
                                    closeLoading(mRecyclerView);
                                } else {
                                    adapter.addData(snackBeen);
                                    hideLoading(mRecyclerView);
                                }
                            } else {
                                // A refresh replaces the list with whatever page came back,
                                // dropping rows from earlier pages.
                                adapter.setData(snackBeen);
                            }
                            hideRefresh(mRecyclerView);
                        }
                        hideRefresh(mRecyclerView);
                        // Cleared after every response, successful or not, so the next request
                        // replaces the list unless the flag is set again before it.
                        isLoadMore = false;
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The error path clears the same state and hides both indicators, leaving
                        // the list as it was.
                        isLoadMore = false;
                        hideRefresh(mRecyclerView);
                        hideLoading(mRecyclerView);
                        Logg.i("TAG", "景区子列表anError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * 根据列表类型设置标题
     */
    private void setSnackTitle() {
        // A code that matches no case falls through and leaves the top bar title unchanged.
        switch (type) {
            case MEISHI:
                setTopBarTitle(R.string.meishi);
                break;
            case WANLE:
                setTopBarTitle(R.string.wanle);
                break;
            case ZHUSU:
                setTopBarTitle(R.string.zhusu);
                break;
            case GONGLUE:
                setTopBarTitle(R.string.gonglue_str);
                break;
            case BENTUYIJUE:
                setTopBarTitle(R.string.bentuyijue);
                break;
            case TECHAN:
                setTopBarTitle(R.string.techan);
                break;
            case TINGCHE:
                setTopBarTitle(R.string.tingche);
                break;
            case DAOYOU:
                setTopBarTitle(R.string.daoyou);
                break;
        }
    }

    @Override
    protected void onBaseClick(View view) {
    }

    @Override
    protected void onLoadMoreX(int page) {
        // The superclass call runs before getData, which reads the inherited page and isLoadMore
        // fields when it builds the request.
        super.onLoadMoreX(page);
        getData();
    }

    @Override
    protected void onRefreshX() {
        super.onRefreshX();
        getData();
    }
}
