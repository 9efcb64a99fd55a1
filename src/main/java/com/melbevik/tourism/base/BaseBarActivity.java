package com.melbevik.tourism.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers shared by every activity. They act on the window only, so they work before
 * or after setContentView.
 */
public abstract class BaseBarActivity extends FragmentActivity {

    /**
     * Lays the content out under a transparent status bar; callers size their own placeholder
     * view to getStatusBarHeight.
     */
    public void hideSystemStatue() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * true = dark status icons (bar turned light), false = light icons.
     */
    public void setDarkStatusIcon(boolean dark) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * A normal (not full-screen) white status bar with dark icons.
     */
    public void setBarWhileTextOrBlackground() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // The platform's status_bar_height dimension, as in BaseFragment; 0 when not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
