// Stand-in for the Weibo Android SDK's SsoHandler (not served by any registry), written from the app's
// calls: Weibo sign-in is not rebuilt, so every authorisation fails at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("Weibo sign-in is not available"));
    }

    /** No SSO activity is ever started, so there is no result to handle. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
