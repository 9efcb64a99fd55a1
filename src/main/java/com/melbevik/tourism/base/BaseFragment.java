/*
 * Reads login, user, city and location values and changes status-bar settings through the host
 * activity. The host must be a BaseBaseActivity, since any other host makes the cast throw
 * ClassCastException. While the fragment is detached, getActivity returns null.
 */
package com.melbevik.tourism.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

public class BaseFragment extends Fragment {

    protected void hideSystemStatue(){
        BaseBaseActivity baseBaseActivity= (BaseBaseActivity) getActivity();
        baseBaseActivity.hideSystemStatue();
    }

    protected void setDarkStatusIcon(boolean b){
        BaseBaseActivity baseBaseActivity= (BaseBaseActivity) getActivity();
        baseBaseActivity.setDarkStatusIcon(b);
    }
    protected String getUserId(){
        BaseBaseActivity baseBaseActivity= (BaseBaseActivity) getActivity();
        // Returns an empty string when the user is not logged in, as BaseBaseActivity.getUserUid
        // does.
        return baseBaseActivity.getUserUid();
    }
    protected String getLocation(){
        BaseBaseActivity baseBaseActivity= (BaseBaseActivity) getActivity();
        return baseBaseActivity.getLocation();
    }
    protected String getCityId(){
        BaseBaseActivity baseBaseActivity= (BaseBaseActivity) getActivity();
        return baseBaseActivity.getCityId();
    }
    protected boolean getLoginStatue(){
        BaseBaseActivity baseBaseActivity= (BaseBaseActivity) getActivity();
        return baseBaseActivity.getLoginStatue();
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform status_bar_height dimension is looked up by name; if it is not found the id
        // is 0 and the height reported is 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected LayoutInflater getLayoutInflater(){
        return LayoutInflater.from(getContext());
    }

    public void onOnResume(){

    }

    public void onOnPause(){

    }
}
