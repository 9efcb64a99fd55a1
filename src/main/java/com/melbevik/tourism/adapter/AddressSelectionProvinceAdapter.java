/*
 * Shows province names as radio buttons and tracks one selected row by its index. Each holder's
 * click listener is given the row's bean and position when the row is bound. A click clears the
 * bean at the stored index, marks the clicked one, refreshes both rows and reports the position to
 * the item listener. The adapter never resets the index when its data changes; only clicks and
 * setPreSelecter change it.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.AddressSelectionBean;

public class AddressSelectionProvinceAdapter extends BaseRecyclerAdapter<AddressSelectionBean> {

    /**
     * Index in mList of the selected row, or -1 when no row is selected.
     */
    private int preSelecter = -1;

    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
       RadioButton itemCheckBox;
        /**
         * One listener per holder, re-pointed at every bind, so clicks follow recycling.
         */
        ItemOnClick itemOnClick = new ItemOnClick();

        protected ViewHolder(View itemView) {
            super(itemView);
            itemCheckBox = (RadioButton) itemView.findViewById(R.id.address_selection_province_button);
            itemCheckBox.setOnClickListener(itemOnClick);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_address_selection_province));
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
            // Unbound holders and clicks on the row already selected are ignored. Selecting row 1
            // after row 4 clears row 4's flag, sets row 1's flag, and refreshes both rows.
            if (bean!=null && preSelecter!=position){
                if(preSelecter!=-1){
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
        // The checked state is read from the bean, not kept in the recycled button.
        viewHolder.itemCheckBox.setChecked(bean.isSelected());
        viewHolder.itemOnClick.setData(bean,position);
        viewHolder.itemCheckBox.setText(bean.getName());

    }

    /**
     * Sets the index that the next click clears. It must point into the current list or be -1,
     * because onClick reads mList at this index.
     */
    public void setPreSelecter(int preSelecter) {
        this.preSelecter = preSelecter;
    }
}
