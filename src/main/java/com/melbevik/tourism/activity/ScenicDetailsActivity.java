/*
 * Shows the details screen for one scenic spot, chosen by the id in the launching Intent, and lets
 * the user like it, collect it, post or read comments, open nearby spots and start navigation.
 * initView binds the views and listeners and hides the nearby-spot slots. getData then sends two
 * separate requests: one for the spot details, which setData spreads over the views, and one for
 * route text, which dealRoute stores. Route text, end coordinates and nearby-spot ids live in
 * fields that these replies fill and that onBaseClick reads later. Buttons used before the replies
 * arrive therefore do nothing or keep showing what is already there. Scrolling switches the status
 * bar icon style and the top bar's visibility.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.bean.CommentBean;
import com.melbevik.tourism.bean.ScenicDetailsBean;
import com.melbevik.tourism.bean.ScenicDetailsZhouBianBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.DensityUtil;
import com.melbevik.tourism.utils.GlideUtils;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.view.ObservableScrollView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景区详情
 */

public class ScenicDetailsActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    /**
     * Spacer whose height is set to the status bar height in initView; its background starts fully
     * transparent.
     */
    private View statueView;
    private View topBarView;
    private ImageView topIv;//头部的图片
    private TextView nameTv;//景点名称
    private TextView priceTv;//价格
    private TextView timeTv;//营业时间
    private TextView addressTv;//景区地址
    private TextView jingqujieshaoTv;//简介内容
    private ImageView jingqujieshaoMore;
    private LinearLayout tabContainer;//景点类型标签的容器
    private ViewGroup markContainer;//评分标签的容器

    private LinearLayout tucaoContainer;//用户吐槽的容器

    private TextView luxianTv;//导航路线

    private ImageView zhoubianIv1;
    private ImageView zhoubianIv2;
    private ImageView zhoubianIv3;
    private TextView zhoubianTv1;
    private TextView zhoubianTv2;
    private TextView zhoubianTv3;
    private ZhouBianOnClick onClick1;
    private ZhouBianOnClick onClick2;
    private ZhouBianOnClick onClick3;

    private ImageView likeImageView;
    private ImageView loveImageView;

    /**
     * True while the introduction is expanded to 30 lines and false while it shows 3; the expand
     * icon flips it on each tap.
     */
    private boolean isMore = false;

    /**
     * Spot id from the Intent extra "id". It is sent with the details, route, like and collect
     * requests and passed on to the comment, post and SnackActivity screens.
     */
    private String id;

    /**
     * Public transit and self-drive route text built by dealRoute, one step per line; both stay
     * empty until the route request succeeds.
     */
    private String gonggongStr = "";
    private String zijiaStr = "";
    /**
     * Navigation end point, filled by setLocation from the two comma-separated parts of
     * spot_zuobiao; both stay empty unless that value has exactly two parts.
     */
    private String endLongitdue = "";
    private String endLatitdue = "";

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        hideSystemStatue();
        setContentView(R.layout.scenic_details_layout);
    }

    @Override
    protected void initView() {

        id = getIntent().getStringExtra("id");

        statueView = findViewById(R.id.scenic_details_layout_statue_view);
        // The spacer's height comes from getStatusBarHeight, so it covers exactly the status bar
        // area at the top of the layout.
        ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        statueView.setLayoutParams(layoutParams);

        topBarView = findViewById(R.id.scenic_details_layout_topbar);

        // mutate() gives each view its own drawable state, so setting alpha 0 here does not also
        // fade other views that share the same background resource.
        statueView.getBackground().mutate().setAlpha(0);
        topBarView.getBackground().mutate().setAlpha(0);

        topBarView.invalidate();
        statueView.invalidate();

        jingqujieshaoTv = (TextView) findViewById(R.id.scenic_details_jieshao_content);
        jingqujieshaoMore = (ImageView) findViewById(R.id.scenic_details_jieshao_zhankai);

        findViewById(R.id.id_scenic_details_tocao_more).setOnClickListener(this);
        findViewById(R.id.scenic_details_kaishidaohang_button).setOnClickListener(this);

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scenic_details_scrollview);
        scrollView.setScrollViewListener(this);

        jingqujieshaoMore.setOnClickListener(this);

        topIv = (ImageView) findViewById(R.id.scenic_details_topiv);
        nameTv = (TextView) findViewById(R.id.scenic_details_name);
        priceTv = (TextView) findViewById(R.id.scenic_details_jiage);
        timeTv = (TextView) findViewById(R.id.scenic_details_jieshao_time);
        addressTv = (TextView) findViewById(R.id.scenic_details_address_text);
        luxianTv = (TextView) findViewById(R.id.scenic_details_daohangluxian);

        tabContainer = (LinearLayout) findViewById(R.id.scenic_details_tab_container);
        markContainer = (ViewGroup) findViewById(R.id.scenic_details_mark_container);
        tucaoContainer = (LinearLayout) findViewById(R.id.scenic_details_tucao_container);

        findViewById(R.id.scenic_details_back).setOnClickListener(this);
        findViewById(R.id.scenic_details_shared).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_wanle).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_zhusu).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_meishi).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_techan).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_daoyou).setOnClickListener(this);
        findViewById(R.id.scenic_details_tucao_list).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_gonglue).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_tingche).setOnClickListener(this);
        findViewById(R.id.scenic_details_zijia_button).setOnClickListener(this);
        findViewById(R.id.id_scenic_details_tocao_more).setOnClickListener(this);
        findViewById(R.id.scenic_details_tab_bentuyijue).setOnClickListener(this);
        findViewById(R.id.scenic_details_gongjiao_button).setOnClickListener(this);
        findViewById(R.id.scenic_details_kaishidaohang_button).setOnClickListener(this);

        likeImageView = (ImageView) findViewById(R.id.scenic_details_like);
        likeImageView.setOnClickListener(this);
        loveImageView = (ImageView) findViewById(R.id.scenic_details_love);
        loveImageView.setOnClickListener(this);

        zhoubianIv1 = (ImageView) findViewById(R.id.scenic_details_zhoubianjingdian_iv1);
        zhoubianTv1 = (TextView) findViewById(R.id.scenic_details_zhoubianjingdian_tv1);

        zhoubianIv2 = (ImageView) findViewById(R.id.scenic_details_zhoubianjingdian_iv2);
        zhoubianTv2 = (TextView) findViewById(R.id.scenic_details_zhoubianjingdian_tv2);

        zhoubianIv3 = (ImageView) findViewById(R.id.scenic_details_zhoubianjingdian_iv3);
        zhoubianTv3 = (TextView) findViewById(R.id.scenic_details_zhoubianjingdian_tv3);

        // All three nearby-spot slots start hidden; setZhouBian shows only the slots it has data
        // for.
        zhoubianIv1.setVisibility(View.GONE);
        zhoubianTv1.setVisibility(View.GONE);
        zhoubianIv2.setVisibility(View.GONE);
        zhoubianTv2.setVisibility(View.GONE);
        zhoubianIv3.setVisibility(View.GONE);
        zhoubianTv3.setVisibility(View.GONE);

        // Each slot gets its own listener, shared by its image and title so both open the same
        // spot; setZhouBian later gives each listener its id.
        onClick1 = new ZhouBianOnClick();
        onClick2 = new ZhouBianOnClick();
        onClick3 = new ZhouBianOnClick();

        zhoubianIv1.setOnClickListener(onClick1);
        zhoubianTv1.setOnClickListener(onClick1);

        zhoubianIv2.setOnClickListener(onClick2);
        zhoubianTv2.setOnClickListener(onClick2);

        zhoubianIv3.setOnClickListener(onClick3);
        zhoubianTv3.setOnClickListener(onClick3);
    }

    /**
     * Handles clicks by view id for the views registered with this in initView. Several tabs only
     * show a not-yet-open toast. The like, collect, post and navigation paths first check login
     * state or that the needed data has arrived.
     */
    @Override
    protected void onBaseClick(View v) {

        Intent intent;

        switch (v.getId()){

            case R.id.scenic_details_back:
                finish();
                break;

            case R.id.scenic_details_shared:

                Toast.makeText(ScenicDetailsActivity.this,"暂未开放",Toast.LENGTH_SHORT).show();

                break;

            case R.id.scenic_details_jieshao_zhankai:

                // Example: the first tap, with isMore false, sets 30 lines and the collapse icon,
                // then flips isMore to true, so the next tap returns to 3 lines.
                if (isMore){

                    jingqujieshaoTv.setMaxLines(3);
                    jingqujieshaoMore.setImageResource(R.mipmap.icon_scenic_details_zhankai);
                }else {

                    jingqujieshaoTv.setMaxLines(30);
                    jingqujieshaoMore.setImageResource(R.mipmap.icon_scenic_details_shouqi);
                }

                isMore = !isMore;

                break;

                //评论列表
            case R.id.scenic_details_tucao_list:

                intent = new Intent(ScenicDetailsActivity.this,CommentActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);

                break;

                //公交路线
            case R.id.scenic_details_gongjiao_button:

                // Route text is swapped in only once getRoute has filled it; before that, or if
                // the route had no steps, the current text stays.
                if (!TextUtils.isEmpty(gonggongStr)){
                    luxianTv.setText(gonggongStr);
                }

                break;

                //自驾出行
            case R.id.scenic_details_zijia_button:

                if (!TextUtils.isEmpty(zijiaStr)){

                    luxianTv.setText(zijiaStr);
                }

                break;

                //点赞
            case R.id.scenic_details_like:

                postLike();

                break;

                //收藏
            case R.id.scenic_details_love:

                postShouCang();

                break;

                //开始导航
            case R.id.scenic_details_kaishidaohang_button:

                // The current location and both end coordinates are all required; if any of them
                // is empty, the tap does nothing.
                String location = getLocation();

                if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(endLatitdue) && !TextUtils.isEmpty(endLongitdue)){

                    String[] split = location.split(",");

                    // Example: location "120.1,30.2" and spot_zuobiao "121.5,31.2" give the array
                    // {"30.2","120.1","31.2","121.5"}, so each pair reaches DaoHangActivity with
                    // its second part first. A location that does not split into exactly two parts
                    // is ignored.
                    if (split != null && split.length == 2){

                        String startLongitude = split[0];
                        String startLatitude = split[1];

                        String[] locations = {startLatitude, startLongitude, endLatitdue, endLongitdue};

                        intent = new Intent(ScenicDetailsActivity.this, DaoHangActivity.class);
                        intent.putExtra("location",locations);
                        startActivity(intent);
                    }
                }

                break;

                //吐槽更多
            case R.id.id_scenic_details_tocao_more:

                // Posting a comment requires login; logged-out users get the login screen and must
                // tap again after they return.
                if (getLoginStatue()){

                    intent = new Intent(this,CommentPostActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);

                }else {

                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;

                //本土一绝
            case R.id.scenic_details_tab_bentuyijue:

                // The four SnackActivity tabs differ only in their type constant, and each also
                // passes the spot id.
                intent = new Intent(this,SnackActivity.class);
                intent.putExtra("type",SnackActivity.BENTUYIJUE);
                intent.putExtra("id",id);
                startActivity(intent);

                break;

            case R.id.scenic_details_tab_gonglue:

                Toast.makeText(ScenicDetailsActivity.this,"暂未开放",Toast.LENGTH_SHORT).show();

                break;

                //停车场
            case R.id.scenic_details_tab_tingche:

                Toast.makeText(ScenicDetailsActivity.this,"暂未开放",Toast.LENGTH_SHORT).show();

                break;

            case R.id.scenic_details_tab_daoyou:

                Toast.makeText(ScenicDetailsActivity.this,"暂未开放",Toast.LENGTH_SHORT).show();

                break;

                //特产
            case R.id.scenic_details_tab_techan:

                intent = new Intent(this,SnackActivity.class);
                intent.putExtra("type",SnackActivity.TECHAN);
                intent.putExtra("id",id);
                startActivity(intent);

                break;

                //美食
            case R.id.scenic_details_tab_meishi:

                intent = new Intent(this,SnackActivity.class);
                intent.putExtra("type",SnackActivity.MEISHI);
                intent.putExtra("id",id);
                startActivity(intent);

                break;

                //住宿
            case R.id.scenic_details_tab_zhusu:

                intent = new Intent(this,SnackActivity.class);
                intent.putExtra("type",SnackActivity.ZHUSU);
                intent.putExtra("id",id);
                startActivity(intent);

                break;

                //玩乐
            case R.id.scenic_details_tab_wanle:

                intent = new Intent(this,SnackActivity.class);
                intent.putExtra("type",SnackActivity.WANLE);
                intent.putExtra("id",id);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void getData() {

        // The details request carries the spot id and the current user id; the zan and house
        // values in the reply then set the like and collect icons.
        AndroidNetworking.post(Contact.SCENIC_DETAILS)
                .addBodyParameter("id",id)
                .addBodyParameter("user_id",getUserUid())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Logg.i("TAG","景区详情:"+response.toString());

                        // Only a successful reply is parsed. Failures and network errors are just
                        // logged, and the screen keeps its layout defaults.
                        if (JsonUtils.isSuccess(response)){

                            ScenicDetailsBean scenicDetailsBean = JsonUtils.fromJson(JsonUtils.getData(response),ScenicDetailsBean.class);

                            setData(scenicDetailsBean);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","景区详情anError:"+anError.getErrorCode());
                    }
                });

        // The route request runs alongside the details request. Their replies can arrive in either
        // order because they fill different views and fields.
        getRoute("1",getLocation());
    }

    private void setData(ScenicDetailsBean scenicDetailsBean){

        // A null bean leaves every view untouched.
        if (scenicDetailsBean != null){

            GlideUtils.openImage(this,scenicDetailsBean.getPic(),topIv);

            nameTv.setText(scenicDetailsBean.getSpot_name());
            // The address is the name part joined directly to the content part, with no separator
            // between them.
            addressTv.setText(scenicDetailsBean.getSpot_address_name().concat(scenicDetailsBean.getSpot_address_content()));
            // Opening hours are shown as the name and content joined by a colon.
            timeTv.setText(scenicDetailsBean.getSpot_open_name() + ":" + scenicDetailsBean.getSpot_open_time_content());
            jingqujieshaoTv.setText(scenicDetailsBean.getSpot_introduce_content());
            priceTv.setText(scenicDetailsBean.getSpot_spot_price_content());

            setMark(scenicDetailsBean);//评分标签
            setTab(scenicDetailsBean);
            setComment(scenicDetailsBean.getCommnet());
            setZhouBian(scenicDetailsBean.getNear());
            setZanOrShouCang(scenicDetailsBean.getZan(),scenicDetailsBean.getHouse());
            // End coordinates are stored last; the navigation button stays inactive until this has
            // run with a two-part coordinate value.
            setLocation(scenicDetailsBean);
        }
    }

    private void setLocation(ScenicDetailsBean scenicDetailsBean){

        if (scenicDetailsBean != null){

            String zuobiao = scenicDetailsBean.getSpot_zuobiao();

            if (!TextUtils.isEmpty(zuobiao)){

                String[] split = zuobiao.split(",");

                // Only a value with exactly two comma parts is used: "113.2,23.1" gives
                // endLongitdue "113.2" and endLatitdue "23.1", while "113.2" alone leaves both
                // empty.
                if (split.length == 2){

                    try{

                        endLongitdue = split[0];
                        endLatitdue = split[1];
                    }catch (IndexOutOfBoundsException e){

                    }
                }
            }
        }
    }

    /**
     * 设置点赞和收藏
     */
    private void setZanOrShouCang(String zan,String house){

        // Any value other than "0", including null, shows the pressed icon; house follows the same
        // rule for the collect icon.
        if ("0".equals(zan)){

            likeImageView.setImageResource(R.mipmap.icon_scenic_details_zan);
        }else {

            likeImageView.setImageResource(R.mipmap.icon_scenic_details_zan_press);
        }

        if ("0".equals(house)){

            loveImageView.setImageResource(R.mipmap.icon_scenic_details_shoucang);
        }else {

            loveImageView.setImageResource(R.mipmap.icon_scenic_details_shoucang_press);
        }
    }

    /**
     * 周边景点
     */
    private void setZhouBian(List<ScenicDetailsZhouBianBean> zhouBianBeans){

        // Only the first three entries fill slots and any further ones are ignored; slots with no
        // entry stay hidden as initView left them.
        if (zhouBianBeans != null && zhouBianBeans.size() != 0){

            for (int i=0; i<zhouBianBeans.size(); i++){

                ScenicDetailsZhouBianBean scenicDetailsZhouBianBean = zhouBianBeans.get(i);

                switch (i){

                    case 0:

                        // The listener's id is set before the slot is shown, so a visible slot
                        // opens its own spot.
                        onClick1.setData(scenicDetailsZhouBianBean.getId());
                        setZhouBianData(zhoubianIv1,zhoubianTv1,scenicDetailsZhouBianBean);

                        break;

                    case 1:

                        onClick2.setData(scenicDetailsZhouBianBean.getId());
                        setZhouBianData(zhoubianIv2,zhoubianTv2,scenicDetailsZhouBianBean);

                        break;

                    case 2:

                        onClick3.setData(scenicDetailsZhouBianBean.getId());
                        setZhouBianData(zhoubianIv3,zhoubianTv3,scenicDetailsZhouBianBean);

                        break;
                }
            }
        }
    }

    /**
     * Makes one slot visible and loads the spot's picture and title into it.
     */
    private void setZhouBianData(ImageView img,TextView tv,ScenicDetailsZhouBianBean scenicDetailsZhouBianBean){


        img.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);

        GlideUtils.openImage(this,scenicDetailsZhouBianBean.getPic(),img);
        tv.setText(scenicDetailsZhouBianBean.getTitle());
    }

    /**
     * Adds one tag view per string in biaoqian, and none for a null list. Views are appended after
     * whatever tabContainer already holds.
     */
    private void setTab(ScenicDetailsBean scenicDetailsBean){

        List<String> biaoqian = scenicDetailsBean.getBiaoqian();

        int size = 0;

        if (biaoqian != null){

            size = biaoqian.size();
        }

        for (int i=0; i<size; i++){

            tabContainer.addView(createTabView(biaoqian.get(i)));
        }
    }

    /**
     * 创建标签
     */
    private TextView createTabView(String tabStr){

        TextView tt = new TextView(this);
        LinearLayout.LayoutParams ttLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tt.setLayoutParams(ttLayoutParams);
        // Padding is 4dp left and right and 2dp top and bottom, converted to pixels for this
        // screen's density; the text is 8sp.
        tt.setPadding(DensityUtil.dip2px(tabContainer.getContext(), 4),DensityUtil.dip2px(tabContainer.getContext(), 2),DensityUtil.dip2px(tabContainer.getContext(), 4),DensityUtil.dip2px(tabContainer.getContext(), 2));//设置padding
        tt.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        tt.setTextColor(ContextCompat.getColor(tabContainer.getContext(), R.color.main_main_color));
        tt.setBackgroundResource(R.drawable.main_item_horizontal_tab_bg);
        tt.setText(tabStr);

        return tt;
    }

    /**
     * 评分处理
     */
    private void setMark(ScenicDetailsBean scenicDetailsBean){

        // Shows the first mark children of markContainer: mark 3 with five children makes children
        // 0 to 2 visible. Indexes past the child count return null and are skipped, a mark of zero
        // or less shows nothing, and children not reached keep their layout visibility.
        int mark = scenicDetailsBean.getMark();

        for (int i=0; i<mark; i++){

            View childAt = markContainer.getChildAt(i);

            if (childAt != null){

                childAt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one row per comment in list order; a null list adds nothing.
     */
    private void setComment(List<CommentBean> commentBeans){

        if (commentBeans != null){

            for (int i=0; i<commentBeans.size(); i++){

                CommentBean commentBean = commentBeans.get(i);

                // Inflating with the container as parent but not attached gives the row the
                // container's layout params; addView attaches it afterwards.
                View tucaoItem = getLayoutInflater().inflate(R.layout.item_scenic_details_tucao, tucaoContainer, false);

                setItemData(commentBean,tucaoItem);

                tucaoContainer.addView(tucaoItem);
            }
        }
    }

    /**
     * Fills one comment row: like state, star count, user, time, text and up to three images.
     */
    private void setItemData(CommentBean commentBean,View view){

        LinearLayout markContainer = (LinearLayout) view.findViewById(R.id.id_item_tucao_mark_container);
        ImageView headIv = (ImageView) view.findViewById(R.id.id_item_tucao_iv);
        TextView nameTv = (TextView) view.findViewById(R.id.id_item_tucao_name);
        TextView timeTv = (TextView) view.findViewById(R.id.id_item_tucao_time);
        CheckBox likeTv = (CheckBox) view.findViewById(R.id.id_item_tucao_like);
        TextView contentTv = (TextView) view.findViewById(R.id.id_item_tucao_content);

        ImageView iv1 = (ImageView) view.findViewById(R.id.id_item_tucao_iv1);
        ImageView iv2 = (ImageView) view.findViewById(R.id.id_item_tucao_iv2);
        ImageView iv3 = (ImageView) view.findViewById(R.id.id_item_tucao_iv3);

        //是否点赞
        if ("0".equals(commentBean.getZan())){

            likeTv.setChecked(false);
        }else {

            likeTv.setChecked(true);
        }

        //点赞事件
        likeTv.setOnClickListener(new LikeOnClickListener(commentBean));

        // Stars are all hidden first, so that only the first getMark children show; for example,
        // mark 2 shows children 0 and 1.
        for (int i=0; i<markContainer.getChildCount(); i++){

            markContainer.getChildAt(i).setVisibility(View.GONE);
        }

        for (int i=0; i<commentBean.getMark(); i++){

            try{

                markContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }catch (IndexOutOfBoundsException e){

            }
        }

        GlideUtils.openHeadImage(this,commentBean.getHeadimg(),headIv);
        nameTv.setText(commentBean.getName());
        timeTv.setText(commentBean.getCreate_time());
        contentTv.setText(commentBean.getContent());

        // Image slots are hidden first, then shown again one per URL; only the first three URLs
        // are used.
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);

        List<String> img = commentBean.getImg();

        int size = 0;

        if (img != null){

            size = img.size();
        }

        for (int i=0; i<size; i++){

            switch (i){

                case 0:

                    iv1.setVisibility(View.VISIBLE);
                    GlideUtils.openImage(ScenicDetailsActivity.this,img.get(i),iv1);

                    break;

                case 1:

                    iv2.setVisibility(View.VISIBLE);
                    GlideUtils.openImage(ScenicDetailsActivity.this,img.get(i),iv2);

                    break;

                case 2:

                    iv3.setVisibility(View.VISIBLE);
                    GlideUtils.openImage(ScenicDetailsActivity.this,img.get(i),iv3);

                    break;
            }
        }
    }

    /**
     * Posts the start location as origin together with the spot id; a successful reply is read for
     * the data.transit and data.driving arrays.
     */
    private void getRoute(String type,String startLoaction){

        AndroidNetworking.post(Contact.SCENIC_DAOHANG_ROUTE)
                .addBodyParameter("origin",startLoaction)
                .addBodyParameter("id",id)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Logg.i("TAG","路线结果:"+response.toString());

                        try {

                            // getJSONObject and getJSONArray throw JSONException when a key is
                            // missing, so a reply without driving still keeps the transit text
                            // that was stored just before.
                            if (JsonUtils.isSuccess(response)){

                                JSONObject data = response.getJSONObject("data");

                                dealRoute(data.getJSONArray("transit"),"1");
                                dealRoute(data.getJSONArray("driving"),"2");
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","路线结果anError:"+anError.getErrorCode());
                    }
                });
    }

    /**
     * Joins every array element with a trailing newline, so ["Bus 5","Walk 200m"] becomes "Bus
     * 5\nWalk 200m\n"; an element that cannot be read as a string is skipped. Type "1" stores
     * transit text and any other value stores driving text.
     */
    private void dealRoute(JSONArray jsonArray,String type){

        if (jsonArray != null){

            String luxianStr = "";

            for (int j=0; j<jsonArray.length(); j++){

                try {

                    luxianStr = luxianStr + jsonArray.getString(j) + "\n";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (type.equals("1")){

                gonggongStr = luxianStr;
            }else {

                zijiaStr = luxianStr;
            }

            // Whichever type was just handled, the route view shows the transit text, so transit
            // is what the user sees first.
            luxianTv.setText(gonggongStr);
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Example: y 240 gives alpha 120, so light icons and a visible top bar; y 242 gives 121,
        // so dark icons and a hidden bar. Negative y clamps to 0 and y above 510 clamps to 255.
        // Past y 710 nothing changes, so the last state stays.
        if (y <= 710)   //根据滚动距离切换状态栏图标和标题栏的显示
        {
            int viewAlpha = y/2;

            if (viewAlpha < 0){

                viewAlpha = 0;
            }else if (viewAlpha > 255){

                viewAlpha = 255;
            }

            if (viewAlpha > 120){

                setDarkStatusIcon(true);
                topBarView.setVisibility(View.GONE);

            }else {

                setDarkStatusIcon(false);
                topBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the spot's like for a logged-in user and sends logged-out users to login. The icon
     * follows the returned data, where "0" shows the plain icon, rather than being flipped
     * locally.
     */
    private void postLike(){

        if (!getLoginStatue()){

            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else {

            AndroidNetworking.post(Contact.SCENIC_LIKE)
                    .addBodyParameter("id",id)
                    .addBodyParameter("user_id",getUserUid())
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Logg.i("TAG","点赞结果:"+response.toString());

                            if (JsonUtils.isSuccess(response)){

                                showMessage(JsonUtils.getMessage(response));

                                if ("0".equals(JsonUtils.getData(response))){

                                    likeImageView.setImageResource(R.mipmap.icon_scenic_details_zan);
                                }else {

                                    likeImageView.setImageResource(R.mipmap.icon_scenic_details_zan_press);
                                }
                            }else {

                                showMessage(JsonUtils.getMessage(response));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            Logg.i("TAG","点赞结果anError:"+anError.getErrorCode());
                            // Network errors show a generic failure message and leave the icon as
                            // it was.
                            showMessage(R.string.caozuoshibai);
                        }
                    });
        }
    }

    /**
     * 收藏
     */
    private void postShouCang(){

        // Follows the same flow as postLike for collecting: login check, post id and user_id, then
        // set the collect icon from the returned data.
        if (!getLoginStatue()){

            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else {

            AndroidNetworking.post(Contact.SCENIC_SHOUCANG)
                    .addBodyParameter("id",id)
                    .addBodyParameter("user_id",getUserUid())
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Logg.i("TAG","收藏结果:"+response.toString());

                            if (JsonUtils.isSuccess(response)){

                                showMessage(JsonUtils.getMessage(response));

                                // Data "0" shows the plain collect icon; any other value shows the
                                // pressed one.
                                if ("0".equals(JsonUtils.getData(response))){

                                    loveImageView.setImageResource(R.mipmap.icon_scenic_details_shoucang);
                                }else {

                                    loveImageView.setImageResource(R.mipmap.icon_scenic_details_shoucang_press);
                                }
                            }else {

                                showMessage(JsonUtils.getMessage(response));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            Logg.i("TAG","收藏结果anError:"+anError.getErrorCode());
                            showMessage(R.string.caozuoshibai);
                        }
                    });
        }
    }

    /**
     * 点赞点击事件
     */
    class LikeOnClickListener implements View.OnClickListener{

        /**
         * The comment this row's listener likes; a null bean makes clicks do nothing.
         */
        CommentBean bean;

        LikeOnClickListener(CommentBean commentBean){

            this.bean = commentBean;
        }

        @Override
        public void onClick(View v) {

            if (bean != null){

                postCommentLike(v,bean);
            }
        }
    }

    /**
     * Logged-out users are sent to login instead. user_id is sent only when it is non-empty. The
     * CheckBox keeps the checked state its own click gave it, unless the like is refused or fails.
     */
    private void postCommentLike(final View view,CommentBean bean){

        if (!getLoginStatue()){

            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else {

            // The like targets the comment's own id, not the spot id.
            ANRequest.PostRequestBuilder build = AndroidNetworking.post(Contact.SCENIC_TUCAO_LIKE)
                    .addBodyParameter("id",bean.getId());

            // getUserUid() is called again here. An empty id leaves user_id out of the request
            // entirely.
            if (!TextUtils.isEmpty(getUserUid())){

                build.addBodyParameter("user_id",getUserUid());
            }

            build.build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Logg.i("点赞："+response.toString());
                            // The cast holds because this listener is only set on the row's
                            // CheckBox in setItemData; toggling reverses the change the click
                            // itself made.
                            if (!JsonUtils.isSuccess(response)) {
                                ((CheckBox) view).toggle();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            Logg.i("点赞onError："+anError.getErrorCode());
                            ((CheckBox) view).toggle();
                        }
                    });
        }

    }

    /**
     * Shared by one image and title pair. itemId stays "" until setZhouBian sets it, and each
     * click starts this same activity again for that id.
     */
    class ZhouBianOnClick implements View.OnClickListener{

        String itemId = "";

        void setData(String itemId){

            this.itemId = itemId;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(ScenicDetailsActivity.this,ScenicDetailsActivity.class);
            intent.putExtra("id",itemId);
            startActivity(intent);
        }
    }
}
