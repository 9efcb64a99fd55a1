/*
 * Binds ScenicBean spots into main_item_horizontal rows: an image loaded through GlideUtils, the
 * name, the introduction and a row of tag labels. The tag labels are TextViews kept inside each
 * holder's tabContainer and reused across binds; new ones are added only when a spot has more tags
 * than the container already holds.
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
import com.melbevik.tourism.bean.ScenicBean;
import com.melbevik.tourism.utils.DensityUtil;
import com.melbevik.tourism.utils.GlideUtils;

import java.util.List;

public class JingDianAdapter extends BaseRecyclerAdapter<ScenicBean> {


    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.main_item_horizontal));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ScenicBean item = getItem(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        GlideUtils.openImage(holder.iv.getContext(), item.getPic(), holder.iv);
        holder.titleTv.setText(item.getSpot_name());
        holder.contentTv.setText(item.getSpot_introduce());
        // The tag list may be null, in which case setTabData hides every tag view in the row.
        holder.setTabData(item.getBiaoqian());
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        ImageView iv;
        TextView titleTv;
        TextView contentTv;
        LinearLayout tabContainer;

        protected ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.main_item_horizontal_imageview);
            titleTv = (TextView) itemView.findViewById(R.id.main_item_horizontal_name);
            contentTv = (TextView) itemView.findViewById(R.id.main_item_horizontal_content);
            tabContainer = (LinearLayout) itemView.findViewById(R.id.main_item_tab_container);
        }

        private void setTabData(List<String> data) {

            // All existing tags are hidden first, then one is revealed per entry, so leftover
            // children stay GONE. For example, with 5 children and 3 tags, children 0 to 2
            // show and 3 to 4 are hidden. A null tag list shows none.
            int childCount = tabContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                tabContainer.getChildAt(i).setVisibility(View.GONE);
            }
            if (data != null) {

                // reuse existing tab views, create new ones when there are not enough
                for (int i = 0; i < data.size(); i++) {
                    String tabStr = data.get(i);
                    try {
                        // ViewGroup.getChildAt returns null for an index past the last child, so
                        // the null check is where a new tag view is built and added. For example,
                        // 2 children and 4 tags reuse children 0 and 1 and add two more, which
                        // stay in the container for later binds.
                        TextView tabTv = (TextView) tabContainer.getChildAt(i);
                        if (tabTv == null) {
                            tabTv = createTabView(tabStr);
                            tabContainer.addView(tabTv);
                        }
                        // Reused children were hidden by the loop above, so each one that gets a
                        // tag is shown again here.
                        tabTv.setText(tabStr);
                        tabTv.setVisibility(View.VISIBLE);

                    } catch (IndexOutOfBoundsException e) {
                        // Builds and appends a tag view for this entry.
                        TextView tt = createTabView(tabStr);
                        tabContainer.addView(tt);
                    }
                }
            }

        }

        /**
         * Builds one tag label: wrap-content size, 4dp side and 2dp top and bottom padding
         * converted to pixels, 8sp text in the main color on the main_item_horizontal_tab_bg
         * background.
         */
        private TextView createTabView(String tabStr) {
            TextView tt;
            LinearLayout.LayoutParams ttLayoutParams;
            tt = new TextView(tabContainer.getContext());
            ttLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tt.setLayoutParams(ttLayoutParams);
            tt.setPadding(DensityUtil.dip2px(tabContainer.getContext(), 4), DensityUtil.dip2px(tabContainer.getContext(), 2), DensityUtil.dip2px(tabContainer.getContext(), 4), DensityUtil.dip2px(tabContainer.getContext(), 2));
            tt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            tt.setTextColor(ContextCompat.getColor(tabContainer.getContext(), R.color.main_main_color));
            tt.setBackgroundResource(R.drawable.main_item_horizontal_tab_bg);
            tt.setText(tabStr);
            return tt;

        }
    }
}
