/*
 * Binds a list of ScenicBean to rows of item_layout_recommend showing each spot's name,
 * introduction and picture. onCreateBaseHolder wraps the layout in a ViewHolder that looks up the
 * three views once, and onBindBaseHolder fills them from getItem(position), loading the picture
 * through GlideUtils.openImage.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.ScenicBean;
import com.melbevik.tourism.utils.GlideUtils;

public class RecommendAdapter extends BaseRecyclerAdapter<ScenicBean> {
    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_recommend));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ScenicBean data = getItem(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        holder.titleTv.setText(data.getSpot_name());
        holder.contentTv.setText(data.getSpot_introduce());
        // All three views are set on every bind, so a recycled row shows nothing from its earlier
        // bean.
        GlideUtils.openImage(holder.iv.getContext(),data.getPic(),holder.iv);
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        TextView titleTv, contentTv;
        ImageView iv;
        protected ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.id_item_recommend_title);
            contentTv = itemView.findViewById(R.id.id_item_recommend_content);
            iv = itemView.findViewById(R.id.id_item_recommend_imageview);
        }
    }
}
