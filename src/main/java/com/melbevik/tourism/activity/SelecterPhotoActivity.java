/*
 * Opens the PictureSelector image gallery as soon as it is created, with request code 188, the
 * same code ScendActivity matches in onActivityResult; it sets no layout of its own.
 */
package com.melbevik.tourism.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

public class SelecterPhotoActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .forResult(188);
    }
}
