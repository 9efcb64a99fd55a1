/*
 * Sends info and error messages to Logcat.
 */
package com.melbevik.tourism.utils;

import android.util.Log;

/**
 * Logging wrapper over android.util.Log.
 */
public class Logg {
    private static final String TAG = "tourism";

    /**
     * Logs under the shared tag tourism; the two-argument forms take their own tag.
     */
    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
