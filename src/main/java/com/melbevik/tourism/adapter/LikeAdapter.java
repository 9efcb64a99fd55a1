/*
 * Creates one row per LikeBean from the item_layout_like layout. The onBindViewHolder override has
 * an empty body and does not call the base class, so no bean data reaches the rows and
 * onBindBaseHolder is not reached from it.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.LikeBean;

public class LikeAdapter extends BaseRecyclerAdapter<LikeBean> {


    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_like));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class ViewHolder extends BaseRecyclerViewHolder{

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
