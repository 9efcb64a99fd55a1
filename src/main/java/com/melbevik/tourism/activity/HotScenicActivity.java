/*
 * Lists scenic spots a page at a time in the search-result layout and opens a spot's detail screen
 * on tap. getData posts the page number. Each answer first ends both the refresh and loading
 * indicators, then a refresh replaces the adapter's items and a load-more appends them. A null or
 * empty page during load-more closes the loading footer. isLoadMore is cleared after each reply
 * that reaches onResponse.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.JingDianAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.ScenicBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门景区
 */

public class HotScenicActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener{

    private XXRecyclerView mRecyclerView;
    private JingDianAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_search_result);
    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.HOT_SCENIC)
                .addBodyParameter("p",String.valueOf(page))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Both indicators end before the body is read, so a parse error below still leaves
                // neither one running.
                hideRefresh(mRecyclerView);
                hideLoading(mRecyclerView);
                Logg.i("TAG","热门景区:"+response.toString());
                if (JsonUtils.isSuccess(response)){
                    try {
                        JSONArray data = response.getJSONArray("data");
                        List<ScenicBean> scenicBeen = JsonUtils.GsonToList(data.toString(),ScenicBean.class);
                        if (isLoadMore){
                            // On a load-more, a null or empty page calls closeLoading instead of
                            // relying on the hideLoading above.
                            if (scenicBeen == null){
                                closeLoading(mRecyclerView);
                            }else if (scenicBeen.size() == 0 ){
                                closeLoading(mRecyclerView);
                            }
                            adapter.addData(scenicBeen);
                        }else {
                            // A refresh replaces all items, dropping any pages appended before it.
                            adapter.setData(scenicBeen);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A refused request shows the server's own message.
                    showMessage(JsonUtils.getMessage(response));
                    hideLoading(mRecyclerView);
                }
                isLoadMore = false;
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("TAG","热门景区anError:"+anError.getErrorCode());
                hideRefresh(mRecyclerView);
                hideLoading(mRecyclerView);
                // On a network failure the list keeps its items and showError is called.
                showError();
            }
        });
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        setTopBarTitle(R.string.remenjingqu_str);
        mRecyclerView = (XXRecyclerView)findViewById(R.id.id_search_result_recyclerview);
        setLoadingListener(mRecyclerView);
        adapter = new JingDianAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    /**
     * Refresh and load-more both reuse getData after the base class has run, and getData reads
     * page when it builds the request.
     */
    @Override
    protected void onRefreshX() {
        super.onRefreshX();
        getData();
    }

    @Override
    protected void onLoadMoreX(int page) {
        super.onLoadMoreX(page);
        getData();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Opens ScenicDetailsActivity with the spot's id under the key "id".
        ScenicBean item = adapter.getItem(position);
        Intent intent = new Intent(this, ScenicDetailsActivity.class);
        intent.putExtra("id",item.getId());
        startActivity(intent);
    }
}
