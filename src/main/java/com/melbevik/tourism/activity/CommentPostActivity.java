/*
 * Composes a comment with optional photos and uploads it as a multipart form. The photo grid
 * adapter gets the same action string that a receiver listens for while the activity is resumed.
 * When that broadcast arrives, the receiver opens the image picker, capped at maxPhotoNum and
 * preloaded with the current selection. The picker's result comes back through onActivityResult
 * under request code 188 and replaces both selectList and the grid contents. postComment then
 * sends the text, the image count and each selected file.
 */
package com.melbevik.tourism.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.SelecterPhotoGridViewAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class CommentPostActivity extends BaseActivity {
    /**
     * Action shared by the grid adapter and the receiver's IntentFilter; the two must use the same
     * value.
     */
    public final static String COMMENT_SELECTER_PHOTO = "com.gh.comment_selecter_photo";
    private SelecterPhotoGridViewAdapter adapter;
    private SelecterPhotoBroadCastReciver reciver;
    /**
     * Null until the first picker result arrives; postComment treats null as zero images.
     */
    private List<LocalMedia> selectList;
    /**
     * Used as the limit for both the grid adapter and the picker, so the two stay in step.
     */
    private int maxPhotoNum = 3;
    private EditText contentEditText;
    private String id;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_comment_post);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.tucao);
        id = getIntent().getStringExtra("id");
        GridView myPhotoGd = findViewById(R.id.id_comment_post_gridview_image);
        adapter = new SelecterPhotoGridViewAdapter(maxPhotoNum, COMMENT_SELECTER_PHOTO);
        myPhotoGd.setAdapter(adapter);
        contentEditText = findViewById(R.id.id_comment_post_edittext_content);
        findViewById(R.id.id_comment_post_scend).setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_comment_post_scend:
                postComment();
                break;
        }
    }

    private void postComment() {
        // Trimmed first, so blank or whitespace-only input sends nothing and shows no message.
        String contentStr = contentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(contentStr)) {
            ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(Contact.SCENIC_TUCAO_POST)
                    .addMultipartParameter("user_id", getUserUid())
                    .addMultipartParameter("spot_id", id)
                    .addMultipartParameter("content", contentStr)
                    .addMultipartParameter("mark", "0");
            // The server gets an explicit count. With two photos, num is "2" and the files go out
            // as myfile1 and myfile2.
            int imageNum = 0;
            if (selectList != null) {
                imageNum = selectList.size();
            }
            multiPartBuilder.addMultipartParameter("num", String.valueOf(imageNum));
            if (selectList != null) {
                // File part names count from 1 (myfile1 to myfileN), and N matches the num field
                // sent above.
                String filename = "myfile";
                for (int i = 0; i < selectList.size(); i++) {
                    String path = selectList.get(i).getPath();
                    multiPartBuilder.addMultipartFile(filename + (i + 1), new File(path));
                }
            }
            multiPartBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    dissLoading();
                    Logg.i("TAG", "吐槽提交成功:" + response.toString());
                    // On a rejected reply the server's own message is shown instead of a fixed
                    // string, and the screen stays open.
                    if (JsonUtils.isSuccess(response)) {
                        showMessage(R.string.punlunchenggong);
                        finish();
                        // Runs right after finish so the closing uses the fade animations instead
                        // of the default transition.
                        overridePendingTransition(R.anim.activity_alpha_in_anim, R.anim.activity_alpha_out_anim);
                    } else {
                        showMessage(JsonUtils.getMessage(response));
                    }
                }

                @Override
                public void onError(ANError anError) {
                    dissLoading();
                    showMessage(R.string.pinlunshibai);
                    Logg.i("TAG", "吐槽提交anError:" + anError.getErrorCode());
                }
            });
            showLoading();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Must equal the request code passed to forResult in the receiver.
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(selectList);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and unregistered in onPause, so the picker
        // can only be opened while this screen is in the foreground.
        reciver = new SelecterPhotoBroadCastReciver();
        IntentFilter intentFilter = new IntentFilter(COMMENT_SELECTER_PHOTO);
        registerReceiver(reciver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    /**
     * The incoming intent's contents are not read; any broadcast with the action opens the picker.
     */
    class SelecterPhotoBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PictureSelector.create(CommentPostActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxPhotoNum)
                    .selectionMedia(selectList)
                    .forResult(188);
        }
    }
}
