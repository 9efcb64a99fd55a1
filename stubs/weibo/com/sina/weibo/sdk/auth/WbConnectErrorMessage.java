// Stand-in for the Weibo Android SDK's WbConnectErrorMessage (not served by any registry), written from
// the app's calls: why an authorisation failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
