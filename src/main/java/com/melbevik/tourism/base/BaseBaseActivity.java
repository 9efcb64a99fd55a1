/*
 * Adds slide transitions to starting and finishing screens and reads login, user, city and
 * location values through PreferfancesUtils. Activity.startActivity(Intent) passes on to
 * startActivity(Intent, Bundle), so the default slide set there applies to every start. The
 * variants taking two animation ids replace that slide afterwards.
 */
package com.melbevik.tourism.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melbevik.tourism.R;
import com.melbevik.tourism.utils.PreferfancesUtils;

public abstract class BaseBaseActivity extends BaseBarActivity {
    protected void startOrtherActivity(Class activity){
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void startOrtherActivity(Class activity,int inAnim,int outAnim){
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        overridePendingTransition(inAnim,outAnim);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_translate_in_anim,R.anim.activity_translate_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_translate_in_anim, R.anim.activity_finish_translate_out_anim);
    }

    protected void finish(int inAnim,int outAnim){
        finish();
        // finish() has already set the default finish pair; this second call replaces it with the
        // given animations.
        overridePendingTransition(inAnim,outAnim);
    }

    protected String getCityId(){
        return PreferfancesUtils.getCityId(this);
    }

    protected String getUserUid(){
        // Logged-out users get an empty string rather than any stored uid.
        return getLoginStatue() ? PreferfancesUtils.getUserUid(this) : "";
    }

    protected boolean getLoginStatue(){
        return PreferfancesUtils.getLoginStatue(this);
    }

    protected String getLocation(){
        return PreferfancesUtils.getLocation(this);
    }
}
