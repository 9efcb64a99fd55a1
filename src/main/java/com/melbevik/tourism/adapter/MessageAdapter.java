/*
 * Shows rows of message_item_layout with no data bound: onCreateBaseHolder wraps the layout in a
 * bare ViewHolder and both bind methods are empty, so each row keeps the layout's own content. The
 * row count comes from BaseRecyclerAdapter.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;

public class MessageAdapter extends BaseRecyclerAdapter {
    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.message_item_layout));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class ViewHolder extends BaseRecyclerViewHolder {

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
