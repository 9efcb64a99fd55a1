/*
 * Shows rows of item_layout_travels for a LikeBean list without binding any data: onBindViewHolder
 * and onBindBaseHolder are both empty, so each row keeps the inflated layout's content. The row
 * count comes from BaseRecyclerAdapter.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.LikeBean;

public class TravelsAdapter extends BaseRecyclerAdapter<LikeBean>{
    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_travels));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        
    }

    class ViewHolder extends BaseRecyclerViewHolder{

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
