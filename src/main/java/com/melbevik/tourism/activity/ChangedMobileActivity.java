/*
 * Shows the mobile number passed in under the "mobile" extra. On the OK button it opens
 * ChangedMobileCodeActivity, where the new number and its code are entered.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;

public class ChangedMobileActivity extends BaseActivity {

    private String mobile;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_changed_mobile);
    }

    @Override
    protected void initView() {

        setTopBarTitle(R.string.xiugaishoujihao);
        // A missing extra gives null, which leaves the text view empty.
        mobile = getIntent().getStringExtra("mobile");
        TextView mobileTv = findViewById(R.id.id_changed_mobile_edittext_mobile);
        mobileTv.setText(mobile);

        findViewById(R.id.id_changed_mobile_edittext_ok).setOnClickListener(this);

    }

    protected void getData(){

    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_changed_mobile_edittext_ok:
                // The number is not passed on, and this screen stays open beneath the next one.
                Intent intent = new Intent(this, ChangedMobileCodeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
