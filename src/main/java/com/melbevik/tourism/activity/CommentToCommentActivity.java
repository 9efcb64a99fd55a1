/*
 * Posts a reply through the GUILE_REPLY endpoint and reports the outcome in a dialog. initView
 * reads the target id, the name and id of the one being answered, and a TYPE flag from the intent;
 * the name becomes an @ hint in the text box. Clicking send checks the trimmed text and calls
 * postCommentGuide, which adds pid only when the flag is false. On success the screen closes once
 * the dialog is closed; on failure it stays open.
 */
package com.melbevik.tourism.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.CommomDialog;

import org.json.JSONObject;

public class CommentToCommentActivity extends BaseActivity {

    /**
     * Intent extra key for the boolean flag. The flag defaults to false when the extra is absent,
     * and then the request includes pid.
     */
    public static final String TYPE = "com.gh.comment_to_comment";
    private EditText comtentEditText;
    private String id, call_name, call_id;
    private boolean isGuideComment = false; //判断是攻略还是评论

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_comment_to_comment);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.huifu);
        isGuideComment = getIntent().getBooleanExtra(CommentToCommentActivity.TYPE, false);
        id = getIntent().getStringExtra("id");
        call_name = getIntent().getStringExtra("call_name");
        call_id = getIntent().getStringExtra("call_id");
        comtentEditText = findViewById(R.id.id_comment_to_comment_post_edittext_content);
        findViewById(R.id.id_comment_to_comment_post_scend).setOnClickListener(this);
        // The @ hint is set only when a non-empty name was passed; otherwise the layout's own hint
        // stays.
        if (!TextUtils.isEmpty(call_name) && !"".equals(call_name)) {
            comtentEditText.setHint("@".concat(call_name));
        }
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_comment_to_comment_post_scend:
                String content = comtentEditText.getText().toString().trim();
                // Whitespace-only text is refused with a message rather than sent.
                if (!TextUtils.isEmpty(content) && !"".equals(content)) {
                    postCommentGuide(content);
                } else {
                    showMessage(R.string.xinxibuwanzheng);
                }
                break;
        }
    }

    private void postComment(String content) {
    }

    private void postCommentGuide(String content) {
        ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.post(Contact.GUILE_REPLY)
                .addBodyParameter("user_id", getUserUid())
                .addBodyParameter("mutual_id", id)
                .addBodyParameter("reply_content", content);
        // With the flag false, call_id goes out as pid. With the flag true, only the user id,
        // target id and reply text are sent.
        if (!isGuideComment) {
            postRequestBuilder.addBodyParameter("pid", call_id);
        }
        postRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                dissLoading();
                if (JsonUtils.isSuccess(response)) {
                    // The close callback calls finish whatever the confirm value is, and the
                    // cancel button is hidden, so closing this dialog always ends the screen.
                    new CommomDialog(CommentToCommentActivity.this, R.style.dialog, getString(R.string.huifuchenggong), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            finish();
                        }
                    }).setHideCancelButton().show();
                } else {
                    // A rejected reply and a network error show the same dialog, and neither one
                    // finishes the activity.
                    new CommomDialog(CommentToCommentActivity.this, R.style.dialog, getString(R.string.huifushibaiqingjianchawangluo)).setHideCancelButton().show();
                }
                Logg.i("回复结果:" + response.toString());
            }

            @Override
            public void onError(ANError anError) {
                dissLoading();
                new CommomDialog(CommentToCommentActivity.this, R.style.dialog, getString(R.string.huifushibaiqingjianchawangluo)).setHideCancelButton().show();
                Logg.i("回复结果anError:" + anError.getErrorCode());
            }
        });
        showLoading();
    }

    @Override
    protected void getData() {

    }
}
