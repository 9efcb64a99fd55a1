/*
 * Shows a paged list of recommended scenic spots and opens ScenicDetailsActivity for a tapped
 * item. getData posts the base class's page value. The refresh and load-more handlers call it
 * again, and the shared isLoadMore flag decides whether the result replaces the adapter's data or
 * is appended. Every response or error stops both list indicators.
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
import com.melbevik.tourism.adapter.RecommendAdapter;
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
 * Implements the adapter's item listener so taps on rows arrive in onItemClick.
 */
public class RecommendActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private XXRecyclerView mRecyclerView;
    private RecommendAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_recommend);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.wangyoutuijian_str);
        mRecyclerView = (XXRecyclerView) findViewById(R.id.id_recommend_recyclerview);

        adapter = new RecommendAdapter();
        mRecyclerView.setAdapter(adapter);

        setLoadingListener(mRecyclerView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void getData() {
        // The page number is read from the base class's page field when the request is built.
        AndroidNetworking.post(Contact.RECOMMEND)
                .addBodyParameter("p",String.valueOf(page))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopping both indicators first means they stop whatever the response
                        // status.
                        hideRefresh(mRecyclerView);
                        hideLoading(mRecyclerView);
                        Logg.i("TAG","系统推荐:"+response.toString());
                        if(JsonUtils.isSuccess(response)){
                            try {
                                // If "data" is missing or not an array, the JSONException is
                                // caught and the adapter is left unchanged.
                                JSONArray data = response.getJSONArray("data");
                                List<ScenicBean> list = JsonUtils.GsonToList(data.toString(), ScenicBean.class);
                                // During load-more, a null or empty page means no further pages,
                                // so loading is closed for the list. The result is still passed to
                                // addData.
                                if(isLoadMore){
                                    if(list == null){
                                        closeLoading(mRecyclerView);
                                    }else{
                                        if(list.size() == 0){
                                            closeLoading(mRecyclerView);
                                        }
                                    }
                                    adapter.addData(list);
                                }else{
                                    // On a refresh the new page replaces everything shown.
                                    adapter.setData(list);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }else{
                            showMessage(JsonUtils.getMessage(response));
                            hideLoading(mRecyclerView);
                        }
                        // Reset after each response handled here, including server failures and
                        // parse errors, so the next request is treated as a refresh unless
                        // load-more sets the flag again.
                        isLoadMore = false;
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","系统推荐anError:"+anError.getErrorCode());
                        hideRefresh(mRecyclerView);
                        hideLoading(mRecyclerView);
                        showError();
                    }
                });
    }

    @Override
    protected void onRefreshX() {
        super.onRefreshX();
        getData();
    }

    @Override
    protected void onLoadMoreX(int page) {
        // The page argument is not used here; getData reads the base class's page field instead.
        super.onLoadMoreX(page);
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped item's id goes to ScenicDetailsActivity as the "id" extra.
        ScenicBean item = adapter.getItem(position);
        Intent intent = new Intent(this, ScenicDetailsActivity.class);
        intent.putExtra("id",item.getId());
        startActivity(intent);
    }
}
