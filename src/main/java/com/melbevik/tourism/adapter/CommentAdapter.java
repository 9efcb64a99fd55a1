/*
 * Binds comment rows: star marks, name, time, text, up to three images and a like checkbox. Each
 * holder owns one like listener, which binding points at the row's comment. A like click is
 * reverted if no comment is bound, or sends the user to login when logged out. Otherwise the new
 * state is stored on the comment and posted to the server. The comment's zan field is the shared
 * state: binding reads it, and the click and the undo step write it. A refused or failed request
 * flips zan back and redraws every row.
 */
package com.melbevik.tourism.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.CommentBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.GlideUtils;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;

import org.json.JSONObject;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {
    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView headIv;
        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        LinearLayout markContainer;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
       /**
        * Created once per holder and given the bound comment on each bind.
        */
       LikeOnClick onClick = new LikeOnClick();
        CheckBox likeNumTv;

        protected ViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.id_item_tucao_iv);
            iv1 = (ImageView) itemView.findViewById(R.id.id_item_tucao_iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.id_item_tucao_iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.id_item_tucao_iv3);
            markContainer = (LinearLayout) itemView.findViewById(R.id.id_item_tucao_mark_container);
            nameTv = (TextView) itemView.findViewById(R.id.id_item_tucao_name);
            contentTv = (TextView) itemView.findViewById(R.id.id_item_tucao_content);
            timeTv = (TextView) itemView.findViewById(R.id.id_item_tucao_time);
            likeNumTv= (CheckBox) itemView.findViewById(R.id.id_item_tucao_like);
            likeNumTv.setOnClickListener(onClick);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemLayoutId(parent, R.layout.item_scenic_details_tucao));
    }

    @Override
    protected void onBindBaseHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ViewHolder viewHolder = (ViewHolder) baseHolder;

        CommentBean bean = getItem(position);
        int i;
        // Shows the first getMark() children of the mark container and hides the rest. With mark 3
        // and five children, children 0 to 2 show and 3 and 4 are hidden. A mark at or above the
        // child count shows them all.
        for (i = 0; i < viewHolder.markContainer.getChildCount(); i++) {
            if (i<bean.getMark()){
                viewHolder.markContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }else {
                viewHolder.markContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
        viewHolder.nameTv.setText(bean.getName());
        viewHolder.timeTv.setText(bean.getCreate_time());
        viewHolder.contentTv.setText(bean.getContent());
        // The like box shows the bound comment's own state, so a recycled row keeps no other's.
        viewHolder.likeNumTv.setChecked(!"0".equals(bean.getZan()));
        viewHolder.onClick.setData(bean);
        // All three image views are hidden first so a recycled row keeps none of its earlier
        // images. Then one view is shown per URL. URLs after the third match no case and are
        // skipped.
        viewHolder.iv1.setVisibility(View.GONE);
        viewHolder.iv2.setVisibility(View.GONE);
        viewHolder.iv3.setVisibility(View.GONE);
        if (bean.getImg()!=null){
            for (i = 0; i < bean.getImg().size(); i++) {
                String imageurl = bean.getImg().get(i);
                switch (i){
                    case 0:
                        viewHolder.iv1.setVisibility(View.VISIBLE);
                        GlideUtils.openImage(viewHolder.iv1.getContext(),imageurl,viewHolder.iv1);
                        break;
                    case 1:
                        viewHolder.iv2.setVisibility(View.VISIBLE);
                        GlideUtils.openImage(viewHolder.iv1.getContext(),imageurl,viewHolder.iv2);
                        break;
                    case 2:
                        viewHolder.iv3.setVisibility(View.VISIBLE);
                        GlideUtils.openImage(viewHolder.iv1.getContext(),imageurl,viewHolder.iv3);
                        break;

                }
            }

        }
    }

    class LikeOnClick implements View.OnClickListener{
        CommentBean item;
        void  setData(CommentBean item){
            this.item=item;
        }

        @Override
        public void onClick(View v) {
            // With no bound comment there is nothing to like, so the checkbox is cleared.
            if(item == null){
                CheckBox likeButton = (CheckBox) v;
                if (likeButton!=null){
                    likeButton.setChecked(false);
                }
            }else if(!PreferfancesUtils.getLoginStatue(v.getContext())){
                CheckBox likeButton = (CheckBox) v;
                if (likeButton!=null){
                    likeButton.setChecked(false);
                }
                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                v.getContext().startActivity(intent);
            }else {
                // When logged in, the checkbox keeps its new state, the comment holds it for
                // later binds, and the request is sent. A failed request undoes it.
                item.setZan(((CheckBox) v).isChecked() ? "1" : "0");
                String userid = PreferfancesUtils.getUserUid(v.getContext());
                postZan(userid,item);
            }
        }
    }
    //实现网络请求,为吐槽点赞
    private void postZan( String userId, final CommentBean item) {

        // An empty user id sends nothing. A refused or failed like is undone on the comment and
        // on screen.
        if(!TextUtils.isEmpty(userId)) {
            // Posts the comment id and user id as body parameters. The same request is sent for
            // checking and unchecking, and no like state is included.
            AndroidNetworking.
                    post(Contact.SCENIC_TUCAO_LIKE).
                    addBodyParameter("id", item.getId()).
                    addBodyParameter("user_id", userId).
                    build().
                    getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logg.i("TAG", "点赞结果:" + response.toString());
                            // Only a reply that JsonUtils.isSuccess accepts keeps the change.
                            if (!JsonUtils.isSuccess(response)) {
                                undoLike(item);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Logg.i("TAG", "点赞结果anError:" + anError.getErrorCode());
                            undoLike(item);
                        }
                    });
        }
    }

    private void undoLike(CommentBean item) {
        // Flips the value back: "0" becomes "1" and anything else becomes "0". If a click stored
        // "1" and the request fails, the value returns to "0". notifyDataSetChanged then rebinds
        // the rows, so the checkbox shows the restored value.
        item.setZan("0".equals(item.getZan()) ? "1" : "0");
        notifyDataSetChanged();
    }
}
