// Stand-in for the Weibo Android SDK's Oauth2AccessToken (not served by any registry), written from the
// app's calls: no token is ever issued, so a session is never valid.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    public boolean isSessionValid() {
        return false;
    }
}
