/*
 * Shows comment rows built from CommentPostBean in a RecyclerView. Each holder looks up its image,
 * name, content and time views. It also attaches its own click listener to the row's comment view
 * rather than to the whole row. Binding fetches the bean by position and writes its name and
 * creation time.
 */
package com.melbevik.tourism.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.CommentPostBean;

public class CommentSecnicAdapter extends BaseRecyclerAdapter<CommentPostBean> {

    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView iv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        /**
         * Made once in the constructor. It holds a bean only after setData is called on it.
         */
        CommentOnClick onClick;

        protected ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.id_comment_item_iv);
            nameTv = (TextView) itemView.findViewById(R.id.id_comment_item_name);
            contentTv = (TextView) itemView.findViewById(R.id.id_comment_item_content);
            timeTv = (TextView) itemView.findViewById(R.id.id_comment_item_time);
            onClick = new CommentOnClick();
            // Only the comment view gets this listener; taps elsewhere in the row are not handled
            // here.
            itemView.findViewById(R.id.id_comment_item_comment).setOnClickListener(onClick);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_layout_comment));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The bean is fetched by position through the base class's getItem.
        CommentPostBean bean = getItem(position);
        ViewHolder viewHolder = (ViewHolder) baseHolder;
        viewHolder.nameTv.setText(bean.getName());
        viewHolder.timeTv.setText(bean.getCreate_time());
        String it = bean.getIt();
        if (TextUtils.isEmpty(it)){

        }
    }


    class  CommentOnClick implements View.OnClickListener{
        void setData(CommentPostBean bean){
            this.bean = bean;
        }
        CommentPostBean bean;

        @Override
        public void onClick(View v) {
            if (bean == null){

            }
        }
    }
}
