// Stand-in for Fast Android Networking's listener (not served by any registry), written from the
// app's calls: one of the two methods is called on the main thread per request.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
