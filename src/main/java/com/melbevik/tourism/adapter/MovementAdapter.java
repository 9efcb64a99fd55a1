/*
 * Shows ten rows of item_layout_movement with no data bound: getItemCount returns 10 whatever the
 * list holds, and onBindBaseHolder sets nothing, so each row shows the layout as inflated.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;

public class MovementAdapter extends BaseRecyclerAdapter {
    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_movement));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed count; the list is never read.
        return 10;
    }

    class ViewHolder extends BaseRecyclerViewHolder{

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
