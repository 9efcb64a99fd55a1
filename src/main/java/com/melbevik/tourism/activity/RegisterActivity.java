/*
 * First registration step: checks the phone and password locally and forwards both to
 * RegisterValidateActivity as the "phone" and "password" extras. No request is sent from this
 * screen; the server call and code check happen in the next activity. Failed checks show a toast
 * and keep the user here to correct the input.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;

public class RegisterActivity extends BaseActivity{

    private EditText userEditText;
    private EditText pwdEditText;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_register);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.register);
        findViewById(R.id.id_register_next).setOnClickListener(this);
        userEditText = (EditText) findViewById(R.id.id_register_user_edittext);
        pwdEditText = (EditText) findViewById(R.id.id_register_password_edittext);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_register_next:
                // Both values are trimmed, so leading or trailing spaces are never part of the
                // password that is sent.
                String user = userEditText.getText().toString().trim();
                String pwd = pwdEditText.getText().toString().trim();
                register(user,pwd);
                break;
        }
    }

    private void register(String phone,String password) {
        // Either field empty stops here with a toast.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)){
            Toast.makeText(this, getString(R.string.yonghumingmimabuenngweikong), Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepted lengths run from 6 to 15 characters inclusive. For example, 5 is rejected, 6
        // and 15 pass, and 16 is rejected.
        if(password.length()<6 || password.length()>15){
            Toast.makeText(this, getString(R.string.mimachangdubixuwei), Toast.LENGTH_SHORT).show();
            return;
        }
        // This screen stays on the back stack, so the user can come back and correct the input.
        Intent intent = new Intent(this, RegisterValidateActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("password",password);
        startActivity(intent);

    }

    /**
     * Nothing is loaded from the server for this step.
     */
    @Override
    protected void getData() {

    }
}
