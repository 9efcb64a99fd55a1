/*
 * Lets the user publish a post made of a category from the spinner, a title, body text and up to
 * photoMaxNum images, sent as one multipart upload. Picking photos is driven by a broadcast whose
 * action is SCEND_SELECTER_PHOTO, the same string handed to the grid adapter. The receiver for it
 * is registered in onResume and removed in onPause, so only a foreground screen reacts. It opens
 * the PictureSelector gallery, and onActivityResult stores the chosen images in selectList and
 * pushes them to the grid. On submit, scendData validates the form and scendImage appends one file
 * part per image. A success dialog finishes the activity when it is closed.
 */
package com.melbevik.tourism.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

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
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.CommomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScendActivity extends BaseActivity {

    /**
     * Used both as the grid adapter's argument and as the receiver's IntentFilter action, so the
     * two must stay the same string.
     */
    public static final String SCEND_SELECTER_PHOTO = "com.gh.scend_selecter_photo" ;

    private SelecterPhotoGridViewAdapter adapter ;
    /**
     * The same limit is given to the grid adapter and to the gallery's maxSelectNum, so both
     * enforce nine images.
     */
    private int photoMaxNum = 9 ;
    /**
     * Prefix for the multipart file names; scendImage appends a 1-based index, giving myfile1,
     * myfile2 and so on.
     */
    private String fileName = "myfile" ;

    private GridView mgridView ;
    private Spinner typeSpinner ;
    private EditText titleEditText ;
    private EditText contentEditText ;
    /**
     * Stays null until the first gallery result; scendImage treats null like an empty list and
     * sends zero images.
     */
    private List<LocalMedia> selectList ;//图片地址
    private ArrayAdapter<String> shaixuanAdapter;

    /**
     * Set in initView; when the spinner's selected text equals it, scendData refuses to upload and
     * shows the same string as a prompt.
     */
    private String defaultTypeSpinner ;


    private String userId = "9" ;

    private String city_id = "0";

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_scend);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.fabu);
        typeSpinner = (Spinner) findViewById(R.id.id_scend_spinner);
        mgridView = (GridView) findViewById(R.id.id_scend_gridview_image);
        titleEditText = (EditText) findViewById(R.id.id_scend_edittext_title);
        findViewById(R.id.id_scend_scend).setOnClickListener(this);
        contentEditText = (EditText) findViewById(R.id.id_scend_edittext_content);
        initTypeSpinner();
        adapter = new SelecterPhotoGridViewAdapter(photoMaxNum, SCEND_SELECTER_PHOTO);
        mgridView.setAdapter(adapter);
        // Loaded in initView, before any click can reach scendData, which compares against it.
        defaultTypeSpinner = getString(R.string.qingxuanzefenlei) ;
    }

    /**
     * Copies the type_array resource into a list and binds it to the spinner with the custom item
     * layout.
     */
    private void initTypeSpinner() {
        String[] stringArray = getResources().getStringArray(R.array.type_array);
        List<String> list = new ArrayList<String>();
        for (int i = 0 ; i < stringArray.length ; i ++ ) {
            list.add(stringArray[i]);
        }
        shaixuanAdapter = new ArrayAdapter<String>(typeSpinner.getContext(), R.layout.item_scend_layout_spinner, list);
        typeSpinner.setAdapter(shaixuanAdapter);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_scend_scend:
                scendData();
                break;
        }
    }

    @Override
    protected void getData() {
    }

    private void scendData() {
        String typeStr = (String) typeSpinner.getSelectedItem() ;
        // The selected label must differ from the prompt text before anything else is checked.
        if (defaultTypeSpinner.equals(typeStr)) {
            showMessage(R.string.qingxuanzefenlei);
        } else {
            // FindBean.getStatue turns the visible label into the numeric code sent as the status
            // field.
            int typeCode = FindBean.getStatue(this, typeStr);
            String titleStr = titleEditText.getText().toString().trim() ;
            String contentStr = contentEditText.getText().toString().trim() ;

            // Both fields are trimmed first, so a title or body made only of spaces counts as
            // empty.
            if (TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(contentStr)) {
                showMessage(R.string.xinxibuwanzheng);
            } else {
                // The loading indicator is closed by dissLoading in both onResponse and onError.
                showLoading();
                ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(Contact.SCEND_FIND_LIST)
                        .addMultipartParameter("status",""+typeCode)
                        .addMultipartParameter("problem",titleStr)
                        .addMultipartParameter("content",contentStr)
                        .addMultipartParameter("user_id",getUserUid())
                        .addMultipartParameter("city_id",getCityId());
                        // scendImage adds parts to the same builder and returns it, so the chain
                        // continues with build and the request.
                        scendImage(multiPartBuilder)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                dissLoading();
                                Logg.i("上传帖子：" + response.toString());
                                // Whether the post was accepted is decided by JsonUtils.isSuccess;
                                // the success dialog's close listener finishes the activity
                                // whatever confirm is.
                                if (JsonUtils.isSuccess(response)) {
                                    new CommomDialog(ScendActivity.this, R.style.dialog, getString(R.string.shangchuanchenggong), new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            finish();
                                        }
                                    }).setHideCancelButton().show();
                                } else {
                                    // On failure the form is kept as it was, so the user can
                                    // submit again.
                                    new CommomDialog(ScendActivity.this, R.style.dialog, getString(R.string.shangchuanshibai)).setHideCancelButton().show();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                dissLoading();
                                Logg.i("上传帖子错误：" + anError.getErrorCode());
                                new CommomDialog(ScendActivity.this, R.style.dialog, getString(R.string.shangchuanshibai)).setHideCancelButton().show();
                            }
                        });
            }
        }
    }

    /**
     * 设置文件集合
     * @param multiPartBuilder
     */
    private ANRequest.MultiPartBuilder scendImage(ANRequest.MultiPartBuilder multiPartBuilder) {
        // The num field always matches the number of file parts: zero for a null or empty list,
        // otherwise the list size.
        if (selectList == null) {
            multiPartBuilder.addMultipartParameter("num","0");
        } else {
            if (selectList.size() == 0) {
                multiPartBuilder.addMultipartParameter("num","0");
            } else {
                multiPartBuilder.addMultipartParameter("num",""+selectList.size());
                for (int i = 0 ; i < selectList.size() ; i ++) {
                    String compressPath = selectList.get(i).getPath();
                    // For three picked images this sends num "3" and parts myfile1, myfile2 and
                    // myfile3, each a File built from that item's getPath.
                    multiPartBuilder.addMultipartFile(fileName + (i+1),new File(compressPath));
                }
            }
        }
        return multiPartBuilder ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery returns a result other than RESULT_OK, which leaves the previous
        // selection unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 188:
                    // The returned list replaces the old one rather than adding to it; because the
                    // gallery was opened with selectionMedia(selectList), earlier picks arrive
                    // preselected in it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(selectList);
                    break ;
                default:break;
            }
        }
    }

    private SelecterPhotoBroadCastReciver reciver ;
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and unregistered in onPause, so
        // registrations never stack.
        reciver = new SelecterPhotoBroadCastReciver() ;
        IntentFilter intentFilter = new IntentFilter(SCEND_SELECTER_PHOTO);
        registerReceiver(reciver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    class SelecterPhotoBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing the current selection lets the gallery show what is already picked, and
            // maxSelectNum caps the total, not just the new picks.
            PictureSelector.create(ScendActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(photoMaxNum)
                    .selectionMedia(selectList)
                    .forResult(188);
        }
    }
}
