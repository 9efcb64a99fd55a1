/*
 * Second registration step: requests an SMS code for the phone from RegisterActivity, then submits
 * phone, password and the entered code. A countdown in rest, driven by delayed handler messages
 * with what 1, labels the get-code view and blocks new code requests while rest is above zero. A
 * failed code request sets rest to 0, so the next tick restores the label and stops the chain. A
 * successful registration opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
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

public class RegisterValidateActivity extends BaseActivity{
    private String phone;
    private String password;
    private EditText codeEditText;
    private TextView getCodeTextView;
    /**
     * Seconds left in the countdown. Zero or below means a new code may be requested, and the last
     * tick leaves it at -1.
     */
    private int rest = 0;

    /**
     * Each tick decrements rest first. Starting from 60, the label reads "59s" after one second
     * and "0s" after sixty. The next tick drops rest to -1, restores the text and schedules
     * nothing more.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rest--;
            if(rest<0){
                getCodeTextView.setText(getString(R.string.huoquyanzhengma));
            }else{
                getCodeTextView.setText(rest+"s");
                mHandler.sendEmptyMessageDelayed(1,1000);
            }
        }
    };


    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_register_validate);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.register);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        // Without both extras the activity closes before any view or listener is set up.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)){
            Toast.makeText(this, getString(R.string.xinxibuwanzheng), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.id_register_register).setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.id_register_code_edittext);
        getCodeTextView = (TextView) findViewById(R.id.id_register_code_getcode);
        getCodeTextView.setOnClickListener(this);

    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_register_code_getcode:
                // Clicks while the countdown is running are ignored.
                if(rest<=0){
                    getMessageCode();
                    // The countdown starts at once, without waiting for the server's reply; a
                    // failure reply or network error cuts it short.
                    restStrat();
                }
                break;
            case R.id.id_register_register:
                register();
                break;
            default:
                break;
        }
    }

    private void restStrat() {
        rest = 60;
        // A tick still pending from an earlier countdown is dropped, so one chain runs.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,1000);
    }

    private void getMessageCode() {
        String url = Contact.GET_MESSAGE_CODE;
        Logg.i("短信验证码地址:"+url);
        AndroidNetworking.post(url)
                .addBodyParameter("phone",phone)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG","短信回调:"+response.toString());
                        // A rejected request ends the countdown. The server's message is shown
                        // whether or not the request succeeded.
                        if(!JsonUtils.isSuccess(response)){
                            rest = 0;
                        }
                        Toast.makeText(RegisterValidateActivity.this, JsonUtils.getMessage(response), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error also ends the countdown, so the user can retry.
                        rest = 0;
                        showError();
                        Log.i("TAG","短信回调:"+anError.getErrorCode());
                    }
                });
    }

    private void register() {
        String code = codeEditText.getText().toString().trim();
        // An empty code is stopped locally, before any request is made.
        if(TextUtils.isEmpty(code)){
            Toast.makeText(this, getString(R.string.qingshuruyanzhengma), Toast.LENGTH_SHORT).show();
            return;
        }

        String url = Contact.REGISTER;
        Logg.i("注册:"+url);
        // The code entered by the user is sent as "phone_verify" together with the phone and
        // password.
        AndroidNetworking.post(url)
                .addBodyParameter("phone",phone)
                .addBodyParameter("password",password)
                .addBodyParameter("phone_verify",code)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG","注册:"+response.toString());
                        if(JsonUtils.isSuccess(response)) {
                            showMessage(R.string.zhucechenggong);
                            Intent intent = new Intent(RegisterValidateActivity.this, LoginActivity.class);
                            // With CLEAR_TOP, if LoginActivity is already on the back stack, the
                            // activities above it are closed, including both registration screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else{
                            // The server's own message explains the failure, for example a wrong
                            // code.
                            showMessage(JsonUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        showError();
                    }
                });
    }

    /**
     * Nothing is fetched when this screen opens; requests start only from clicks.
     */
    @Override
    protected void getData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mHandler.removeMessages(1);
    }
}
