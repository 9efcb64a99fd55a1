// Stand-in for the Weibo Android SDK's AccessTokenKeeper (not served by any registry), written from the
// app's calls: there is never a token to keep, so nothing is written.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
    }
}
