// Stand-in for PictureSelector 2.x's PictureSelectionModel (not served by any registry), written from
// the app's calls: the picker options and the start of the platform image picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private int maxSelectNum = 9;
    private List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Items already chosen; they stay at the head of the returned selection. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            this.selectionMedia = selectionMedia;
        }
        return this;
    }

    /** Opens the platform picker for images; several may be picked when more than one is still free. */
    public void forResult(int requestCode) {
        PictureSelector.context = activity.getApplicationContext();
        PictureSelector.selected = new ArrayList<>(selectionMedia);
        PictureSelector.max = maxSelectNum;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum - selectionMedia.size() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
