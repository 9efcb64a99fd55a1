/*
 * Lists ShaiXuanBean options as radio buttons and reports clicks to the adapter's mListener.
 * Binding checks each button from the bean's isSelecter and stores the row's position in the
 * holder's MyClickListener; a click then passes the whole item view and that position to
 * onItemClick. The click handler changes no bean itself, so a button's checked state is reset from
 * its bean on the next bind.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.ShaiXuanBean;

public class ScenicTypeSortAdapter extends BaseRecyclerAdapter<ShaiXuanBean> {
    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.jingdian_shaixuan_paixu_item));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ShaiXuanBean bean = getItem(position);
        // All three values are set on each bind, so a recycled holder shows and reports the row it
        // now holds.
        viewHolder.radioButton.setChecked(bean.isSelecter());
        viewHolder.radioButton.setText(bean.getName());
        viewHolder.listener.setPosition(position);
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        RadioButton radioButton;
        MyClickListener listener;

        protected ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.jingdian_shaixuan_paixu_item_button);
            // One listener per holder, created once; only its position changes on rebind.
            listener = new MyClickListener(itemView);
            radioButton.setOnClickListener(listener);
        }
    }

    class MyClickListener implements View.OnClickListener {

        View iteview;
        /**
         * Stays -1 from construction until the first bind sets a real position.
         */
        int position = -1;

        public MyClickListener(View itemView) {
            this.iteview = itemView;
        }

        void setPosition(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored.
            if (mListener != null) {
                mListener.onItemClick(iteview, position);
            }
        }
    }
}
