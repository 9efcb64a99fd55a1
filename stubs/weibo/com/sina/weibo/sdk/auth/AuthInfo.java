// Stand-in for the Weibo Android SDK's AuthInfo (not served by any registry), written from the app's
// calls: the app key, redirect URL and scope are not used, since sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
