// Stand-in for Fast Android Networking's ANRequest (not served by any registry), written from the
// app's calls: runs the request on OkHttp's threads and reports to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds OkHttp requests from the three builders and runs them through getAsJSONObject, which
 * posts each answer or error to the main thread; unlike Fast Android Networking, whose builders
 * also accept headers, tags, priorities and query or path parameters, these builders accept only
 * what is shown.
 */
public class ANRequest {
    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    /** A non-2xx status (its code), a failed connection or a body that is no JSON object (code 0) goes to onError. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(0, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx answer keeps only its status code here; the library's ANError
                        // also carries the response body.
                        deliver(listener, null, new ANError(response.code(), null));
                    } else {
                        deliver(listener, new JSONObject(body), null);
                    }
                } catch (IOException | JSONException e) {
                    deliver(listener, null, new ANError(0, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject response, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(response);
                }
            }
        });
    }

    /** Form-urlencoded POST. */
    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** A null value is not sent (the parameter is left out). */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (value != null) {
                form.add(key, value);
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    /** GET of the bare URL. */
    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).get().build());
        }
    }

    /** multipart/form-data POST with text fields and files. */
    public static class MultiPartBuilder {
        private final String url;
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            body.addFormDataPart(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            body.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(body.build()).build());
        }
    }
}
