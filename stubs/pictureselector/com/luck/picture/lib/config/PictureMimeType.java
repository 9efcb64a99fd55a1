// Stand-in for PictureSelector 2.x's PictureMimeType (not served by any registry), written from the
// app's calls: the gallery kind asked for (images only).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
