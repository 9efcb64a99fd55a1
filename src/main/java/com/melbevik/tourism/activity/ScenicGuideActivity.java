/*
 * Shows a paged list of guide entries for the current city, fetched from Contact.SCENIC_GUIDE.
 * Pull-to-refresh and load-more both end in getData, which reads the page counter and isLoadMore
 * kept by BaseActivity. A refresh response replaces the adapter's rows and a load-more response
 * appends them. Tapping a row opens TutorialDetailsActivity with the entry's id under the "data"
 * key.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.FindAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenicGuideActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private XXRecyclerView mRecyclerView ;
    private FindAdapter adapter ;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_search_result);
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        setTopBarTitle(R.string.jingqugonglue_str);
        mRecyclerView = (XXRecyclerView) findViewById(R.id.id_search_result_recyclerview);
        // Connects the list to BaseActivity's loading handling, whose callbacks are routed to the
        // onRefreshX and onLoadMoreX overrides below.
        setLoadingListener(mRecyclerView);
        adapter = new FindAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void getData() {
        // The page number from the base class is sent as p, together with the city id.
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(Contact.SCENIC_GUIDE)
                .addBodyParameter("p",String.valueOf(page))
                .addBodyParameter("city_id",getCityId());
        request.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Both the refresh and load-more indicators are stopped on every response,
                // successful or not.
                hideRefresh(mRecyclerView);
                hideLoading(mRecyclerView);
                Logg.i("TAG","景区攻略:" + response.toString());
                if (JsonUtils.isSuccess(response)) {
                    try {
                        // The entries are parsed as GuideActivity.TYPE_GONGLUE items.
                        List<FindBean> data = JsonUtils.parseFindItemNewsList(response.getJSONArray("data"),GuideActivity.TYPE_GONGLUE,false);
                        if (isLoadMore) {
                            // A null or empty page while loading more calls closeLoading to stop
                            // further loading; the result is still passed to addData.
                            if (data == null) {
                                closeLoading(mRecyclerView);
                            } else if (data.size() == 0) {
                                closeLoading(mRecyclerView);
                            }
                            adapter.addData(data);
                        } else {
                            // Any response that is not a load-more replaces the whole list.
                            adapter.setData(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError();
                    }
                } else {
                    showMessage(JsonUtils.getMessage(response));
                    hideLoading(mRecyclerView);
                }
                // Cleared after each handled response, so the next request replaces the list
                // unless it is flagged as a load-more again.
                isLoadMore = false ;
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("TAG","景区攻略anError:" + anError.getErrorCode());
                hideRefresh(mRecyclerView);
                hideLoading(mRecyclerView);
                showError();
            }
        });
    }

    @Override
    protected void onRefreshX() {
        // The base call runs first, so any paging state it sets is in place before getData reads
        // page.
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
        // The entry's id is passed under the "data" key, which TutorialDetailsActivity reads.
        FindBean item = adapter.getItem(position);
        Intent intent = new Intent(this,TutorialDetailsActivity.class);
        intent.putExtra("data", item.getId());
        startActivity(intent);
    }
}
