// Stand-in for Fast Android Networking (not served by any registry), written from the app's calls:
// entry points for POST (form), GET and multipart upload requests, sent with OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient client = new OkHttpClient();

    /** Starts a fresh client; the context is not needed by this stand-in. */
    public static void initialize(Context context) {
        client = new OkHttpClient();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
