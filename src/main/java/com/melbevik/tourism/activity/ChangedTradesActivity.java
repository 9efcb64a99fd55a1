/*
 * Lets the user edit one text value and send it to the server as the "autograph" form field for
 * the current user's uid. initView wires the confirm button to onBaseClick, which reads the
 * EditText and passes the text to postTrades. The server's reply decides whether the screen closes
 * with a success message or stays open with a failure message.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;

import org.json.JSONObject;

public class ChangedTradesActivity extends BaseActivity {

    /**
     * Assigned in initView and read only when the confirm button is clicked.
     */
    private EditText tradesEditText;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_changed_trades);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.gexingqianming);
        findViewById(R.id.id_changed_trades_edittext_ok).setOnClickListener(this);
        tradesEditText = findViewById(R.id.id_changed_trades_edittext);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_changed_trades_edittext_ok:
                String trades = tradesEditText.getText().toString();
                postTrades(trades);
                break;
        }
    }

    /**
     * The uid goes in the query string and the text goes in the form body, sent as typed, so an
     * empty field is posted too. showLoading runs after the request is queued, and both callbacks
     * call dissLoading, so the indicator is cleared on either outcome.
     */
    private void postTrades(String trades) {
        AndroidNetworking.post(Contact.POST_USER_AUTOGRAPH + "?uid=" + getUserUid())
                .addBodyParameter("autograph", trades)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                dissLoading();
                Logg.i("TAG", "修改签名:" + response.toString());
                // Only a body that JsonUtils.isSuccess accepts finishes the activity. Any other
                // reply keeps the screen open with the typed text, so the user can try again.
                if (JsonUtils.isSuccess(response)) {
                    showMessage(R.string.xiugaixinxichenggong);
                    finish();
                } else {
                    showMessage(R.string.xiugaixinxishibai);
                }
            }

            @Override
            public void onError(ANError anError) {
                dissLoading();
                Logg.i("TAG", "个性签名anError:" + anError.getErrorCode());
                showMessage(R.string.xiugaixinxishibai);
            }
        });
        showLoading();
    }

    /**
     * Nothing is fetched on start; the screen begins with whatever the layout puts in the field.
     */
    @Override
    protected void getData() {

    }
}
