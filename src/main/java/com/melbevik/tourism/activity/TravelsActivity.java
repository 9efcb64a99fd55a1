/*
 * Shows the classic travel-notes list. initView sets the title, binds a TravelsAdapter to the
 * XXRecyclerView and fills it through addJia. getData is empty, so no request is made and the list
 * content is fixed when the screen is created.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.TravelsAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.LikeBean;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @function:经典游记
 */
public class TravelsActivity extends BaseActivity {

    private XXRecyclerView mRecyclerView;
    private TravelsAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_travels);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.jingdianyouji);
        mRecyclerView = (XXRecyclerView) findViewById(R.id.id_travels_recyclerview);
        adapter = new TravelsAdapter();
        mRecyclerView.setAdapter(adapter);
        addJia();
    }

    /**
     * 塞数据
     */
    private void addJia() {
        // Ten default-constructed LikeBean objects are built, so the adapter always shows ten rows
        // carrying only the bean's default values.
        List<LikeBean> list  = new ArrayList<>();
        for (int i=0;i<10;i++){
            LikeBean mLikeBean = new LikeBean();
            list.add(mLikeBean);
        }
        adapter.setData(list);
    }

    @Override
    protected void onBaseClick(View view) {

    }

    @Override
    protected void getData() {
    }
}
