/*
 * Feeds a RecyclerView list of MainBean items, each drawn in one of two row layouts chosen by the
 * bean's type. getItemViewType passes the bean's type through, onCreateBaseHolder builds a
 * HorizontalViewHolder for type 1 and a VerticalViewHolder for any other type, and
 * onBindBaseHolder casts the holder back by the same type. Binding fills name, introduction and
 * picture, plus tags for horizontal rows and price for vertical rows. A bean marked isFirst shows
 * a title block above its row; every other row hides it.
 */
package com.melbevik.tourism.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.MainBean;
import com.melbevik.tourism.utils.DensityUtil;
import com.melbevik.tourism.utils.GlideUtils;

import java.util.List;

public class MainAdapter extends BaseRecyclerAdapter<MainBean> {

    /**
     * View type values; they must equal what MainBean.getType returns, because that value is used
     * as the view type unchanged.
     */
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        MainBean mainBean = mList.get(position);
        // A type other than 1 or 2 gets a vertical row from onCreateBaseHolder but matches no case
        // in onBindBaseHolder, so that row is left unfilled.
        return mainBean.getType();
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        MainBean data = getItem(position);
        // The type is read again for this position, so the cast below matches the holder
        // onCreateBaseHolder built for the same type.
        switch (getItemViewType(position)) {
            case HORIZONTAL:
                HorizontalViewHolder horViewHolder = (HorizontalViewHolder) baseHolder;
                //如果是第一个数据，那么需要显示上面的标题
                if (data.isFirst()) {
                    // Both branches are needed because holders are recycled: a row that showed the
                    // title must hide it when rebound to a bean that isn't first.
                    horViewHolder.isShowTitle(true);
                } else {
                    horViewHolder.isShowTitle(false);
                }
                //设置标签
                horViewHolder.setTabData(data.getBiaoqian());
                //设置文本数据
                horViewHolder.nameTv.setText(data.getSpot_name());
                // Text and picture are set on every bind, so a recycled row carries nothing over
                // from its earlier bean.
                horViewHolder.contentTv.setText(data.getSpot_introduce());
                //设置图片数据
                GlideUtils.openImage(horViewHolder.iv.getContext(), data.getPic(), horViewHolder.iv);
                break;
            case VERTICAL:
                VerticalViewHolder verViewHolder = (VerticalViewHolder) baseHolder;
                //如果是第一个数据，那么需要显示上面的标题
                if (data.isFirst()) {
                    // Vertical rows toggle only the container; GONE also frees its space in the
                    // layout.
                    verViewHolder.titleContainer.setVisibility(View.VISIBLE);
                } else {
                    verViewHolder.titleContainer.setVisibility(View.GONE);
                }
                verViewHolder.nameTv.setText(data.getSpot_name());
                verViewHolder.contentTv.setText(data.getSpot_introduce());
                verViewHolder.priceTv.setText(data.getPrice());

                GlideUtils.openImage(verViewHolder.iv.getContext(), data.getPic(), verViewHolder.iv);
                break;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder;
        // Every type other than HORIZONTAL, including VERTICAL, gets the vertical layout.
        if (viewType == HORIZONTAL) {
            viewHolder = new HorizontalViewHolder(getItemLayoutId(parent, R.layout.main_item_horizontal));
        } else {
            viewHolder = new VerticalViewHolder(getItemLayoutId(parent, R.layout.main_item_vertical));
        }
        return viewHolder;
    }

    /**
     * Holds the horizontal row's views: name, introduction, picture, the title block and the
     * container that tag TextViews are reused in or added to.
     */
    class HorizontalViewHolder extends BaseRecyclerViewHolder {

        TextView nameTv, contentTv;
        ImageView iv;

        TextView titleTv, titleContent;
        View titleContainer, titleLine;

        ViewGroup.LayoutParams preLayoutParams;
        ViewGroup.LayoutParams gLayoutParams;

        LinearLayout tabContainer;

        HorizontalViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.main_item_horizontal_name);
            iv = itemView.findViewById(R.id.main_item_horizontal_imageview);

            titleTv = itemView.findViewById(R.id.main_item_horizontal_title_tv);
            contentTv = itemView.findViewById(R.id.main_item_horizontal_content);
            titleLine = itemView.findViewById(R.id.main_item_horizontal_title_line);
            titleContent = itemView.findViewById(R.id.main_item_horizontal_title_content);
            titleContainer = itemView.findViewById(R.id.main_item_horizontal_title_container);
            preLayoutParams = titleContainer.getLayoutParams();
            gLayoutParams = new ViewGroup.LayoutParams(preLayoutParams);
            gLayoutParams.height = 0;

            tabContainer = itemView.findViewById(R.id.main_item_tab_container);

        }

        /**
         * Switches the container and its three title views together; GONE takes them out of layout
         * so non-first rows leave no gap.
         */
        void isShowTitle(boolean isShow) {
            if (isShow) {//显示
                titleContainer.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.VISIBLE);
                titleLine.setVisibility(View.VISIBLE);
                titleContent.setVisibility(View.VISIBLE);
            } else {//隐藏
                titleContainer.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
                titleLine.setVisibility(View.GONE);
                titleContent.setVisibility(View.GONE);
            }
        }

        /**
         * 设置标签信息
         * @param data
         */
        private void setTabData(List<String> data) {
            // Counted before any views are added, so only the views already present get
            // hidden. A null list shows no tags.
            int childCount = tabContainer.getChildCount();
            //先将子标签都隐藏
            for (int i = 0; i < childCount; i++) {
                tabContainer.getChildAt(i).setVisibility(View.GONE);
            }
            if (data != null) {
                // Example: the container holds 2 tag views and the bean has 3 tags. Both are
                // hidden, then refilled and shown for tags 0 and 1, and for tag 2 a new view is
                // created and added. A later bean with 1 tag hides all 3 and shows only the first.
                for (int i = 0; i < data.size(); i++) {
                    String tabStr = data.get(i);
                    try {
                        // ViewGroup.getChildAt returns null for an index at or past the child
                        // count, which is how a missing tag view is detected.
                        TextView tabTv = (TextView) tabContainer.getChildAt(i);
                        //当布局里面的标签为空时，需要自己去创建标签
                        if (tabTv == null) {
                            // Every earlier index either had a child or got one added, so null
                            // here means the child count equals i, and the new view lands at index
                            // i, in step with the tag list.
                            tabTv = createTabView(tabStr);
                            tabContainer.addView(tabTv);
                        }
                        tabTv.setText(tabStr);
                        tabTv.setVisibility(View.VISIBLE);
                    } catch (IndexOutOfBoundsException e) {
                        TextView textView = createTabView(tabStr);
                        tabContainer.addView(textView);
                    }
                }
            }
        }

        /**
         * Builds one wrap-content tag view: padding of 4 by 2 passed through DensityUtil.dip2px, 8
         * sp text in the main colour, on the tag background drawable.
         */
        private TextView createTabView(String tabStr) {
            TextView tt = new TextView(tabContainer.getContext());

            LinearLayout.LayoutParams ttLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tt.setLayoutParams(ttLayoutParams);
            int left = DensityUtil.dip2px(tabContainer.getContext(), 4);
            int top = DensityUtil.dip2px(tabContainer.getContext(), 2);
            tt.setPadding(left, top, left, top);
            // The SP unit makes tag text follow the user's font scale.
            tt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
            tt.setTextColor(ContextCompat.getColor(tabContainer.getContext(), R.color.main_main_color));
            tt.setBackgroundResource(R.drawable.main_item_horizontal_tab_bg);
            tt.setText(tabStr);
            return tt;
        }

    }
    /**
     * Holds the vertical row's name, introduction, price and picture views and the title container
     * that binding shows or hides.
     */
    class VerticalViewHolder extends BaseRecyclerViewHolder {

        TextView nameTv, contentTv;
        TextView priceTv;
        ImageView iv;

        View titleContainer;

        View titleTv;
        View titleContent;
        View titleLine;
        ViewGroup.LayoutParams preLayoutParams;
        ViewGroup.LayoutParams gLayoutParams;


        VerticalViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.main_item_vertical_name);
            iv = itemView.findViewById(R.id.main_item_vertical_imageview);
            contentTv = itemView.findViewById(R.id.main_item_vertical_content);
            priceTv = itemView.findViewById(R.id.main_item_vertical_cankao_price);


            titleContainer = itemView.findViewById(R.id.main_item_vertical_title_container);
            preLayoutParams = titleContainer.getLayoutParams();
            gLayoutParams = new ViewGroup.LayoutParams(preLayoutParams);
            gLayoutParams.height = 0;
        }

    }
}
