package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.ScenicTypeBean;

/**
 * Checkbox list of scenic types. It is multi-select until setSingle() is called. The selection is
 * kept in each bean's selecter flag.
 */
public class ScenicLeiXingAdapter extends BaseRecyclerAdapter<ScenicTypeBean> {

    //标识是单选还是多选，false 多选，true 单选
    private boolean isSingle;

    /**
     * Single mode only: the bean of the last click, used to clear the earlier choice.
     */
    private ScenicTypeBean preBean;

    /**
     * Once set, the adapter stays in single mode; nothing here switches back.
     */
    public void setSingle() {
        this.isSingle = true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.scenic_type_item));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    /**
     * Binding is done here, and onBindBaseHolder stays empty. The checked state comes from the
     * bean, so recycled boxes show their own item's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ScenicTypeBean data = getItem(position);
        viewHolder.nameCheckBox.setChecked(data.isSelecter());
        viewHolder.nameCheckBox.setText(data.getName());
        // The listener belongs to the holder, so rebinding points it at the current bean.
        viewHolder.onCheckButton.setData(data);
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        CheckBox nameCheckBox;
        OnCheckButton onCheckButton;

        protected ViewHolder(View itemView) {
            super(itemView);
            nameCheckBox = itemView.findViewById(R.id.id_item_scenic_checkbox);
            onCheckButton = new OnCheckButton();
            nameCheckBox.setOnClickListener(onCheckButton);
        }
    }

    class OnCheckButton implements View.OnClickListener {

        ScenicTypeBean bean;

        void setData(ScenicTypeBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            CheckBox box = (CheckBox) view;
            boolean isChecked = box.isChecked();
            if (!isSingle) {//多选的
                bean.setSelecter(isChecked);
            } else {//单选的，
                // A repeat click on the same item toggles only its own bean. Boxes are recycled
                // between items, so the item is told by its bean, not by its box.
                if (preBean == bean) {
                    bean.setSelecter(isChecked);
                    return;
                }
                if (preBean != null) {
                    //当前操作的不是之前的那一项
                    preBean.setSelecter(false);
                    // Clears the earlier choice in its bean, and on screen through a rebind of
                    // whichever box now shows it.
                    notifyDataSetChanged();
                }
                bean.setSelecter(isChecked);
                preBean = bean;
            }
        }
    }
}
