package com.melbevik.tourism.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the manifest's permissions that are not yet granted. The action hears onGranted when
 * nothing is missing; the user's answer to a request goes to the activity's
 * onRequestPermissionsResult.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
        }
    }
}
