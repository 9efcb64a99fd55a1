// Stand-in for Fast Android Networking's ANError (not served by any registry), written from the
// app's calls: the HTTP status of a failed request, or 0 for a failed connection or unparseable body.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;

    public ANError(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
