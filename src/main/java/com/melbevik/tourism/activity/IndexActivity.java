/*
 * Hosts the main screen: a ViewPager of four fragments switched by a bottom RadioGroup, with a
 * start image laid over it until the first location result arrives. onCreate builds the pages,
 * then checks location and storage permissions. Location starts at once if all are granted, or
 * after the permission result comes back. The single AMap result is stored through
 * PreferfancesUtils and passed on to MainFragment. It also posts to mHandler, which hides the
 * start image no sooner than MIN_TIME after location began. Resume and pause are passed on to all
 * four fragments.
 */
package com.melbevik.tourism.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.FlowFragmentAdapter;
import com.melbevik.tourism.base.BaseBaseActivity;
import com.melbevik.tourism.fragment.FindFragment;
import com.melbevik.tourism.fragment.MainFragment;
import com.melbevik.tourism.fragment.ScenicFragment;
import com.melbevik.tourism.fragment.UserFragment;
import com.melbevik.tourism.runtimepermissions.PermissionsManager;
import com.melbevik.tourism.runtimepermissions.PermissionsResultAction;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseBaseActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener, View.OnClickListener {

    private ViewPager mVp;
    private MainFragment mainFragment;
    private ScenicFragment scenicFragment;
    private FindFragment findFragment;
    private UserFragment userFragment;
    /**
     * Created in initMap and released in onDestroy; it stays null if initMap has not run, which
     * the null check in onDestroy covers.
     */
    public AMapLocationClient mLocationClient = null;
    private View startImage;
    /**
     * Shortest time, in milliseconds, that the start image stays up, counted from preTime.
     */
    private static final long MIN_TIME = 3000;
    /**
     * Set when location starts in initMap; onLocationChanged measures the elapsed time from this
     * value.
     */
    private long preTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemStatue();
        setContentView(R.layout.activity_layout_index);
        startImage = findViewById(R.id.id_index_start_image);
        // With a click listener set, the start image consumes taps, so touches on it do not reach
        // the pages beneath; onClick itself does nothing.
        startImage.setOnClickListener(this);
        mVp = findViewById(R.id.id_activity_viewpager);
        //设置缓存页面为4页
        mVp.setOffscreenPageLimit(4);
        mainFragment = new MainFragment();
        scenicFragment = new ScenicFragment();
        findFragment = new FindFragment();
        userFragment = new UserFragment();
        // List order fixes the page indexes: 0 main, 1 scenic, 2 find, 3 user; onCheckedChanged
        // relies on these numbers.
        List<Fragment> list = new ArrayList<>();
        list.add(mainFragment);
        list.add(scenicFragment);
        list.add(findFragment);
        list.add(userFragment);
        FlowFragmentAdapter adapter = new FlowFragmentAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
        RadioGroup radioGroup = findViewById(R.id.main_base_button_container);
        radioGroup.setOnCheckedChangeListener(this);
        jiancequanxian();
    }

    /**
     * 请求全部权限的方法
     */
    private void opallquanxian() {
        // Asks PermissionsManager for every permission declared in the manifest that is not yet
        // granted; the granted and denied callbacks take no action.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {

            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Each button maps to a page index from onCreate and a status-icon setting: car goes to
        // page 2 with FindFragment's static flag, main to 0 with MainFragment's flag, sort to 1
        // with true, user to 3 with false. Passing false to setCurrentItem switches pages without
        // the slide animation. Any other id changes nothing.
        switch (checkedId) {
            case R.id.main_base_car_button:
                setDarkStatusIcon(FindFragment.isStatueBark);
                mVp.setCurrentItem(2, false);
                break;
            case R.id.main_base_main_button:
                mVp.setCurrentItem(0, false);
                setDarkStatusIcon(MainFragment.isStatueBar_Main);
                break;
            case R.id.main_base_sort_button:
                setDarkStatusIcon(true);
                mVp.setCurrentItem(1, false);
                break;
            case R.id.main_base_user_button:
                setDarkStatusIcon(false);
                mVp.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume on to every page, not just the visible one, because the pager keeps all
        // four alive.
        if (mainFragment != null) {
            mainFragment.onOnResume();
        }
        if (scenicFragment != null) {
            scenicFragment.onOnResume();
        }
        if (findFragment != null) {
            findFragment.onOnResume();
        }
        if (userFragment != null) {
            userFragment.onOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainFragment != null) {
            mainFragment.onOnPause();
        }
        if (scenicFragment != null) {
            scenicFragment.onOnPause();
        }
        if (findFragment != null) {
            findFragment.onOnPause();
        }
        if (userFragment != null) {
            userFragment.onOnPause();
        }
    }


    private void initMap() {
        // Taken before the client starts, so the start image's minimum time covers the whole wait
        // for a result.
        preTime = System.currentTimeMillis();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // Together with setOnceLocation, this asks for a single result delivered to
        // onLocationChanged.
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private void jiancequanxian() {
        // Location starts here only when all five permissions in isPermission are granted;
        // otherwise it waits for onRequestPermissionsResult.
        if (!isPermission()) {
            openpermission();
        } else {
            initMap();
        }
    }

    /**
     * 判断定位权限判断方法
     */
    private boolean isPermission() {
        // Returns true only when all five are granted; READ_PHONE_STATE, which openpermission also
        // requests, is not part of this check.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开定位权限方法
     */
    private void openpermission() {
        // Request code 10 is the value onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        }, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored; for code 10 both branches call initMap.
        if (requestCode == 10) {
            if (isPermission()) {
                initMap();
            } else {
                //未全部授权时也开始定位
                initMap();
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Example: a fix 1200 ms after preTime gives delay = 1800, so the image hides 1800 ms later.
        // After 3000 ms it hides at once. The image is hidden even when aMapLocation is null.
        long now = System.currentTimeMillis();
        //启动图至少显示MIN_TIME毫秒
        if (now - preTime > MIN_TIME) {
            mHandler.sendEmptyMessage(1);
        } else {
            long delay = MIN_TIME - (now - preTime);
            mHandler.sendEmptyMessageDelayed(1, Math.abs(delay));
        }
        // A null result skips both storage and the MainFragment call; a non-null one notifies
        // MainFragment whatever its error code.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // Only a zero error code overwrites the saved location, stored as strings with
                // longitude first, then latitude.
                PreferfancesUtils.putLocation(this, String.valueOf(longitude), String.valueOf(latitude));
                Logg.i("TAG", "定位:" + longitude + "," + latitude);
                if (mainFragment != null) {
                    mainFragment.onLocation();
                }
            } else {
                Logg.i("TAG", "定位失败");
                if (mainFragment != null) {
                    mainFragment.onLocation();
                }
            }
        }
    }

    /**
     * Built during field setup on the main thread, so it runs on the main looper and may touch
     * views. Any message hides the start image, whatever its what value; this handler is the only
     * place that hides it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (startImage != null) {
                startImage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client ends with the screen and lets go of it as its listener.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

}
