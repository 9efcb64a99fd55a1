/*
 * Initializes the AndroidNetworking library with the application context when the app process
 * starts, before any activity is created.
 */
package com.melbevik.tourism.base;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidNetworking.initialize(getApplicationContext());
    }
}
