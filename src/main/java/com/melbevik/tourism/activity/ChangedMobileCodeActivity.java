/*
 * Changes the account's mobile number in two steps: a code is requested for the typed number, then
 * the number and code are posted together with the user's uid. Requesting a code starts a
 * 60-second countdown on a main-thread Handler. The countdown relabels the code button each second
 * and blocks further requests until it runs out, and a failed request zeroes the counter so the
 * button frees up on the next tick. Posting shows a loading state that either reply dismisses, and
 * only a success reply closes the screen.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;

import org.json.JSONObject;

public class ChangedMobileCodeActivity extends BaseActivity {

    private TextView getCodeTextView;
    private EditText codeEditText;
    private EditText mobileEditText;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_changed_mobile_code);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.xiugaishoujihao);
        getCodeTextView = findViewById(R.id.id_changed_mobile_code_edittext_getcode);
        codeEditText = findViewById(R.id.id_changed_mobile_code_edittext_code);
        mobileEditText = findViewById(R.id.id_changed_mobile_code_edittext_mobile);
        findViewById(R.id.id_changed_mobile_code_edittext_ok).setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_changed_mobile_code_edittext_getcode:
                // Requests are refused while the countdown is above zero; at zero (label "0s") or
                // below, a tap is accepted.
                if (rest<=0){
                    String mobile = mobileEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)){
                        showMessage(R.string.qingshurushoujihao);
                        return;
                    }
                   // The request is asynchronous, so restStrat sets rest to 60 before any failure
                   // callback can put it back to 0.
                   getMessageCode(mobile);
                    restStrat();
                }
                break;
            case R.id.id_changed_mobile_code_edittext_ok:
                postChangedMobile();
                break;
        }
    }

    @Override
    protected void getData() {

    }


    /**
     * Seconds left before another code may be requested; 0 or less means a request is allowed.
     */
    private int rest = 0;
    // Counts down the seconds until a new code can be requested
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worked through: restStrat sets 60, the first tick shows 59s, and so on down to 0s.
            // The tick after that takes rest to -1, restores the label and posts nothing more. If
            // a failure sets rest to 0 mid-count, the next tick reaches -1 and ends the chain
            // within a second.
            rest--;
            if (rest < 0) {
                getCodeTextView.setText(getString(R.string.huoquyanzhengma));
            } else {
                getCodeTextView.setText(rest + "s");
                mHandler.sendEmptyMessageDelayed(1, 1000);

            }
        }
    };
    private void restStrat() {
        rest = 60;
        // A tick still pending from an earlier countdown is dropped, so one chain runs.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void getMessageCode(String mobile) {
        String url = Contact.CHANGED_PHONE_GETCODE;
        Logg.i("短信验证码地址:" + url);

        AndroidNetworking.post(url)
                .addBodyParameter("phone",mobile)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "短信回调:" + response.toString());
                        // A refused request reopens the button by zeroing the counter; the
                        // server's message is shown either way.
                        if (!JsonUtils.isSuccess(response)) {
                            rest = 0;
                        }
                        Toast.makeText(ChangedMobileCodeActivity.this, JsonUtils.getMessage(response), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ANError anError) {
                        rest = 0;
                        showError();
                        Log.i("TAG", "短信回调:" + anError.getErrorCode());
                    }
                });
    }

    void postChangedMobile(){
        // Both fields must be non-empty; the first empty one produces its own message and nothing
        // is sent.
        String mobile = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)){
            showMessage(R.string.qingshurushoujihao);
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)){
            showMessage(R.string.qingshuruyanzhengma);
            return;
        }
        // The uid rides in the query string while the phone and code go in the POST body.
        AndroidNetworking.post(Contact.CHANGED_PHONE+"?uid="+getUserUid())
                .addBodyParameter("phone",mobile)
                .addBodyParameter("phone_verify",code)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        dissLoading();
                        if (JsonUtils.isSuccess(response)){
                            showMessage(R.string.xiugaixinxichenggong);
                            finish();
                        }else {
                            showMessage(R.string.xiugaixinxishibai);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        dissLoading();
                        showMessage(R.string.xiugaixinxishibai);
                    }
                });
        // The loading indicator is shown after the request is queued, and both callbacks dismiss
        // it.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mHandler.removeMessages(1);
    }
}
