/*
 * Lets the user choose up to three images on a feedback screen, using the shared photo-grid
 * adapter and the image picker. The grid adapter gets SELECTER_PHOTO, and a receiver registered
 * for that action between onResume and onPause opens the picker with the current selection. The
 * picker's result returns through onActivityResult under request code 188, which stores it in
 * selectList and refreshes the grid.
 */
package com.melbevik.tourism.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.SelecterPhotoGridViewAdapter;
import com.melbevik.tourism.base.BaseActivity;

import java.util.List;

public class FeedBackActivity extends BaseActivity {
    /**
     * This action string differs from the comment screen's, so each screen's receiver reacts only
     * to its own grid.
     */
    public final static String SELECTER_PHOTO = "com.gh.feedback_selecter_photo";
    private SelecterPhotoGridViewAdapter adapter;
    private SelecterPhotoBroadCastReciver reciver;
    private List<LocalMedia> selectList;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_feedback);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.yijianfankui);
        GridView myPhotoGd = findViewById(R.id.id_feed_back_gridview_image);
        // The limit 3 appears here and again in the picker call; both must change together.
        adapter = new SelecterPhotoGridViewAdapter(3, SELECTER_PHOTO);
        myPhotoGd.setAdapter(adapter);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick arriving with code 188 replaces the selection; a cancel keeps the
        // old one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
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
        // Registered on each resume and unregistered in onPause, so the picker opens only while
        // this screen is in front.
        reciver = new SelecterPhotoBroadCastReciver();
        IntentFilter intentFilter = new IntentFilter(SELECTER_PHOTO);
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
     * Passes the existing selection to the picker, so earlier choices show up already selected.
     */
    class SelecterPhotoBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PictureSelector.create(FeedBackActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3)
                    .selectionMedia(selectList)
                    .forResult(188);
        }
    }
}
