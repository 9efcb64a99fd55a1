/*
 * Feeds the nested ListView of one footprint row with FootPrintItemBean entries. It does not use
 * the recycled view the ListView passes in; instead it caches one ItemViewHolder per position in
 * the parent row holder's itemViewHolders list and returns that holder's view. setParentHolder
 * must be called before the ListView asks for views, and setData swaps the list and notifies the
 * ListView.
 */
package com.melbevik.tourism.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.bean.FootPrintItemBean;
import com.melbevik.tourism.utils.DensityUtil;

import java.util.List;

public class FootPrintItemAdapter extends BaseAdapter {

    private List<FootPrintItemBean> mList;
    private FootPrintAdapter.ViewHolder parentHolder;

    public void setData(List<FootPrintItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setParentHolder(FootPrintAdapter.ViewHolder parentHolder) {
        this.parentHolder = parentHolder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no entries before setData.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public FootPrintItemBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // Without a parent holder there is no cache to read or fill, so no view is produced.
        if (parentHolder == null)
            return null;
        // item holders are cached per position in the parent holder
        try {
            Log.i("TAG", "try");
            // A cache hit reuses the view built for this position. When the cache is too short,
            // get throws and the catch inflates a new holder and appends it, so it sits at index i
            // only when positions are first asked for in order: with an empty cache, positions 0,
            // 1 and 2 fill indices 0, 1 and 2.
            holder=parentHolder.itemViewHolders.get(i);
        }catch (Exception e){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_item_footprint, viewGroup, false);
            holder= new ItemViewHolder(itemView);
            parentHolder.itemViewHolders.add(holder);
            Log.e("TAG", "catch");
        }
        FootPrintItemBean item = getItem(i);
        // Only the content text comes from the bean; the tab keeps its own drawable.
        holder.content.setText(item.getContent());
        return holder.convertView;

    }

    class ItemViewHolder {
        GradientDrawable tabBg;
        View convertView;
        TextView tab;
        TextView content;
        ItemOnClickListener itemOnClickListener;

        ItemViewHolder(View view) {
            convertView = view;
            tab = (TextView) convertView.findViewById(R.id.id_item_item_footprint_tab);
            content = (TextView) convertView.findViewById(R.id.item_item_footprint_content);
            itemOnClickListener = new ItemOnClickListener();
            // Each tab gets its own GradientDrawable, so setTabBackGround recolors one entry
            // without touching others; the 1.5dp corner radius is converted to pixels for the
            // device.
            tabBg = new GradientDrawable();
            tabBg.setColor(ContextCompat.getColor(convertView.getContext(), R.color.main_main_color));
            tabBg.setCornerRadius(DensityUtil.dip2px(convertView.getContext(), 1.5f));
            tab.setBackground(tabBg);
        }

        void setTabBackGround(@ColorRes int colorId) {
            tabBg.setColor(ContextCompat.getColor(convertView.getContext(), colorId));
        }
    }

    class ItemOnClickListener implements View.OnClickListener {
        /**
         * Filled by setData with the entry and its position in the list.
         */
        FootPrintItemBean bean;
        int position;

        void setData(FootPrintItemBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
            }
        }
    }
}
