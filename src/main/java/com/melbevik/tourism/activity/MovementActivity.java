/*
 * Shows the list of joined activities: MovementAdapter is filled by addJia with ten empty LikeBean
 * items, the same bean type the liked list uses. getData and onBaseClick are empty.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.MovementAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.LikeBean;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参与的活动
 */

public class MovementActivity extends BaseActivity {
    private MovementAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_movement);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.huodongcanyu);
        XXRecyclerView mRecyclerView = findViewById(R.id.id_movement_recyclerview);
        adapter = new MovementAdapter();
        mRecyclerView.setAdapter(adapter);
        addJia();
    }

    /**
     * Builds ten LikeBean objects with no fields set and hands them to the adapter in one setData
     * call, so the row count is always ten.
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
