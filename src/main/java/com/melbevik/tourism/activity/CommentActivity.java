/*
 * Shows a paged list of comments for the item whose id arrives in the launching intent. The base
 * class's refresh and load-more callbacks both lead into getData, which posts the id and the
 * inherited page number and feeds the parsed CommentBean list to the adapter. getData also reads
 * the inherited isLoadMore flag. In each override the super call comes before getData, so whatever
 * the base class does to page and isLoadMore is in place when the request is built.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.CommentAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.CommentBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

    private XXRecyclerView mRecyclerView;
    private CommentAdapter adapter;
    /**
     * Taken from the "id" extra and sent with every list request; it is null if the extra is
     * absent.
     */
    private String id;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_comment);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        setTopBarTitle(R.string.tucaoliebiao);
        adapter = new CommentAdapter();
        mRecyclerView = findViewById(R.id.id_comment_recyclerview);
        mRecyclerView.setAdapter(adapter);
        setLoadingListener(mRecyclerView);
    }

    @Override
    protected void onBaseClick(View v) {

    }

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

    /**
     * The page number travels as the string form field "p" next to the item id.
     */
    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.SCENIC_TUCAO_LIST)
                .addBodyParameter("id", id)
                .addBodyParameter("p", String.valueOf(page))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                dissLoading();
                Logg.i("TAG", "吐槽列表:" + response.toString());
                // When isSuccess rejects the body, the list and the loading and refresh indicators
                // are left as they are; only isLoadMore is reset below.
                if (JsonUtils.isSuccess(response)) {
                    List<CommentBean> commentBeen = JsonUtils.GsonToList(JsonUtils.getData(response), CommentBean.class);
                    // When loading more, a null or empty page ends paging, and other pages are
                    // appended. A refresh replaces the list, even with null.
                    if (isLoadMore) {
                        if (commentBeen == null) {
                            closeLoading(mRecyclerView);
                        } else if (commentBeen.size() == 0) {
                            closeLoading(mRecyclerView);
                        } else {
                            adapter.addData(commentBeen);
                            hideLoading(mRecyclerView);
                        }
                    } else {
                        adapter.setData(commentBeen);
                    }
                    // Stops the refresh indicator on both the refresh path and the load-more path
                    // once a successful body was handled.
                    hideRefresh(mRecyclerView);
                }
                // Cleared after every response, so the next call counts as a refresh unless the
                // flag is set again before it.
                isLoadMore = false;
            }

            @Override
            public void onError(ANError anError) {
                // On failure the load-more flag is cleared and both indicators are stopped, so
                // neither spinner is left running.
                dissLoading();
                isLoadMore = false;
                hideLoading(mRecyclerView);
                hideRefresh(mRecyclerView);
                Logg.i("TAG", "吐槽列表anError:" + anError.getErrorCode());
            }
        });
        showLoading();
    }
}
