/*
 * Shows a mixed feed of FindBean entries in a RecyclerView, with six row layouts picked by each
 * bean's item type. onCreateBaseHolder maps the type to a layout and holder class, and
 * onBindViewHolder casts the holder back by the same type, fills the shared section header through
 * hideFirstContainer and then calls one setter for that layout. Every holder extends
 * FindBaseViewHolder, which owns the header views and a MoreOnClickListener. Click listeners are
 * made once per holder and given the current bean on each bind, so a recycled row opens the entry
 * it now shows.
 */
package com.melbevik.tourism.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.GuideActivity;
import com.melbevik.tourism.activity.TutorialDetailsActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.utils.GlideUtils;

import java.util.List;

public class FindAdapter extends BaseRecyclerAdapter<FindBean> {


    @Override
    public int getItemViewType(int position) {
        // The bean's item type is the view type and also the key of the switches in
        // onCreateBaseHolder and onBindViewHolder, so both switches must cover the same values 0
        // to 5.
        return mList.get(position).getItemType();
    }

    /**
     * Left empty because all binding for this adapter is done in the onBindViewHolder override
     * below.
     */
    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the base adapter's binding first; the type-specific steps below then fill the
        // views.
        super.onBindViewHolder(holder, position);
        FindBean item = getItem(position);
        // Types 0 and 2 share ZuiXinOrGongLueHolder and are bound alike.
        switch (getItemViewType(position)) {
            case 0: {
                // The cast relies on onCreateBaseHolder having built a ZuiXinOrGongLueHolder for
                // type 0; a holder of another class would throw ClassCastException here.
                ZuiXinOrGongLueHolder zuixinHolder = (ZuiXinOrGongLueHolder) holder;
                hideFirstContainer(item, zuixinHolder);
                setGongLueData(zuixinHolder, item);
            }
            break;
            case 1: {
                HuZhuHolder huzhuHolder= (HuZhuHolder) holder;
                hideFirstContainer(item, huzhuHolder);
                setHuZhu(item, huzhuHolder);
            }
            break;
            case 2: {
                ZuiXinOrGongLueHolder gonglueHolder = (ZuiXinOrGongLueHolder) holder;
                hideFirstContainer(item, gonglueHolder);
                setGongLueData(gonglueHolder, item);
            }
            break;
            case 3: {
                YouJiHolder youjiHolder = (YouJiHolder) holder;
                hideFirstContainer(item, youjiHolder);
                // Types 3 and 4 also hide their top separator on the first row of a group, where
                // the header takes its place.
                hideTopLine(item, youjiHolder.topLine);
                setYouJi(item, youjiHolder);
            }
            break;
            case 4: {
                XiangQingHolder xiangqingHolder = (XiangQingHolder) holder;
                hideFirstContainer(item, xiangqingHolder);
                hideTopLine(item, xiangqingHolder.topLine);
                setXiangQingData(item, xiangqingHolder);
            }
            break;
            case 5: {
                QiTaHolder qitaHolder = (QiTaHolder) holder;
                hideFirstContainer(item, qitaHolder);
                // Rebinding the shared container listener on every bind makes a tap read the bean
                // shown now rather than one from an earlier bind of this recycled holder.
                qitaHolder.onClick.setData(item);
                setQiTaData(item, qitaHolder);
            }
            break;
        }

    }

    /**
     * The row holds two entries side by side: the bean itself in slot 1 and its other bean in slot
     * 2. When the other bean is null the second image and name are hidden, and a later bind that
     * has one shows them again, since the holder may be reused.
     */
    private void setQiTaData(FindBean item, QiTaHolder holder) {
        setTextTv(holder.tv1,item.getProblem());
        GlideUtils.openImage(holder.iv1.getContext(),item.getFirstImage(),holder.iv1);
        if(item.getOtherBean()==null){
            holder.iv2.setVisibility(View.GONE);
            holder.tv2.setVisibility(View.GONE);
        }else {
            // Set to VISIBLE explicitly because a recycled holder may still have these hidden from
            // an earlier bean that had no partner.
            holder.iv2.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            setTextTv(holder.tv2,item.getOtherBean().getProblem());
            GlideUtils.openImage(holder.iv2.getContext(),item.getOtherBean().getFirstImage(),holder.iv2);
        }
    }

    /**
     * Fills exactly three image slots from the image list, in order. With two urls, iv1 and iv2
     * get them and iv3 gets the empty string left by the failed lookup; with five, the last two
     * are not shown. If the list is null no image call is made and the views keep what they showed
     * before.
     */
    private void setXiangQingData(FindBean item, XiangQingHolder holder) {
        setTextTv(holder.titleTv,item.getProblem());
        setTextTv(holder.contentTv,item.getContent());
        List<String> img = item.getImg();
        if (img != null) {
            for (int i = 0; i < 3; i++) {
                String imageUrl = "";
                try {
                    // List.get throws IndexOutOfBoundsException past the end, and the catch turns
                    // that into a blank url for this slot.
                    imageUrl=img.get(i);
                }catch (IndexOutOfBoundsException e){
                    // fewer than three images: leave the url empty
                }
                switch (i){
                    case 0:
                        GlideUtils.openImage(holder.iv1.getContext(),imageUrl,holder.iv1);
                        break;
                    case 1:
                        GlideUtils.openImage(holder.iv2.getContext(),imageUrl,holder.iv2);
                        break;
                    case 2:
                        GlideUtils.openImage(holder.iv3.getContext(),imageUrl,holder.iv3);
                        break;
                }
            }
        }
    }

    private void setYouJi(FindBean item, YouJiHolder holder) {
        setTextTv(holder.titleTv,item.getProblem());
        setTextTv(holder.contentTv,item.getContent());
        GlideUtils.openImage(holder.iv.getContext(),item.getFirstImage(),holder.iv);
    }

    private void setHuZhu(FindBean item, HuZhuHolder holder) {
        setTextTv(holder.titleTv,item.getProblem());
        setTextTv(holder.contentTv,item.getContent());
    }

    /**
     * Shared by types 0 and 2, which use the same layout and holder class.
     */
    private void setGongLueData(ZuiXinOrGongLueHolder holder, FindBean item) {
        GlideUtils.openImage(holder.iv.getContext(),item.getFirstImage(),holder.iv);
        setTextTv(holder.titleTv,item.getProblem());
        setTextTv(holder.contentTv,item.getContent());
    }


    /**
     * Single setText wrapper used by all the setters above.
     */
    private void setTextTv(TextView textTv, String title) {
        textTv.setText(title);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        switch (viewType) {
            case 0: {
                holder = new ZuiXinOrGongLueHolder(getItemLayoutId(parent, R.layout.find_item_zuixinorgonglue));

            }
            break;
            case 1: {
                holder = new HuZhuHolder(getItemLayoutId(parent, R.layout.find_item_huzhu));

            }
            break;
            case 2: {
                holder = new ZuiXinOrGongLueHolder(getItemLayoutId(parent, R.layout.find_item_zuixinorgonglue));

            }
            break;
            case 3: {
                holder = new YouJiHolder(getItemLayoutId(parent, R.layout.find_item_youji));
            }
            break;
            case 4: {
                holder = new XiangQingHolder(getItemLayoutId(parent, R.layout.find_item_xiangqing));
            }
            break;
            case 5: {
                holder = new QiTaHolder(getItemLayoutId(parent, R.layout.find_item_qita));
            }
            break;
        }
        return holder;
    }

    /**
     * 隐藏第一个里面的布局
     */
    private void hideFirstContainer(FindBean item, FindBaseViewHolder holder) {
        // The more listener gets the current holder and bean first, on every bind, whether or not
        // the header shows. If the bean is the first of its group, the header is shown with title
        // and icon chosen by status: status 2, for example, shows gonglue_str with
        // icon_item_gonglue. Only status 0 sets the more arrow to GONE; other statuses leave it as
        // it was. Other beans hide the whole header.
        holder.onClickListener.setData(holder, item);
        if (item.isFirst()) {
            holder.firstView.setVisibility(View.VISIBLE);
            switch (item.getStatus()) {
                case 0: {
                    holder.firstName.setText(getResourceString(holder.firstName, R.string.zuixin_str));
                    holder.firstIcon.setImageResource(R.mipmap.icon_item_zuixin);
                    holder.moreView.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    holder.firstName.setText(getResourceString(holder.firstName, R.string.huzhu_str));
                    holder.firstIcon.setImageResource(R.mipmap.icon_item_huzhu);

                }
                break;
                case 2: {

                    holder.firstName.setText(getResourceString(holder.firstName, R.string.gonglue_str));
                    holder.firstIcon.setImageResource(R.mipmap.icon_item_gonglue);

                }
                break;
                case 3: {
                    holder.firstName.setText(getResourceString(holder.firstName, R.string.youji_str));
                    holder.firstIcon.setImageResource(R.mipmap.icon_item_youji);
                }
                break;
                case 4: {
                    holder.firstName.setText(getResourceString(holder.firstName, R.string.xiangqing_str));
                    holder.firstIcon.setImageResource(R.mipmap.icon_item_xiangqing);
                }
                break;
                case 5: {
                    holder.firstName.setText(getResourceString(holder.firstName, R.string.qita_str));
                    holder.firstIcon.setImageResource(R.mipmap.icon_item_qita);
                }
                break;
            }
        } else {
            holder.firstView.setVisibility(View.GONE);
        }
    }

    /**
     * Works as the reverse of the header: the top separator is hidden on the first row of a group
     * and shown on every other row.
     */
    private void hideTopLine(FindBean item, View topLineView) {
        if (item.isFirst())
            topLineView.setVisibility(View.GONE);
        else
            topLineView.setVisibility(View.VISIBLE);
    }


    /**
     * Base of all six row holders. Its constructor looks up the header views by the
     * find_item_zuixin_or_gonglue_first ids in every layout, so each row layout must contain them;
     * without the more arrow, setOnClickListener would throw a NullPointerException. Each holder
     * gets one MoreOnClickListener on the arrow, which hideFirstContainer feeds with data.
     */
    class FindBaseViewHolder extends BaseRecyclerViewHolder {

        View moreView;
        View firstView;
        ImageView firstIcon;
        TextView firstName;
        MoreOnClickListener onClickListener=null;

        protected FindBaseViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.find_item_zuixin_or_gonglue_first_right_arrow);
            firstView = itemView.findViewById(R.id.find_item_zuixin_or_gonglue_first_container);
            firstIcon = (ImageView) itemView.findViewById(R.id.find_item_zuixin_or_gonglue_first_iv);
            firstName = (TextView) itemView.findViewById(R.id.find_item_zuixin_or_gonglue_first_name);
            onClickListener= new MoreOnClickListener();
            moreView.setOnClickListener(onClickListener);
        }
    }


    /**
     * Holder for types 0 and 2: one image, a title and content text.
     */
    class ZuiXinOrGongLueHolder extends FindBaseViewHolder {

        ImageView iv;
        TextView titleTv;
        TextView contentTv;

        protected ZuiXinOrGongLueHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.find_item_zuixin_or_gonglue_iv);
            titleTv = (TextView) itemView.findViewById(R.id.find_item_zuixin_or_gonglue_title);
            contentTv = (TextView) itemView.findViewById(R.id.find_item_zuixin_or_gonglue_content);


        }

    }


    /**
     * Holder for type 1, which shows title and content text only.
     */
    class HuZhuHolder extends FindBaseViewHolder {

        TextView titleTv;
        TextView contentTv;

        protected HuZhuHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.find_item_huzhu_name);
            contentTv = (TextView) itemView.findViewById(R.id.find_item_huzhu_content);


        }

    }

    /**
     * Holder for type 3: one image, title, content and a top separator line.
     */
    class YouJiHolder extends FindBaseViewHolder {


        View topLine;
        ImageView iv;
        TextView titleTv;
        TextView contentTv;

        protected YouJiHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.find_item_youji_top_line);
            iv = (ImageView) itemView.findViewById(R.id.find_item_youji_iv);
            titleTv = (TextView) itemView.findViewById(R.id.find_item_youji_name);
            contentTv = (TextView) itemView.findViewById(R.id.find_item_youji_content);
        }

    }

    /**
     * Holder for type 4: title, content, separator and the three image slots filled by
     * setXiangQingData.
     */
    class XiangQingHolder extends FindBaseViewHolder {

        View topLine;
        ImageView iv1, iv2, iv3;
        TextView titleTv;
        TextView contentTv;

        protected XiangQingHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.find_item_xiangqing_top_line);
            iv1 = (ImageView) itemView.findViewById(R.id.find_item_xiangqing_iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.find_item_xiangqing_iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.find_item_xiangqing_iv3);
            titleTv = (TextView) itemView.findViewById(R.id.find_item_xiangqing_name);
            contentTv = (TextView) itemView.findViewById(R.id.find_item_xiangqing_content);
        }

    }


    /**
     * 其他那个holder
     */
    class QiTaHolder extends FindBaseViewHolder {


        ImageView iv1,iv2;
        TextView tv1,tv2;
        View container1,container2;
        OtherOnClick onClick;
        protected QiTaHolder(View itemView) {
            super(itemView);
            iv1= (ImageView) itemView.findViewById(R.id.find_item_qita_iv1);
            iv2= (ImageView) itemView.findViewById(R.id.find_item_qita_iv2);
            tv1= (TextView) itemView.findViewById(R.id.find_item_qita_name1);
            tv2= (TextView) itemView.findViewById(R.id.find_item_qita_name2);

            container1=itemView.findViewById(R.id.find_item_qita_container1);
            container2=itemView.findViewById(R.id.find_item_qita_container2);
            // One OtherOnClick serves both containers; onClick tells them apart by the tapped
            // view's id.
            onClick = new OtherOnClick();
            container1.setOnClickListener(onClick);
            container2.setOnClickListener(onClick);
        }

    }


    /**
     * 因为会复用布局，所以就不要在数据里面放置点击事件了
     */
    class MoreOnClickListener implements View.OnClickListener {

        /**
         * Set by setData on each bind; until the first bind it is null and a tap does nothing.
         */
        FindBean bean;
        FindBaseViewHolder holder;

        void setData(FindBaseViewHolder holder, FindBean bean) {
            this.holder = holder;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            if (bean != null) {
                Intent intent = new Intent(view.getContext(), GuideActivity.class);
                // Opens GuideActivity, passing the bean's item type under the
                // "com.gh.guide_activity.action" extra key.
                intent.putExtra("com.gh.guide_activity.action", bean.getItemType());
                view.getContext().startActivity(intent);
            }

        }
    }


    /**
     * 因为会复用布局，所以就不要在数据里面放置点击事件了
     */
    class OtherOnClick implements View.OnClickListener {

        /**
         * The row's bean, set from onBindViewHolder on each bind.
         */
        FindBean bean;

        void setData(FindBean bean) {
            this.bean = bean;

        }

        @Override
        public void onClick(View view) {
            if (bean != null) {
                // Container 1 opens TutorialDetailsActivity with the bean's id under "data";
                // container 2 does the same with the other bean's id. The break inside the null
                // check leaves the switch, so a tap on container 2 with no other bean does
                // nothing.
                switch (view.getId()){
                    case R.id.find_item_qita_container1:{
                        Intent intent = new Intent(view.getContext(), TutorialDetailsActivity.class);
                        intent.putExtra("data",bean.getId());
                        view.getContext().startActivity(intent);

                    }
                    break;
                    case R.id.find_item_qita_container2:{
                        if (bean.getOtherBean() == null) {
                            break;
                        }
                        Intent intent = new Intent(view.getContext(), TutorialDetailsActivity.class);
                        intent.putExtra("data",bean.getOtherBean().getId());
                        view.getContext().startActivity(intent);
                    }
                }
            }
        }
    }
}
