// Stand-in for the Weibo Android SDK's WbAuthListener (not served by any registry), written from the
// app's calls: the outcome of an authorisation.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
