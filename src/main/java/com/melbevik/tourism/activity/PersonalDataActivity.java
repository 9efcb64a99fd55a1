/*
 * Shows the signed-in user's profile and lets them edit it. On every resume, getData fetches the
 * profile for the stored uid and caches the response's data through PreferfancesUtils.putUserData.
 * setData then fills the views from PreferfancesUtils.getUserBean, so the screen shows the cached
 * copy rather than the raw response. Name, birthday and head picture are posted from here, and
 * each success calls getData again to refresh the cache and views. Sex, mobile, password and
 * trades are edited in other activities, and their changes appear when this screen resumes and
 * refetches.
 */
package com.melbevik.tourism.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.UserBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.GlideUtils;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.view.CommonDialogCotainer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity{

    private ImageView headView;
    private TextView nameView;
    private TextView sexView;
    private TextView birthdayView;
    private TextView mobileView;
    private TextView qianmingView;
    /**
     * Assigned only in showName after the dialog is shown; the dialog's OK handler reads it later,
     * when the button is pressed.
     */
    private EditText nameEditText;
    /**
     * Holds the latest gallery result. Only its first entry is used, because the picker is limited
     * to one image.
     */
    private List<LocalMedia> selectList;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layou_personal_data);
    }

    @Override
    protected void initView() {

        setTopBarTitle(R.string.setting);

        // Each view registered here has a matching case in onBaseClick, which dispatches on the
        // view id.
        findViewById(R.id.personal_layout_out_login).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_sex_container).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_name_container).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_mobile_container).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_password_container).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_birthday_container).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_trades_container).setOnClickListener(this);
        headView = (ImageView) findViewById(R.id.personal_data_layout_head_iv);
        nameView = (TextView) findViewById(R.id.personal_data_layout_name);
        sexView = (TextView) findViewById(R.id.personal_data_layout_sex);
        birthdayView = (TextView) findViewById(R.id.personal_data_layout_birthday);
        mobileView = (TextView) findViewById(R.id.personal_data_layout_mobile);
        qianmingView = (TextView) findViewById(R.id.personal_data_layout_qianming);
        headView.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume also refreshes the views after returning from the sex, mobile,
        // password or trades screens.
        getData();
    }

    /**
     * Reads the cached UserBean rather than a response, so it shows whatever getData last stored.
     * A null bean closes the screen.
     */
    private void setData() {
        UserBean userBean = PreferfancesUtils.getUserBean(this);
        if(userBean == null){
            finish();
            return;
        }
        // The views are found in initView, so the guard covers a call that arrives before they
        // exist.
        if(headView != null){
            GlideUtils.openHeadImage(this,userBean.getAvatar(),headView);
            nameView.setText(userBean.getName());
            String sex = userBean.getSex();
            // Only the exact string "1" selects the boy label; any other value, including null,
            // shows the girl label.
            if("1".equals(sex)){
                sexView.setText(getString(R.string.boy));
            }else{
                sexView.setText(getString(R.string.girl));
            }
            birthdayView.setText(userBean.getBirth());
            mobileView.setText(userBean.getPhone());
            qianmingView.setText(userBean.getAutograph());
        }

    }

    @Override
    protected void onBaseClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.personal_layout_out_login:
                // Logging out only clears the stored login flag and closes this screen; no request
                // is sent.
                PreferfancesUtils.putLoginStatue(this,false);
                finish();
                break;
            case R.id.personal_data_layout_sex_container:
                intent = new Intent(this, ChangedSexActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_data_layout_name_container:
                showName();
                break;
            case R.id.personal_data_layout_mobile_container:
                String mobile = mobileView.getText().toString();
                // The number comes from the text last set by setData. If the profile never loaded,
                // the change screen is not opened.
                if(TextUtils.isEmpty(mobile)){
                    showMessage(R.string.shoujihaobunengweikong);
                    return;
                }
                intent = new Intent(this, ChangedMobileActivity.class);
                // With NO_HISTORY, ChangedMobileActivity is not kept on the back stack once the
                // user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("mobile",mobile);
                startActivity(intent);
                break;
            case R.id.personal_data_layout_password_container:
                intent = new Intent(this, ChangedPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_data_layout_birthday_container:
                showBirthday();
                break;
            case R.id.personal_data_layout_trades_container:
                intent = new Intent(this, ChangedTradesActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_data_layout_head_iv:
                // Opens the gallery for one image. Request code 188 is matched in
                // onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .forResult(188);

                break;
            default:
                break;
        }

    }

    private void showBirthday(){
        // Only the first three of the six column flags are on, and getTime keeps only year, month
        // and day anyway.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // For example, a pick of 7 March 1990 becomes "1990-03-07". The toast shows right
                // away, before the server has answered postBirth.
                String time = getTime(date);
                postBirth(time);
                Toast.makeText(PersonalDataActivity.this, "time:"+time, Toast.LENGTH_SHORT).show();
            }
        }).setType(new boolean[]{true, true, true, false,false,false}).build();
        // The picker opens on the current date, not on the stored birthday.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and is ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or null selection leaves the head picture unchanged.
                    if(selectList == null || selectList.size() < 1){
                        return;
                    }
                    LocalMedia localMedia = selectList.get(0);
                    if (localMedia != null) {
                        String path = localMedia.getPath();
                        // postHead sends nothing, and shows no message, if no file exists at this
                        // path.
                        postHead(path);
                    }
                    break;
            }
        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats with the default time zone, so a date such as 5 March 1990 gives "1990-03-05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);

    }

    private void showName() {
        final CommonDialogCotainer nameDialog = new CommonDialogCotainer(this, R.layout.dialog_content_change_name, new CommonDialogCotainer.onDialogButtonListener() {
            @Override
            public void onClick(Dialog dialog, boolean isOk) {
                if(isOk){
                    Toast.makeText(PersonalDataActivity.this, "name:"+nameEditText.getText(), Toast.LENGTH_SHORT).show();
                    String name = nameEditText.getText().toString().trim();
                    // The name is trimmed first, so input of only spaces counts as empty. The
                    // return comes before dismiss, so the dialog stays open for another try.
                    if(TextUtils.isEmpty(name) || "".equals(name)){
                        Toast.makeText(PersonalDataActivity.this, getString(R.string.xinxibuwanzheng), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postName(name);
                }
                // Reached on cancel, or after a valid name has been posted.
                dialog.dismiss();
            }
        });
        nameDialog.hideCancelButton().setOutSide().show();
        // The edit text only exists once the dialog's content view is built, so it is looked up
        // after show.
        nameEditText = (EditText) nameDialog.getContentView().findViewById(R.id.dialog_content_change_edittext);
    }

    @Override
    protected void getData() {
        Logg.i("用户uid:"+PreferfancesUtils.getUserUid(this));
        AndroidNetworking.get(Contact.GET_USER_MESSAGE+ "?uid="+PreferfancesUtils.getUserUid(this))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a success response updates the cache and redraws. On failure the
                        // views keep their previous values.
                        if(JsonUtils.isSuccess(response)) {
                            String s = JsonUtils.getData(response).toString();
                            // This cached copy is the only source setData reads from.
                            PreferfancesUtils.putUserData(PersonalDataActivity.this, s);
                            Logg.i("个人信息:" + response.toString());
                            setData();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error is only logged; the screen keeps whatever it showed
                        // before.
                        Logg.i("个人信息anError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * Sends the nickname as a form field. Success refetches the profile, while a server rejection
     * and a network error show the same failure message.
     */
    private void postName(String value){
        // The uid here comes from BaseBaseActivity.getUserUid, not from the PreferfancesUtils
        // call used in getData.
        AndroidNetworking.post(Contact.POST_USER_NICKNAME + "?uid="+getUserUid())
                .addBodyParameter("nickname",value)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG","修改昵称:"+response.toString());
                        if(JsonUtils.isSuccess(response)){
                            showMessage(R.string.xiugaixinxichenggong);
                            getData();
                        }else{
                            showMessage(R.string.xiugaixinxishibai);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","修改昵称anError:"+anError.getErrorCode());
                        showMessage(R.string.xiugaixinxishibai);
                    }
                });
    }

    /**
     * Same flow as postName, with the birthday sent as "birth" in yyyy-MM-dd form.
     */
    private void postBirth(String value){
        AndroidNetworking.post(Contact.POST_USER_BIRTHDAY + "?uid="+getUserUid())
                .addBodyParameter("birth",value)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG","修改生日:"+response.toString());
                        if(JsonUtils.isSuccess(response)){
                            showMessage(R.string.xiugaixinxichenggong);
                            getData();
                        }else{
                            showMessage(R.string.xiugaixinxishibai);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","修改生日anError:"+anError.getErrorCode());
                        showMessage(R.string.xiugaixinxishibai);
                    }
                });
    }

    /**
     * Uploads the image as the multipart part "myavatar". The new picture only appears after the
     * refetch that follows a successful response.
     */
    private void postHead(String path) {
        File file = new File(path);
        // A path with no file behind it ends here silently.
        if(file.exists()){
            AndroidNetworking.upload(Contact.POST_HEADIMAGE + "?uid="+getUserUid())
                    .addMultipartFile("myavatar",file)
                   .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logg.i("修改头像:"+response.toString());
                            // The profile is fetched again once the server took the picture.
                            if (JsonUtils.isSuccess(response)) {
                                getData();
                            } else {
                                showMessage(R.string.xiugaixinxishibai);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Logg.i("修改头像anError:"+anError.getErrorCode());
                            showMessage(R.string.xiugaixinxishibai);
                        }
                    });
        }
    }
}
