/*
 * Lists FootPrintBean groups, each row showing a time text above a nested ListView of that group's
 * entries. Every ViewHolder owns its own FootPrintItemAdapter and the list of item holders that
 * adapter uses as its view cache, so entry views stay tied to one row.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.FootPrintBean;

import java.util.ArrayList;
import java.util.List;

public class FootPrintAdapter extends BaseRecyclerAdapter<FootPrintBean> {

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_footprint));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is done here, not in the empty onBindBaseHolder; setData refreshes the nested
        // adapter with this group's list before the time is set.
        FootPrintBean item = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemAdapter.setData(item.getItemList());
        viewHolder.time.setText(item.getTime());
        // Asks the nested ListView to lay out again so its size follows the new entry count.
        viewHolder.itemListView.requestLayout();
    }

    class ViewHolder extends BaseRecyclerViewHolder{

        ListView itemListView;
        TextView time;
        FootPrintItemAdapter itemAdapter=new FootPrintItemAdapter();
        List<FootPrintItemAdapter.ItemViewHolder> itemViewHolders;
        protected ViewHolder(View itemView) {
            super(itemView);
            // The child adapter needs this holder before the ListView asks it for views; without
            // it getView returns null.
            itemAdapter.setParentHolder(this);
            itemListView= (ListView) itemView.findViewById(R.id.id_item_footprint_listview);
            time= (TextView) itemView.findViewById(R.id.id_footprint_time);
            itemListView.setAdapter(itemAdapter);
            itemViewHolders=new ArrayList<>();
        }
    }
}
