/*
 * Shows rows of the find_item_zuixinorgonglue layout with no data bound: the holder looks up no
 * views and onBindBaseHolder is empty, so each row shows the layout as inflated. Items are untyped
 * because the base class is used raw.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;

public class GuideAdapter extends BaseRecyclerAdapter {


    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.find_item_zuixinorgonglue));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {


    }

    class ViewHolder extends BaseRecyclerViewHolder {


        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
