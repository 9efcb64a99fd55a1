/*
 * Changes the password for the account tied to a mobile number. The form takes the old password,
 * the new one twice, the number and an SMS code, and one POST sends all five. The code button asks
 * the server, via GET, to send a code to the number and starts a 60-second countdown on a
 * main-thread Handler that blocks new requests while it runs. A refused or failed request sets the
 * counter to 0 so the button is released on the next tick. The outcome is shown in a dialog with
 * one button, and success closes the screen once that button is tapped.
 */
package com.melbevik.tourism.activity;

import android.app.Dialog;
import android.net.Uri;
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
import com.melbevik.tourism.view.CommomDialog;

import org.json.JSONObject;

public class ChangedPasswordActivity extends BaseActivity {

    private EditText oldEditText;
    private EditText newEditText;
    private EditText codeEditText;
    private EditText mobileEditText;
    private TextView getCodeTextView;
    private EditText newtooEditText;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_changed_password);
    }

    @Override
    protected void initView() {

        setTopBarTitle(R.string.xiugaimima);

        oldEditText = findViewById(R.id.id_changed_pwd_edittext_old);
        newEditText = findViewById(R.id.id_changed_pwd_edittext_new);
        codeEditText = findViewById(R.id.id_changed_pwd_edittext_code);
        mobileEditText = findViewById(R.id.id_changed_pwd_edittext_mobile);
        getCodeTextView = findViewById(R.id.id_changed_pwd_edittext_getcode);
        newtooEditText = findViewById(R.id.id_changed_pwd_edittext_querenmima);
        getCodeTextView.setOnClickListener(this);
        findViewById(R.id.id_changed_pwd_edittext_ok).setOnClickListener(this);

    }

    @Override
    protected void onBaseClick(View v) {

        switch (v.getId()){

            case R.id.id_changed_pwd_edittext_getcode:

                // While rest is above zero, taps are ignored silently; the number check and the
                // countdown start happen inside getMessageCode.
                if (rest<=0){
                    getMessageCode();
                }

                break;

            case R.id.id_changed_pwd_edittext_ok:
                postData();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    /**
     * Seconds left before another code may be requested; a value of 0 or less lets the code button
     * send again.
     */
    private int rest = 0;
    // Counts down the seconds until a new code can be requested
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: from 60, ticks show 59s down to 0s, one per second. Taps are accepted again
            // from the 0s tick, 60 seconds in. The next tick makes rest -1, restores the label and
            // stops reposting.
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

    private void postData(){

        String mobile = mobileEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        String newPwd = newEditText.getText().toString().trim();
        String newtooPwd = newtooEditText.getText().toString().trim();
        String oldPwd = oldEditText.getText().toString().trim();

        // Every field is required; a single blank one stops the submit with one general message
        // instead of naming the field.
        if (TextUtils.isEmpty(mobile)||TextUtils.isEmpty(code)||TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(newtooPwd)||TextUtils.isEmpty(oldPwd)){
            showMessage(R.string.xinxibuwanzheng);
            return;
        }
        if (!newPwd.equals(newtooPwd)){
            showMessage(R.string.liangcimimashurubuyizhi);
            return;
        }
        // The length limit is inclusive at both ends: a 6- or 15-character password passes, while
        // 5 or 16 characters are rejected. Only the new password is checked, after it has been
        // matched against its confirmation.
        if (newPwd.length()<6||newPwd.length()>15){
            Toast.makeText(this, getString(R.string.mimachangdubixuwei), Toast.LENGTH_SHORT).show();
            return;

        }
        // No uid query parameter is added here; the body carries the number, code, old password
        // and both copies of the new one.
        AndroidNetworking.post(Contact.USER_RESET_PASSWORD)
                .addBodyParameter("phone",mobile)
                .addBodyParameter("phone_verify",code)
                .addBodyParameter("password",newPwd)
                .addBodyParameter("t_pwd",newtooPwd)
                .addBodyParameter("old_pwd",oldPwd)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dissLoading();
                        Logg.i("TAG","修改密码:"+response.toString());
                        if (JsonUtils.isSuccess(response)){

                            // On success, the dialog's only button closes the activity; the
                            // listener ignores whether it was a confirm.
                            new CommomDialog(ChangedPasswordActivity.this, R.style.dialog,
                                    getString(R.string.chongzhichenggongmima),
                                    new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            finish();
                                        }
                                    }).setHideCancelButton().show();
                        }else {
                           // A failed change keeps the screen and its input, so the user can
                           // correct and resend.
                           new CommomDialog(ChangedPasswordActivity.this, R.style.dialog,
                                   getString(R.string.chongzhishibai)).setHideCancelButton().show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        dissLoading();
                        Logg.i("TAG","修改密码anError:"+anError.getErrorCode());
                        new CommomDialog(ChangedPasswordActivity.this, R.style.dialog,
                                getString(R.string.chongzhishibai)).setHideCancelButton().show();
                    }
                });
        // Loading is shown after the request is queued and dismissed in both callbacks.
        showLoading();
    }

    private void getMessageCode() {

        String mobile = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || "".equals(mobile)) {
            showMessage(R.string.qingshurushoujihao);
            return;
        }
        // The countdown starts before the request but after the number has been checked, so an
        // empty number never blocks the button.
        restStrat();
        // The number is URL-encoded because it is placed in the query string of a GET.
        String url = Contact.FORGET_PASSWORD_CODE + "?phone=" + Uri.encode(mobile);

        AndroidNetworking.get(url)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "短信回调:" + response.toString());
                        // A refused request zeroes the counter to free the button on the next
                        // tick; the server's message is shown either way.
                        if (!JsonUtils.isSuccess(response)) {
                            rest = 0;
                        }
                        showMessage(JsonUtils.getMessage(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        rest = 0;
                        showError();
                        Logg.i("TAG", "短信回调e:" + anError.getErrorCode());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mHandler.removeMessages(1);
    }
}
