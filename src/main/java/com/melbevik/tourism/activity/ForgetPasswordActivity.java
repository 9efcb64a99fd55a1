/*
 * Resets a forgotten password in two server steps: a typed phone number asks the server to send a
 * verification code, then that code and a new password typed twice are posted to the reset
 * endpoint. The field rest is a countdown shared by the code button, the request callbacks and
 * mHandler. While rest is above zero, a tap on the button sends nothing. mHandler ticks once a
 * second with message 1, lowering rest and showing it on the button, and onDestroy removes any
 * pending tick. A successful reset closes the screen.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

/**
 * 类：忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity{
    private        EditText mobileEditText;//手机

    private        EditText codeEditText;//验证码

    private        EditText newEditText;//新密码

    private EditText newtooEditText;//确认密码

    private TextView getCodeTextView;//获取验证码

    /**
     * Seconds left before another code may be requested; a value of 0 or less frees the button.
     */
    private int rest = 0;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_forget_password);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.wangjimima);
        getCodeTextView = (TextView)findViewById(R.id.id_forget_pwd_edittext_getcode);
        getCodeTextView.setOnClickListener(this);
        findViewById(R.id.id_forget_pwd_edittext_ok).setOnClickListener(this);
        mobileEditText = (EditText)findViewById(R.id.id_forget_pwd_edittext_mobile);
        codeEditText = (EditText) findViewById(R.id.id_forget_pwd_edittext_code);
        newEditText = (EditText) findViewById(R.id.id_forget_pwd_edittext_new);
        newtooEditText = (EditText) findViewById(R.id.id_forget_pwd_edittext_querenmima);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_forget_pwd_edittext_getcode:
                // With rest at 5 a tap is ignored. The button works again once a tick has brought
                // rest to 0, or once a failed request has set it to 0.
                if (rest <= 0){
                    getMessageCode();
                }
                break;
            case R.id.id_forget_pwd_edittext_ok:
                ok_ok();
                break;
        }

    }

    /**
     * Checks run in order and the first failure shows its message and stops: any empty field, then
     * the two passwords differing, then the length. Lengths 6 through 15 pass, so 5 or 16
     * characters are rejected. Inputs are trimmed first, so spaces around a password are not
     * counted.
     */
    private void ok_ok() {
        String mobile = mobileEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        String newPwd = newEditText.getText().toString().trim();
        String newtooPwd = newtooEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newtooPwd)){
            showMessage(R.string.xinxibuwanzheng);
            return;
        }
        if (!newPwd.equals(newtooPwd)){
            /*两次密码输入不一致*/
            showMessage(R.string.liangcimimashurubuyizhi);
            return;
        }
        if(newPwd.length()<6 || newPwd.length()>15){
            Toast.makeText(this, getString(R.string.mimachangdubixuwei),Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is queued before showLoading runs. Both callbacks dismiss the loading view,
        // only a success answer closes the screen, and an error is only logged.
        AndroidNetworking.post(Contact.RESET_PASSWORD)
                .addBodyParameter("phone",mobile)
                .addBodyParameter("phone_verify",code)
                .addBodyParameter("password",newPwd)
                .addBodyParameter("t_pwd",newPwd)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                dissLoading();
                Logg.i("TAG","忘记密码:"+response.toString());
                showMessage(JsonUtils.getMessage(response));
                if (JsonUtils.isSuccess(response)){
                    finish();
                }
            }

            @Override
            public void onError(ANError anError) {
                dissLoading();
                Logg.i("TAG","忘记密码:"+anError.getErrorCode());
            }
        });
        showLoading();
    }

    /*开始启动.倒计时*/
    private void restStrat(){
        // 60 gives about a minute. The first tick shows "59s", and the tick after "0s" takes rest
        // to -1, which puts the original label back.
        rest = 60;
        // A tick still pending from an earlier countdown is dropped, so one chain runs.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,1000);
    }

    private void getMessageCode(){
        String phone = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || "".equals(phone)){
            showMessage(R.string.qingshurushoujihao);
            return;
        }
        // The countdown starts before the answer arrives, so a second tap while the request is out
        // is already ignored.
        restStrat();
        AndroidNetworking.post(Contact.FORGET_PASSWORD_CODE)
                .addBodyParameter("phone",phone)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("TAG","短信回调:"+response.toString());
                if (!JsonUtils.isSuccess(response)){
                    // A refused request frees the button at once. The next tick then takes rest to
                    // -1, restores the label and ends the chain.
                    rest = 0;
                }
                showMessage(JsonUtils.getMessage(response));
            }

            @Override
            public void onError(ANError anError) {
                rest = 0;
                showError();
                Logg.i("TAG","短信回调e:"+anError.getErrorCode());
            }
        });
    }

    /**
     * Built with the activity, so it is bound to the thread that creates the screen and
     * handleMessage runs there, where the button text may be changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rest--;
            // Each value from 59 down to 0 is shown and rescheduled; only the step below zero
            // stops the chain.
            if (rest < 0){
                getCodeTextView.setText(getString(R.string.huoquyanzhengma));
            }else {
                getCodeTextView.setText(rest+"s");
                mHandler.sendEmptyMessageDelayed(1,1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mHandler.removeMessages(1);
    }
}
