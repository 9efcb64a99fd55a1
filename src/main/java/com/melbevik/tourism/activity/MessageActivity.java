/*
 * Shows the message list: the recycler view gets a MessageAdapter, and this activity, as the
 * adapter's item-click listener, opens MessageDetailsActivity for any tapped row.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.MessageAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.view.XXRecyclerView;

public class MessageActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    private XXRecyclerView mRecyclerView;
    private MessageAdapter adapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.message_activity_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.wodexiaoxi);
        mRecyclerView = findViewById(R.id.message_layout_recyclerview);
        adapter = new MessageAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is ignored and the intent carries no extras, so every row opens the same
        // detail screen.
        Intent intent = new Intent(this,MessageDetailsActivity.class);
        startActivity(intent);
    }
}
