/*
 * Shell for the four tab screens: it sets a layout holding a content container and a radio group
 * of tab buttons. Subclasses place their own screen in the container with setActivityLayout.
 * Checking a tab starts that tab's activity with no transition, unless this activity is already of
 * that class or a subclass of it. finish also uses no animation, so moving between tabs shows no
 * slide.
 */
package com.melbevik.tourism.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melbevik.tourism.R;
import com.melbevik.tourism.mainactivity.FindActivity;
import com.melbevik.tourism.mainactivity.MainActivity;
import com.melbevik.tourism.mainactivity.ScenicActivity;
import com.melbevik.tourism.mainactivity.UserActivity;

public class BaseMainActivity extends BaseBaseActivity implements RadioGroup.OnCheckedChangeListener {


    protected FrameLayout baseMainActivityContainer;
    protected RadioButton mainBaseMainButton;
    protected RadioButton mainBaseSortButton;
    protected RadioButton mainBaseCarButton;
    protected RadioButton mainBaseUserButton;
    protected RadioGroup mainBaseButtonContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_main_activity_layout);
        // A subclass that overrides initView must call super, otherwise these fields stay null and
        // tab checks are not heard.
        initView();
    }

    protected void initView() {
        baseMainActivityContainer = (FrameLayout) findViewById(R.id.base_main_activity_container);
        mainBaseMainButton = (RadioButton) findViewById(R.id.main_base_main_button);
        mainBaseSortButton = (RadioButton) findViewById(R.id.main_base_sort_button);
        mainBaseCarButton = (RadioButton) findViewById(R.id.main_base_car_button);
        mainBaseUserButton = (RadioButton) findViewById(R.id.main_base_user_button);
        mainBaseButtonContainer = (RadioGroup) findViewById(R.id.main_base_button_container);
        mainBaseButtonContainer.setOnCheckedChangeListener(this);
    }

    protected void setActivityLayout(View contentView) {
        if (baseMainActivityContainer != null) {
            // Old content is removed first so the container holds one screen; before initView has
            // run, the container is null and the call does nothing.
            baseMainActivityContainer.removeAllViews();
            baseMainActivityContainer.addView(contentView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish sets the slide-out pair from BaseBaseActivity; passing 0, 0 afterwards
        // replaces it, so closing a tab has no animation.
        overridePendingTransition(0, 0);
    }

    protected void setActivityLayout(int contentViewId) {
        if (baseMainActivityContainer != null) {
            baseMainActivityContainer.removeAllViews();
            // Inflating with a null root drops the layout params declared on the root element of
            // that layout.
            baseMainActivityContainer.addView(getLayoutInflater().inflate(contentViewId, null));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.main_base_car_button:
                if (!(this instanceof FindActivity)) {
                    // The current activity is not finished here, and 0, 0 replaces the default
                    // slide that startActivity sets.
                    startOrtherActivity(FindActivity.class, 0, 0);
                }
                break;
            case R.id.main_base_main_button:
                if (!(this instanceof MainActivity)) {
                    startOrtherActivity(MainActivity.class, 0, 0);
                }
                break;
            case R.id.main_base_sort_button:
                if (!(this instanceof ScenicActivity)) {
                    startOrtherActivity(ScenicActivity.class, 0, 0);
                }
                break;
            case R.id.main_base_user_button:
                if (!(this instanceof UserActivity)) {
                    startOrtherActivity(UserActivity.class, 0, 0);
                }
                break;
        }
    }

    /**
     * Exact class match, unlike the instanceof checks above: a subclass of cla gives false.
     */
    public boolean isIntance(Class cla) {
        return getClass() == cla;
    }

    protected FrameLayout getContainer() {
        return baseMainActivityContainer;
    }

    /**
     * Both sizes come from the default display in pixels, read at the time of the call.
     */
    public int getWindowHeight(){
        WindowManager wm = this.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    public int getWindowWidth(){
        WindowManager wm = this.getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }
}
