// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by any registry), written from the
// app's calls: opens the platform image picker and turns its result into LocalMedia with file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** Kept by forResult: the app context, the preselected items and the limit for the result. */
    static Context context;
    static List<LocalMedia> selected = new ArrayList<>();
    static int max;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The whole selection: the preselected items followed by the picked images, at most maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            Uri uri = clip.getItemAt(i).getUri();
            if (uri != null && !uris.contains(uri)) {
                uris.add(uri);
            }
        }
        List<LocalMedia> result = new ArrayList<>(selected);
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    /** A file: uri gives its path; other uris are copied into the cache dir. */
    private static String toPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            Log.w("PictureSelector", "cannot copy " + uri, e);
            return null;
        }
    }
}
