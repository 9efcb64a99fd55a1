package com.melbevik.tourism.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A plain stand-in for in-app navigation: hands the route to the device's map app and closes.
 * Extra "location" = {startLat, startLng, endLat, endLng}; the geo URI is centred on the start
 * and asks for the end point.
 */
public class DaoHangActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] location = getIntent().getStringArrayExtra("location");
        Uri uri = Uri.parse("geo:" + location[0] + "," + location[1]
                + "?q=" + location[2] + "," + location[3]);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No map app on the device: nothing to hand the route to.
        }
        finish();
    }
}
