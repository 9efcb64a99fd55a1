/*
 * Shows the signed-in user's profile header and a three-column grid of nine shortcut entries, each
 * opening another screen. The grid items are built locally in initItemData, and their list order
 * is the position numbering that onItemClick switches on. On every resume the profile is requested
 * again, but only when the stored login status says the user is signed in. A successful response
 * is saved to preferences as a JSON string and then parsed to fill the avatar, name, grade and
 * signature views found in initUserView. Tapping the avatar opens the login screen and the
 * settings icon opens personal data.
 */
package com.melbevik.tourism.mainactivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.FeedBackActivity;
import com.melbevik.tourism.activity.FootPrintActivity;
import com.melbevik.tourism.activity.LikeActivity;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.MessageActivity;
import com.melbevik.tourism.activity.MovementActivity;
import com.melbevik.tourism.activity.MyGuideActivity;
import com.melbevik.tourism.activity.PersonalDataActivity;
import com.melbevik.tourism.activity.RecommendActivity;
import com.melbevik.tourism.adapter.UserAdapter;
import com.melbevik.tourism.base.BaseMainActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.UserBean;
import com.melbevik.tourism.bean.UserItemBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.GlideUtils;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的（个人信息）
 */

public class UserActivity extends BaseMainActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * 数据适配器
     */
    private UserAdapter adapter;
    /**
     * 头像
     */
    private ImageView headView;
    /**
     * 昵称
     */
    private TextView nameView;
    /**
     * 等级
     */
    private TextView levelView;
    /**
     * 签名
     */
    private TextView tradeslView;

    /**
     * The profile is fetched again on every resume, not only on first launch, so the header
     * follows the latest server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mainBaseUserButton != null) {
            mainBaseUserButton.setChecked(true);
        }
        getData();
    }

    /**
     * The status bar is hidden before the layout is set; the top bar in this layout is later sized
     * to the status bar height.
     */
    @Override
    protected void initView() {
        super.initView();
        hideSystemStatue();
        setActivityLayout(R.layout.activity_layout_user);
        //初始化个人信息
        initUserView();
    }

    /**
     * When the user is not logged in no request is sent, and the header keeps whatever it last
     * showed.
     */
    private void getData() {
        if (PreferfancesUtils.getLoginStatue(this)) {
            Logg.i("用户uid:" + PreferfancesUtils.getUserUid(this));
            // The uid goes as a query parameter on a GET request.
            AndroidNetworking.get(Contact.GET_USER_MESSAGE + "?uid=" + PreferfancesUtils.getUserUid(this))
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (JsonUtils.isSuccess(response)) {
                        // The raw data JSON is stored in preferences first and then parsed from
                        // that same string.
                        String s = JsonUtils.getData(response).toString();
                        PreferfancesUtils.putUserData(UserActivity.this, s);
                        UserBean userBean = JsonUtils.fromJson(s, UserBean.class);
                        Logg.i("个人信息:" + response.toString());
                        setData(userBean);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Logg.i("个人信息anError:" + anError.getErrorCode());
                }
            });
        }
    }

    /**
     * Relies on the views found in initUserView; every field is written on each successful
     * response.
     */
    private void setData(UserBean userBean) {
        GlideUtils.openHeadImage(this, userBean.getAvatar(), headView);
        nameView.setText(userBean.getName());
        levelView.setText(userBean.getGrade());
        tradeslView.setText(userBean.getAutograph());
    }

    /**
     * 初始化我的RecyclerView
     */
    private void initUserView() {
        // The top bar is resized before anything else so the grid lays out below the correct
        // height.
        View statueView = findViewById(R.id.user_layout_user_top_bar);
        initMessageView(statueView);
        //初始化我的RecyclerView
        adapter = new UserAdapter();
        headView = (ImageView) findViewById(R.id.user_layout_headiv);
        findViewById(R.id.user_layout_setting).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.user_layout_recyclerview);
        // Three columns, so the nine entries form three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(this, 1,
                R.color.main_item_title_line_color, 1, R.color.main_item_title_line_color));
        mRecyclerView.setAdapter(adapter);

        headView.setOnClickListener(this);
        adapter.setOnItemClickListener(this);

        //初始化条目数据
        initItemData();

        // These views are found here, before any profile response can reach setData.
        nameView = (TextView) findViewById(R.id.user_layout_name_tv);
        levelView = (TextView) findViewById(R.id.user_layout_level_tv);
        tradeslView = (TextView) findViewById(R.id.user_layout_trades_tv);
    }

    /**
     * 初始化数据源
     */
    private void initItemData() {
        List<UserItemBean> list = new ArrayList<>();
        list.add(new UserItemBean(getString(R.string.woxihuande), R.mipmap.icon_user_xihuan));
        list.add(new UserItemBean(getString(R.string.wodegonglue), R.mipmap.icon_user_gonglue));
        list.add(new UserItemBean(getString(R.string.wodeyouji), R.mipmap.icon_user_youji));
        list.add(new UserItemBean(getString(R.string.wodezuji), R.mipmap.icon_user_zuji));
        list.add(new UserItemBean(getString(R.string.jingdianzhoubian), R.mipmap.icon_user_zhoubian));
        list.add(new UserItemBean(getString(R.string.huodongcanyu), R.mipmap.icon_user_huodong));
        list.add(new UserItemBean(getString(R.string.wodexiaoxi), R.mipmap.icon_user_xiaoxi));
        list.add(new UserItemBean(getString(R.string.yijianfankui), R.mipmap.icon_user_yijianfankui));
        list.add(new UserItemBean(getString(R.string.xitongtuijian), R.mipmap.icon_user_tuijian));
        adapter.setData(list);
    }

    /**
     * 初始化自定义的消息状态栏，高度设为状态栏高度
     */
    private void initMessageView(View messageView) {
        // The top bar's existing params are reused and only the height is replaced with the status
        // bar height.
        ViewGroup.LayoutParams params = messageView.getLayoutParams();
        int statusBarHeight = getStatusBarHeight(this);
        params.height = statusBarHeight;
        messageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_layout_headiv://点击了我的头像
                // The avatar always leads to the login screen, whatever the login status.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.user_layout_setting://点击了我的设置
                Intent intent1 = new Intent(this, PersonalDataActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * RecyclerView 条目点击
     */
    @Override
    public void onItemClick(View v, int position) {
        // Positions follow the order of initItemData: 0 liked, 1 guides, 2 travel notes, 3
        // footprints, 5 activities, 6 messages, 7 feedback, 8 recommend. Position 4 has no case
        // and opens nothing.
        switch (position) {
            case 0://我喜欢的
                Intent intent0 = new Intent(this, LikeActivity.class);
                startActivity(intent0);
                break;
            case 1://我的攻略
                Intent intent1 = new Intent(this, MyGuideActivity.class);
                startActivity(intent1);
                break;
            case 2://我的游记
                // The same screen as position 1, with "com.gh.guide_type" set to TRAVELS to choose
                // travel notes. Position 1 sends no extra.
                Intent intent2 = new Intent(this, MyGuideActivity.class);
                intent2.putExtra("com.gh.guide_type", MyGuideActivity.TRAVELS);
                startActivity(intent2);
                break;
            case 3://我的足迹
                Intent intent3 = new Intent(this, FootPrintActivity.class);
                startActivity(intent3);
                break;
            case 5://活动参与
                Intent intent5 = new Intent(this, MovementActivity.class);
                startActivity(intent5);
                break;
            case 6://我的消息
                Intent intent6 = new Intent(this, MessageActivity.class);
                startActivity(intent6);
                break;
            case 7:
                Intent intent7 = new Intent(this, FeedBackActivity.class);
                startActivity(intent7);
                break;
            case 8:
                Intent intent8 = new Intent(this, RecommendActivity.class);
                startActivity(intent8);
                break;
            default:
                break;
        }
    }
}
