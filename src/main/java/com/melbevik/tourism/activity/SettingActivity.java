/*
 * Shows the settings screen. It applies the bar styling, inflates the settings layout, titles the
 * top bar and registers the activity as click listener on four rows, so their clicks go through
 * onBaseClick.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;

/**
 * @function:设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.setting_activity_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.setting);

        // Each row passes this activity as its listener, so every click is dispatched by view id
        // in onBaseClick.
        findViewById(R.id.setting_layout_gerenziliao).setOnClickListener(this);
        findViewById(R.id.setting_layout_shouhuodizhi).setOnClickListener(this);
        findViewById(R.id.setting_layout_guanyushangcheng).setOnClickListener(this);
        findViewById(R.id.setting_layout_out_login).setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()){
        }
    }
}
