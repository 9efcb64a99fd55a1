/*
 * Shows city names as radio buttons and tracks one selected row by its index. Each holder owns a
 * click listener that binding points at the row's bean and position. A click clears the bean at
 * the stored index, marks the clicked bean, refreshes both rows and passes the position to the
 * adapter's item listener. The stored index and the beans' selected flags are the shared state,
 * and replacing the list resets the index to -1.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.AddressSelectionBean;

public class AddressSelectionCityAdapter extends BaseRecyclerAdapter<AddressSelectionBean> {
    /**
     * Index in mList of the row marked selected, or -1 when none is. onClick uses it to find the
     * row to clear, and setData resets it.
     */
    private int preSelecter = -1;

    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        RadioButton itemCheckBox;
        /**
         * Created once per holder and re-pointed at each bind, so a recycled holder's clicks act
         * on the row it now shows.
         */
        ItemOnClick itemOnClick = new ItemOnClick();

        protected ViewHolder(View itemView) {
            super(itemView);
            itemCheckBox = (RadioButton) itemView.findViewById(R.id.address_selection_city_button);
            itemCheckBox.setOnClickListener(itemOnClick);
        }
    }

    /**
     * A new province's cities replace the list, so no row of it is selected yet.
     */
    @Override
    public void setData(List<AddressSelectionBean> list) {
        preSelecter = -1;
        super.setData(list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_address_selection_city));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    class ItemOnClick implements View.OnClickListener{
        private AddressSelectionBean bean;
        private int position;

        void setData(AddressSelectionBean bean,int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A holder that was never bound has a null bean and ignores clicks, and clicking the
            // selected row again does nothing. Example: index 2 selected, row 5 clicked: row 2 is
            // cleared and refreshed, row 5 is marked and refreshed, and the listener gets 5.
            if (bean!=null && preSelecter!=position){
                if(preSelecter!=-1){
                    // The old bean is reached through the list by index because its holder may
                    // already show another row.
                    mList.get(preSelecter).setSelected(false);
                    notifyItemChanged(preSelecter);
                }

                preSelecter = position;
                bean.setSelected(true);
                notifyItemChanged(preSelecter);
                if(mListener!=null){
                    mListener.onItemClick(v,position);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressSelectionBean bean = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The checked state comes from the bean, so a recycled button never keeps another row's
        // check. This override does all the binding without calling the base class's version.
        viewHolder.itemCheckBox.setChecked(bean.isSelected());
        // The position saved here is the one onClick stores and reports.
        viewHolder.itemOnClick.setData(bean,position);
        viewHolder.itemCheckBox.setText(bean.getName());

    }
}
