/*
 * Shows one post with its images and comments, and routes the user to reply screens. initView
 * takes the post id from the "data" extra. Once views are bound, onResume calls getData, so the
 * post is fetched on first show and again each time the screen returns. setdata spreads the parsed
 * TieZiDetailsBean over the text fields, setImages and setComment. The comment button and each
 * comment's reply view send logged-out users to LoginActivity; otherwise they open
 * CommentToCommentActivity with this post id.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.CommentPostBean;
import com.melbevik.tourism.bean.TieZiDetailsBean;
import com.melbevik.tourism.bean.TutorialImageBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.DensityUtil;
import com.melbevik.tourism.utils.GlideUtils;
import com.melbevik.tourism.utils.GsonUtils;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;

import java.util.List;

import org.json.JSONObject;

/**
 * @function:帖子详情
 */
public class TutorialDetailsActivity extends BaseActivity {

    /**
     * Post id from the "data" extra; it is sent to the details endpoint and forwarded as "id" to
     * the reply screen.
     */
    private String id;
    private TextView titleTv;
    private TextView timeTv;
    private TextView contentTv;
    private LinearLayout imageContainer;
    private LinearLayout commentContainer;
    private View moreView;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_tutorial_details);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.tiezixiangqing);
        id = getIntent().getStringExtra("data");
        timeTv = (TextView) findViewById(R.id.id_tutorial_details_time);
        titleTv = (TextView) findViewById(R.id.id_tutorial_details_title);
        moreView = findViewById(R.id.id_tutorial_details_more);
        contentTv = (TextView) findViewById(R.id.id_tutorial_details_content);
        imageContainer = (LinearLayout) findViewById(R.id.id_tutorial_details_images_content);
        findViewById(R.id.id_tutorial_details_comment).setOnClickListener(this);
        commentContainer = (LinearLayout) findViewById(R.id.id_tutorial_details_comment_container);

        moreView.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.id_tutorial_details_comment: {
                if (!getLoginStatue()) {
                    Intent intent = new Intent(TutorialDetailsActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TutorialDetailsActivity.this, CommentToCommentActivity.class);
                    intent.putExtra("id", id);
                    // This flag marks a reply to the post itself, whereas CommentOnClick sends
                    // call_id and call_name for one comment.
                    intent.putExtra("com.gh.comment_to_comment", true);
                    startActivity(intent);
                }
                break;
            }
            case R.id.id_tutorial_details_more: {
                Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // titleTv is only assigned in initView, so this guard skips the fetch if views are not yet
        // bound; after that, every resume refetches.
        if (titleTv != null)
            getData();
    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.TIEZI_DETAILS)
                .addBodyParameter("id", id) //帖子ID
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dissLoading();
                        Logg.i("帖子详情:" + response.toString());
                        // No status check is made here; setdata treats a null parse result as a
                        // network error.
                        TieZiDetailsBean detailsBean = GsonUtils.fromJson(JsonUtils.getData(response), TieZiDetailsBean.class);
                        setdata(detailsBean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        dissLoading();
                        Logg.i("帖子详情:" + anError.getErrorCode());
                    }
                });
        // The indicator is shown after the request is queued, and both callbacks dismiss it, so it
        // closes on success and on failure.
        showLoading();
    }

    private void setdata(TieZiDetailsBean detailsBean) {
        if (detailsBean == null) {
            showMessage(R.string.wangluoyichang);
        } else {
            titleTv.setText(detailsBean.getProblem());
            timeTv.setText(detailsBean.getCreate_time());
            contentTv.setText(detailsBean.getContent());
            setImages(detailsBean);
            setComment(detailsBean);
        }
    }

    private void setComment(TieZiDetailsBean detailsBean) {
        // Clearing first matters because onResume refetches; without it, each return to the screen
        // would append another copy of every comment.
        commentContainer.removeAllViews();
        List<CommentPostBean> comment = detailsBean.getComment();
        // A null or empty list hides both the container and the more link.
        if (comment == null) {
            commentContainer.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else if (comment.size() == 0) {
            commentContainer.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else {
            commentContainer.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            for (CommentPostBean bean : comment) {
                // The row is inflated against the container but not attached, so it gets the
                // container's layout params. setCommentData adds it only for a non-null bean, so
                // null entries leave no blank row.
                setCommentData(bean, getLayoutInflater().inflate(R.layout.item_layout_comment, commentContainer, false));
            }
        }
    }

    private void setCommentData(CommentPostBean bean, View inflate) {
        if (bean != null) {
            ImageView iv = (ImageView) inflate.findViewById(R.id.id_comment_item_iv);
            TextView nameTv = (TextView) inflate.findViewById(R.id.id_comment_item_name);
            TextView timeTv = (TextView) inflate.findViewById(R.id.id_comment_item_time);
            TextView contentTv = (TextView) inflate.findViewById(R.id.id_comment_item_content);
            View commentView = inflate.findViewById(R.id.id_comment_item_comment);
            nameTv.setText(bean.getName());
            timeTv.setText(bean.getCreate_time());
            contentTv.setText(bean.getReply_content());
            // Each row gets its own listener holding its own bean, so a tap replies to that
            // comment.
            CommentOnClick onclick = new CommentOnClick(bean);
            commentView.setOnClickListener(onclick);
            commentContainer.addView(inflate);
        }
    }

    /**
     * Listener for one comment's reply view; as an inner class it reads the activity's post id and
     * login state directly.
     */
    class CommentOnClick implements View.OnClickListener {
        CommentPostBean bean;

        CommentOnClick(CommentPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            if (bean != null) {
                if (!getLoginStatue()) {
                    Intent intent = new Intent(TutorialDetailsActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TutorialDetailsActivity.this, CommentToCommentActivity.class);
                    intent.putExtra("id", id);
                    // call_id and call_name identify the comment being answered, alongside the
                    // post id.
                    intent.putExtra("call_id", bean.getReply_id());
                    intent.putExtra("call_name", bean.getName());
                    startActivity(intent);
                }
            }

        }
    }

    private void setImages(TieZiDetailsBean bean) {
        // Cleared because each resume rebuilds the images. An empty list leaves the container
        // visible with no children; only a null list hides it.
        imageContainer.removeAllViews();
        List<TutorialImageBean> imglist = bean.getImglist();
        if (imglist != null) {
            imageContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < imglist.size(); i++) {
                TutorialImageBean imageBean = imglist.get(i);
                String s = imageBean.getImg();
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Wrapping the params keeps full width and content height while adding a 10dp top
                // margin, converted to pixels by DensityUtil.dip2px.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                marginLayoutParams.topMargin = DensityUtil.dip2px(this, 10f);
                imageView.setLayoutParams(marginLayoutParams);
                imageContainer.addView(imageView);
                // Views are added in list order before GlideUtils.openImage loads each URL, so the
                // image order follows the list even if loads finish out of order.
                GlideUtils.openImage(this, s, imageView);
            }
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }
}
