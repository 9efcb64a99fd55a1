/*
 * Lets the user set their sex with two radio buttons, preselected from the user bean stored in
 * preferences. The right-hand top-bar confirm posts "1" for the man button and "2" otherwise, with
 * the user's uid in the query. A success reply shows a message and closes the screen, while any
 * other reply or an error shows a failure message and keeps it open.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.UserBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;

import org.json.JSONObject;

public class ChangedSexActivity extends BaseActivity {

    private RadioGroup sexGroup;
    private RadioButton man;
    private RadioButton woman;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_changed_sex);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.xiugaixingbie);
        setRightText(R.string.queding);
        sexGroup = findViewById(R.id.id_changed_sex_group);
        man = findViewById(R.id.id_changed_sex_man);
        woman = findViewById(R.id.id_changed_sex_woman);
        // Man is the default check. The stored value then overrides it, with any value other than
        // "1" (including null) selecting woman.
        man.setChecked(true);

        UserBean userBean = PreferfancesUtils.getUserBean(this);
        // Without a stored user there is nothing to edit, so the screen closes.
        if(userBean==null){
            finish();
        }else {
            if("1".equals(userBean.getSex())){
                man.setChecked(true);
            }else {
                woman.setChecked(true);
            }
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.base_top_bar_right_text:
                postSex();
                break;
        }
    }

    private void postSex(){
        String sexStr;
        // Any state other than man being checked sends 2.
        if(man.isChecked()){
            sexStr = "1";
        }else {
            sexStr = "2";
        }
        // The uid goes in the query string and the sex code in the POST body.
        AndroidNetworking.post(Contact.POST_USER_SEX+"?uid="+getUserUid())
                .addBodyParameter("sex",sexStr)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a success response closes the screen; a refused change stays open.
                        Logg.i("TAG","修改性别:"+response.toString());

                        if (JsonUtils.isSuccess(response)) {
                            showMessage(R.string.xiugaixinxichenggong);
                            finish();
                        } else {
                            showMessage(R.string.xiugaixinxishibai);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error keeps the screen open with the failure message, like a
                        // refused reply.
                        showMessage(R.string.xiugaixinxishibai);
                        Logg.i("TAG","修改性别anError:"+anError.getErrorCode());
                    }
                });
    }
}
