/*
 * Fills a footprint list with generated sample entries instead of server data. initView binds
 * FootPrintAdapter and calls addJia to load it, and getData requests nothing.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.FootPrintAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.FootPrintBean;
import com.melbevik.tourism.bean.FootPrintItemBean;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FootPrintActivity extends BaseActivity {

    private FootPrintAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_footprint);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.wodezuji);
        XXRecyclerView mRecyclerView = findViewById(R.id.id_footprint_recyclerview);
        adapter = new FootPrintAdapter();
        mRecyclerView.setAdapter(adapter);
        addJia();
    }

    /**
     * Builds ten groups labelled "position:0" through "position:9". Group i holds i + 1 items, so
     * the first has one item, the last has ten, and there are 55 items in all.
     */
    private void addJia() {

        List<FootPrintBean> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            FootPrintBean footPrintBean = new FootPrintBean();
            List<FootPrintItemBean> items = new ArrayList<>();
            // Each item's text holds both indices; for example, group 2, item 0 reads "aaaa:
            // i=2   j=0".
            for (int j = 0; j < i + 1; j++) {
                FootPrintItemBean itemBean = new FootPrintItemBean();
                itemBean.setContent("aaaa:" + "    i=" + i + "   j=" + j);
                items.add(itemBean);
            }
            footPrintBean.setTime("position:" + i);
            footPrintBean.setItemList(items);
            list.add(footPrintBean);
        }
        // The whole list is handed over once; nothing on this screen refreshes it later.
        adapter.setData(list);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void getData() {

    }
}
