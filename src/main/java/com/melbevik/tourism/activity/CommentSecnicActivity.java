/*
 * Shows a titled screen with a recycler view bound to a new LikeAdapter. No data is requested, no
 * clicks are handled, and no refresh or load-more listener is attached.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.LikeAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.view.XXRecyclerView;

public class CommentSecnicActivity extends BaseActivity {

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_comment_scenic);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.pinglun);
        // The view and the adapter are local variables, so nothing outside initView can reach them
        // later.
        XXRecyclerView mRecyclerView = findViewById(R.id.id_comment_scenic_recyclerview);
        LikeAdapter adapter = new LikeAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void getData() {

    }
}
