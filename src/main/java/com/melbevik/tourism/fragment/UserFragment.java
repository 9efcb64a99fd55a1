/*
 * Builds the user tab: a status-bar spacer, a header with avatar, name, grade and autograph, and a
 * three-column grid of nine fixed menu entries. When logged in, getUserData fetches the profile,
 * caches its data part and hands the parsed UserBean to setData, which fills the header views.
 * Tapping the avatar or the setting button opens the personal-data screen if logged in, or the
 * login screen if not. onOnResume refetches while logged in and resets the header to placeholders
 * once logged out. Every view field is assigned in initUserView, which initView runs before the
 * profile request is made.
 */
package com.melbevik.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.activity.LoginActivity;
import com.melbevik.tourism.activity.PersonalDataActivity;
import com.melbevik.tourism.adapter.UserAdapter;
import com.melbevik.tourism.base.BaseFragment;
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

public class UserFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Set once in onCreateView; every findViewById in initUserView reads from it, so initView can
     * only run after inflation.
     */
    private View baseView;
    private UserAdapter adapter;
    private ImageView headView;
    private TextView nameView;
    private TextView levelView;
    /**
     * Shows the autograph field of UserBean, not a trades value.
     */
    private TextView tradeslView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        baseView = inflater.inflate(R.layout.activity_layout_user, container, false);
        initView();
        return baseView;
    }

    private void initView() {
        initUserView();
        // Runs after initUserView so the views that setData writes to are already assigned.
        getUserData();
    }
    private void initUserView() {
        // A spacer whose height initMessageView sets to the inherited status-bar height.
        View statueView = baseView.findViewById(R.id.user_layout_user_top_bar);
        initMessageView(statueView);
        adapter = new UserAdapter();
        headView = (ImageView) baseView.findViewById(R.id.user_layout_headiv);
        baseView.findViewById(R.id.user_layout_setting).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) baseView.findViewById(R.id.user_layout_recyclerview);
        // Three columns for the nine entries from initItemData gives three rows of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(getContext(),1,R.color.main_item_title_line_color,1,R.color.main_item_title_line_color));
        mRecyclerView.setAdapter(adapter);
        headView.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        // initItemData calls adapter.setData, so the adapter created above must already exist.
        initItemData();
        nameView = (TextView) baseView.findViewById(R.id.user_layout_name_tv);
        levelView = (TextView) baseView.findViewById(R.id.user_layout_level_tv);
        tradeslView = (TextView) baseView.findViewById(R.id.user_layout_trades_tv);
    }

    private void initItemData() {
        // The order added here fixes the positions onItemClick switches on: woxihuande is 0 and
        // xitongtuijian is 8.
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

    private void initMessageView(View messageView) {
        // Reuses the params the view got from inflation and sets them back, so the new height is
        // applied on the next layout.
        ViewGroup.LayoutParams layoutParams = messageView.getLayoutParams();
        int statusBarHeight = getStatusBarHeight(getContext());
        layoutParams.height = statusBarHeight;
        messageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_layout_setting:
            case R.id.user_layout_headiv:
                // Login is checked at click time, so logging in or out between clicks changes
                // which screen opens.
                if (getLoginStatue()) {
                    Intent intent = new Intent(getContext(), PersonalDataActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions 0 to 8 match the list order in initItemData and each shows the same short
        // toast; any other position does nothing.
        switch (position) {
            case 0:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Does nothing when logged out. On success the data part is cached as text through
     * putUserData, then parsed into UserBean. A response that fails isSuccess, a network error, or
     * an answer after the fragment was detached only logs and leaves the views as they were.
     */
    private void getUserData() {
        if (getLoginStatue()) {
            Logg.i("用户uid:" + PreferfancesUtils.getUserUid(getContext()));
            AndroidNetworking.get(Contact.GET_USER_MESSAGE + "?uid=" + getUserId()).build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (isAdded() && JsonUtils.isSuccess(response)) {
                        // The data part is turned into text once, so the cached copy and the
                        // parsed UserBean come from the same string.
                        String s = JsonUtils.getData(response).toString();
                        PreferfancesUtils.putUserData(getContext(), s);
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

    private void setData(UserBean userBean) {
        // The avatar goes through GlideUtils into headView; levelView gets the grade and
        // tradeslView the autograph.
        GlideUtils.openHeadImage(getContext(), userBean.getAvatar(), headView);
        nameView.setText(userBean.getName());
        levelView.setText(userBean.getGrade());
        tradeslView.setText(userBean.getAutograph());
    }

    @Override
    public void onOnResume() {
        super.onOnResume();
        // Skips the work when the fragment has no activity, where getString and getContext would
        // have nothing to use.
        if (getActivity() != null) {
             if (getLoginStatue()) {
                 getUserData();
             } else if (nameView != null){
                 nameView.setText(getString(R.string.yonghuming));
                 levelView.setText("0");
                 tradeslView.setText("");
                 // Clears the avatar through GlideUtils with no image address.
                 GlideUtils.openHeadImage(getContext(), "", headView);
             }
        }
    }
}
