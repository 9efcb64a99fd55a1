// Stand-in for the Weibo Android SDK (not served by any registry), written from the app's calls:
// Weibo sign-in is not rebuilt, so installing does nothing.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
