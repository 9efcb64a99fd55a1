package com.melbevik.tourism.runtimepermissions;

/**
 * Result of a PermissionsManager request: onGranted when every permission is held, onDenied for
 * a refused one.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
