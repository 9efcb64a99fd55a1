/*
 * Shows the liked list: the recycler view gets a LikeAdapter filled by addJia. getData and
 * onBaseClick do nothing. initView looks up views, so it needs the layout from
 * setContentLayoutView to be in place first.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.LikeAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.LikeBean;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的
 */

public class LikeActivity extends BaseActivity {
    private LikeAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_like);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.woxihuande);
        XXRecyclerView mRecyclerView = findViewById(R.id.id_like_recyclerview);
        adapter = new LikeAdapter();
        mRecyclerView.setAdapter(adapter);
        addJia();
    }

    /**
     * Builds ten LikeBean objects with the no-argument constructor and no fields set, and hands
     * them to the adapter in one setData call.
     */
    private void addJia() {
        List<LikeBean> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            LikeBean bean = new LikeBean();
            list.add(bean);
        }
        adapter.setData(list);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
