/*
 * Signs a user in with phone and password. The login button leads to login_login, which posts both
 * trimmed fields to Contact.LOGIN. On a success reply it saves the returned uid and a true login
 * flag through PreferfancesUtils, then closes the screen. A failed reply or unreadable data saves
 * a false flag and shows the server's message. The other two buttons open the register and
 * forgot-password screens. A Weibo SSO path also exists: initWeiBo starts authorization,
 * onActivityResult hands the result to the SsoHandler, and SelfWbAuthListener saves a valid token.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText phoneEditText;
    private EditText passwordEditText;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_login);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.login);
        // The three buttons use this activity as their click listener, and onBaseClick tells them
        // apart by id.
        findViewById(R.id.id_login_zhuce).setOnClickListener(this);
        findViewById(R.id.id_login_login).setOnClickListener(this);
        findViewById(R.id.id_login_wangjimima).setOnClickListener(this);
        phoneEditText = findViewById(R.id.id_login_user_edittext);
        passwordEditText = findViewById(R.id.id_login_password_edittext);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_zhuce:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.id_login_wangjimima:
                Intent intent1 = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.id_login_login:
                login_login();
                break;
        }
    }

    private void login_login() {
        // Both fields are trimmed first, so whitespace-only input counts as empty: "  " becomes
        // "", the toast is shown and no request is sent.
        String phone = phoneEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone) == false && TextUtils.isEmpty(password) == false) {
            AndroidNetworking.post(Contact.LOGIN)
                    .addBodyParameter("phone", phone)
                    .addBodyParameter("password", password)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Logg.i("TAG", "登录:" + response.toString());
                    // JsonUtils.isSuccess decides the outcome. A success reply without data.uid
                    // throws JSONException and is handled like a failure: false flag plus the
                    // server message.
                    if (JsonUtils.isSuccess(response)) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            String uid = data.getString("uid");
                            // The uid is saved first, then the login flag, and only then does
                            // finish close the screen.
                            PreferfancesUtils.putUserUid(LoginActivity.this, uid);
                            PreferfancesUtils.putLoginStatue(LoginActivity.this, true);
                            finish();
                        } catch (JSONException e) {
                            PreferfancesUtils.putLoginStatue(LoginActivity.this, false);
                            e.printStackTrace();
                            showMessage(JsonUtils.getMessage(response));
                        }
                    } else {
                        PreferfancesUtils.putLoginStatue(LoginActivity.this, false);
                        showMessage(JsonUtils.getMessage(response));
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // A network error is only logged; the login flag and the screen stay as they
                    // were and no message is shown.
                    Logg.i("TAG", "登录:" + anError.getErrorCode());
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.yonghumingmimabuenngweikong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by initWeiBo; onActivityResult forwards results only while it is non-null.
     */
    private SsoHandler mSsoHandler;

    private void initWeiBo() {
        // The AuthInfo carries the app key, the redirect URL and the requested scopes. The SDK is
        // installed before the SsoHandler is built and authorization starts.
        AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, mAuthInfo);
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            // SSO answers arrive as activity results and reach SelfWbAuthListener only through
            // this call.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Holds the last token passed to onSuccess; it is replaced even when that token's session is
     * not valid.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * 微博认证授权回调类
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The field write and toast run on the UI thread. A token whose session is invalid is
            // kept in mAccessToken but is not saved, and no toast is shown.
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        Log.i("TAG", "微博Token已保存");
                        Toast.makeText(LoginActivity.this,
                                "获取授权成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(LoginActivity.this,
                    "用户取消授权", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(LoginActivity.this,
                    "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initWx() {
    }

}
