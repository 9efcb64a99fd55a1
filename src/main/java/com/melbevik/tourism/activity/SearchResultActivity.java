/*
 * Shows scenic spots matching a keyword passed under "key_word", and finishes immediately when it
 * is missing or empty. Load-more is turned off, so only pull-to-refresh triggers getData after the
 * first load. getData posts the keyword, adding the user id when logged in, and replaces the list
 * with the parsed results. Tapping a result opens ScenicDetailsActivity with that spot's id under
 * "id".
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private String keyWord = "" ;
    private XXRecyclerView mRecyclerView ;
    private JingDianAdapter adapter ;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_search_result);
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        // Null and empty both count as missing; the activity then finishes without setting up its
        // views.
        keyWord = getIntent().getStringExtra("key_word");
        if (TextUtils.isEmpty(keyWord)) {
            finish();
        } else {
            setTopBarTitle(R.string.sousuo);
            mRecyclerView = (XXRecyclerView) findViewById(R.id.id_search_result_recyclerview);
            // Results come as one page, so load-more is disabled.
            mRecyclerView.setLoadingMoreEnabled(false);
            setLoadingListener(mRecyclerView);
            adapter = new JingDianAdapter();
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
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
    protected void getData() {
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(Contact.SEARCH_SEARCH)
                                            .addBodyParameter("keywords",keyWord);
        // user_id is added only for a logged-in user; otherwise only the keyword is sent.
        if (getLoginStatue()) {
            request.addBodyParameter("user_id",getUserUid());
        }

        request.build()
        .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideRefresh(mRecyclerView);
                Logg.i("TAG","搜索结果:" + response.toString());
                if (JsonUtils.isSuccess(response)) {
                    try {
                        // The data array is converted back to a string and parsed with Gson into
                        // ScenicBean objects.
                        List<ScenicBean> data = JsonUtils.GsonToList(response.getJSONArray("data").toString(), ScenicBean.class);
                        adapter.setData(data);
                    } catch (JSONException e) {
                        // A malformed data field is only logged and the list keeps its old rows.
                        e.printStackTrace();
                    }
                } else {
                    // When isSuccess fails, the server's own message text is shown.
                    showMessage(JsonUtils.getMessage(response));
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("TAG","搜索结果anError:" + anError.getErrorCode());
                hideRefresh(mRecyclerView);
                showError() ;
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        ScenicBean item = adapter.getItem(position);
        Intent intent = new Intent(this,ScenicDetailsActivity.class);
        intent.putExtra("id",item.getId());
        startActivity(intent);
    }
}
