package com.melbevik.tourism.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image url or local file path into an ImageView with Glide. A null or empty url
 * clears the view.
 */
public class GlideUtils {

    public static void openImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Avatars are shown without the cross-fade.
     */
    public static void openHeadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
