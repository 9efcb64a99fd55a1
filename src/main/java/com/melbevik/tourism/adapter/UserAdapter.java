/*
 * Shows each UserItemBean as a row with an image resource and a name. The base adapter inflates
 * item_layout_user_ through getItemLayoutId and records the bound position for clicks. It then
 * calls onBindBaseHolder, which fills the holder's two views from the item at that position.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.UserItemBean;

public class UserAdapter extends BaseRecyclerAdapter<UserItemBean> {

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_user_));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // This cast holds because onCreateBaseHolder builds only this ViewHolder, so every holder
        // passed back here is one.
        ViewHolder holder = (ViewHolder) baseHolder;
        UserItemBean item = getItem(position);
        holder.iv.setImageResource(item.getImageId());
        holder.tv.setText(item.getName());
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv;
        TextView tv;

        protected ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.user_layout_item_iv);
            tv = (TextView) itemView.findViewById(R.id.user_layout_item_tv);
        }
    }
}
