/*
 * Shows either the user's guides or travel notes, chosen by the int extra MYGUID_TYPE. Both kinds
 * fill MyGuideAdapter with ten empty LikeBean items, so only the top bar title differs between
 * them.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.MyGuideAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.LikeBean;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyGuideActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass GUIDE or TRAVELS.
     */
    public final static String MYGUID_TYPE = "com.gh.guide_type";
    public final static int GUIDE = 0;
    public final static int TRAVELS = 1;
    private MyGuideAdapter adapter;
    private int type = GUIDE;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_my_guide);
    }

    @Override
    protected void initView() {
        XXRecyclerView mRecyclerView = findViewById(R.id.id_myguide_recyclerview);
        adapter = new MyGuideAdapter();
        mRecyclerView.setAdapter(adapter);
        Intent intent = getIntent();
        // A missing extra gives GUIDE (0). Any value other than 0 or 1 matches no case, so the
        // title is not set here, but the list is still filled.
        type = intent.getIntExtra(MYGUID_TYPE, GUIDE);
        switch (type) {
            case GUIDE:
                setTopBarTitle(R.string.wodegonglue);
                break;
            case TRAVELS:
                setTopBarTitle(R.string.wodeyouji);
                break;
        }
        addJia();
    }

    /**
     * Builds ten LikeBean objects with no fields set and hands them to the adapter, whatever type
     * was chosen.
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
