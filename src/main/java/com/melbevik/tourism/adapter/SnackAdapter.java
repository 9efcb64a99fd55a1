/*
 * Binds SnackBean entries to item_snack_layout rows showing a picture, title, introduction, place
 * and phone number. The ViewHolder looks up the five views once, and onBindBaseHolder fills all of
 * them from getItem(position) on every bind, so a recycled row shows only its new bean. The
 * picture loads through GlideUtils.openHeadImage, not the openImage call the other adapters use.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.SnackBean;
import com.melbevik.tourism.utils.GlideUtils;

/**
 * 小吃适配器
 */

public class SnackAdapter extends BaseRecyclerAdapter<SnackBean>{
    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(getItemLayoutId(parent, R.layout.item_snack_layout));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

        ViewHolder viewHolder = (ViewHolder) baseHolder;
        SnackBean data = getItem(position);
        viewHolder.titleTv.setText(data.getTitle());
        viewHolder.jianjieTv.setText(data.getIntro());
        viewHolder.dizhiTv.setText(data.getPlace());
        viewHolder.dianhuaTv.setText(data.getPhone());
        // The view's own context is passed so the image load is tied to this row's context.
        GlideUtils.openHeadImage(viewHolder.iv.getContext(),data.getPic(),viewHolder.iv);

    }

    class ViewHolder extends BaseRecyclerViewHolder{
        ImageView iv;
        TextView titleTv,jianjieTv,dizhiTv,dianhuaTv;

        protected ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.snack_item_image);
            titleTv = (TextView) itemView.findViewById(R.id.snack_item_name_tv);
            jianjieTv = (TextView) itemView.findViewById(R.id.snack_item_jianjie_tv);
            dizhiTv = (TextView) itemView.findViewById(R.id.snack_item_address_tv);
            dianhuaTv = (TextView) itemView.findViewById(R.id.snack_item_mobile_tv);
        }
    }
}
