/*
 * Shows one category of posts, chosen by an intent extra, as a paged list with a carousel header
 * and a top bar that fades in as the list scrolls. getData posts the category and the current
 * page. A refresh answer replaces the list and then calls getFlow for the header carousel, while a
 * load-more answer appends. Refresh and load-more both lead back to getData, and isLoadMore is set
 * back to false after every answer. MyRecyclerViewOnScroll, given the header view, drives
 * onScroll, onAlpha0, onAlpha255 and onScrollStop, which set the bar's transparency and switch its
 * arrow, title color and status-bar icons.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.FindAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.bean.Flowbean;
import com.melbevik.tourism.fragment.FlowFragment;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.MyRecyclerViewOnScroll;
import com.melbevik.tourism.utils.RecyclerViewOnScrollListener;
import com.melbevik.tourism.view.XXRecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements RecyclerViewOnScrollListener,BaseRecyclerAdapter.OnItemClickListener{

    private XXRecyclerView mRecyclerView;
    /**
     * Intent extra key holding one of the TYPE_ values, which run from 0 to 5.
     */
    public static final String TYPE_ACTION = "com.gh.guide_activity.action";
    public static final int TYPE_JIEBAN = 0;
    public static final int TYPE_HUZHU = 1;
    public static final int TYPE_GONGLUE = 2;
    public static final int TYPE_YOUJI = 3;
    public static final int TYPE_XIANGQING = 4;
    public static final int TYPE_QITA = 5;
    /**
     * Stays TYPE_GONGLUE when the intent carries no type.
     */
    public int action_type = TYPE_GONGLUE;
    private FindAdapter adapter;
    private View headView;

    private int whileColor,grayColor;
    /**
     * Both arrows are decoded once in initView and swapped when a fade reaches either end, not
     * decoded per scroll event.
     */
    private Bitmap grayBackBitmap,whiteBackBitmap;
    private ImageView backImageView;
    private TextView titleTv;
    private View statueView;
    private View topBarView;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        hideSystemStatue();
        setContentView(R.layout.activity_layout_guide);
    }

    @Override
    protected void getData() {
        // status carries the type as its number, for example "3" for TYPE_YOUJI, and p carries the
        // page to fetch.
        AndroidNetworking.post(Contact.GUILE_DATA)
                .addBodyParameter("status",""+action_type)
                .addBodyParameter("p",String.valueOf(page))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("TAG","分类列表:"+response.toString());
                try {
                    if (JsonUtils.isSuccess(response)){
                        JSONArray data = response.getJSONArray("data");
                        List<FindBean> findBeen = JsonUtils.parseFindItemNewsList(data,action_type,false);
                        // Only a refresh reloads the carousel; pages added by load-more keep the
                        // header already shown.
                        if (isLoadMore){
                            hideLoading(mRecyclerView);
                            adapter.addData(findBeen);
                        }else {
                            hideRefresh(mRecyclerView);
                            adapter.setData(findBeen);
                            getFlow();
                        }
                    }else {
                        // A refused load-more closes the loading footer rather than hiding it,
                        // while a refused refresh just ends the pull indicator.
                        if (isLoadMore){
                            closeLoading(mRecyclerView);
                        }else {
                            hideRefresh(mRecyclerView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer without a list still ends the refresh or load-more indicator.
                    hideLoading(mRecyclerView);
                    hideRefresh(mRecyclerView);
                }
                isLoadMore = false;
            }

            @Override
            public void onError(ANError anError) {
                if (isLoadMore){
                    closeLoading(mRecyclerView);
                }else {
                    hideRefresh(mRecyclerView);
                }
                isLoadMore = false;
                Logg.i("TAG","分类列表onError:"+anError.getErrorCode());
            }
        });
    }

    @Override
    protected void initView() {
        // The type must be read before the title is set or any request is made, since getTitle and
        // getData both use action_type.
        action_type = getIntent().getIntExtra(TYPE_ACTION,TYPE_GONGLUE);
        setTopBarTitle(getTitle(action_type));
        mRecyclerView = (XXRecyclerView)findViewById(R.id.id_guide_recyclerview);
        headView = getLayoutInflater().inflate(R.layout.head_layout_flow_container,mRecyclerView,false);
        adapter = new FindAdapter();
        mRecyclerView.setAdapter(adapter);
        // The same header view is added to the list and handed to the scroll listener, which
        // reports the fade from it.
        mRecyclerView.addHeaderView(headView);
        MyRecyclerViewOnScroll myRecyclerViewOnScroll = new MyRecyclerViewOnScroll(headView, this);
        mRecyclerView.addOnScrollListener(myRecyclerViewOnScroll);
        findViewById(R.id.id_guide_add).setOnClickListener(this);
        setLoadingListener(mRecyclerView);
        adapter.setOnItemClickListener(this);

        titleTv = (TextView)findViewById(R.id.base_top_bar_title);
        backImageView = (ImageView)findViewById(R.id.base_top_bar_back);

        statueView = findViewById(R.id.id_guide_layout_statue_view);
        topBarView = findViewById(R.id.id_guide_topbar);
        // mutate() gives each view its own drawable state, so the alpha set here does not change
        // the same background where it is used elsewhere. Both bars start fully transparent.
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.getBackground().mutate().setAlpha(0);
        statueView.invalidate();
        initStatueView(statueView);
        grayBackBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.left_arrow_white_gray);
        whiteBackBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.left_arrow_white);
        whileColor = ContextCompat.getColor(this,R.color.while_color);
        grayColor = ContextCompat.getColor(this,R.color.base_bar_title_color);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_guide_add:
                // Posting needs a signed-in user; otherwise the login screen opens instead of
                // ScendActivity.
                if (getLoginStatue()){
                    Intent intent = new Intent(this,ScendActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Maps a type to its title. Any value outside 0 to 5 keeps the TYPE_GONGLUE title.
     */
    private String getTitle(int type) {
        String title = getString(R.string.gonglue_str);
        switch (type){
            case TYPE_JIEBAN:
                title = getString(R.string.jieban_str);
                break;
            case TYPE_HUZHU:
                title = getString(R.string.huzhu_str);
                break;
            case TYPE_GONGLUE:
                title = getString(R.string.gonglue_str);
                break;
            case TYPE_YOUJI:
                title = getString(R.string.youji_str);
                break;
            case TYPE_XIANGQING:
                title = getString(R.string.xiangqing_str);
                break;
            case TYPE_QITA:
                title = getString(R.string.qita_str);
                break;
        }
        return title;
    }

    /**
     * When scrolling stops, both backgrounds go back to fully transparent, whatever the last alpha
     * was.
     */
    @Override
    public void onScrollStop() {
        statueView.getBackground().mutate().setAlpha(0);
        topBarView.getBackground().mutate().setAlpha(0);
        topBarView.invalidate();
        statueView.invalidate();
    }

    /**
     * The gray arrow, gray title and dark status icons replace the white ones, and onAlpha0
     * switches them back.
     */
    @Override
    public void onAlpha255() {
        backImageView.setImageBitmap(grayBackBitmap);
        titleTv.setTextColor(grayColor);
        setDarkStatusIcon(true);
    }

    @Override
    public void onAlpha0() {
        backImageView.setImageBitmap(whiteBackBitmap);
        titleTv.setTextColor(whileColor);
        setDarkStatusIcon(false);
    }

    /**
     * alpha is applied as given to both views, from 0 transparent to 255 opaque, so the status
     * strip and the bar fade together.
     */
    @Override
    public void onScroll(int alpha) {
        statueView.getBackground().mutate().setAlpha(alpha);
        topBarView.getBackground().mutate().setAlpha(alpha);
        topBarView.invalidate();
        statueView.invalidate();
    }

    private void initStatueView(View statueView){
        if(statueView != null){
            ViewGroup.LayoutParams layoutParams = statueView.getLayoutParams();
            // A null view is left alone; otherwise the strip is made exactly as tall as the status
            // bar.
            layoutParams.height = getStatusBarHeight(this);
            statueView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLoadMoreX(int page) {
        // super runs before getData, so whatever the base class sets for the new page is in place
        // when the request reads page.
        super.onLoadMoreX(page);
        getData();
    }

    @Override
    protected void onRefreshX() {
        super.onRefreshX();
        getData();
    }

    void getFlow(){
        // The carousel asks for a class one above the type, so TYPE_GONGLUE (2) sends class "3".
        AndroidNetworking.post(Contact.FIND_FLOW)
                .addBodyParameter("class",String.valueOf(action_type+1))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A screen closed while the request was out shows nothing.
                if (isDestroyed()) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    // The list is parsed with Gson into Flowbean items and handed to a new
                    // FlowFragment for the header container.
                    List<Flowbean> flowbeen = JsonUtils.GsonToList(data.toString(), Flowbean.class);
                    FlowFragment flowFragment = new FlowFragment(flowbeen,GuideActivity.this);
                    // replace() swaps the header fragment on each refresh instead of stacking
                    // another one. An answer after the state was saved still shows; the
                    // carousel is not kept in that state.
                    getSupportFragmentManager().beginTransaction().replace(R.id.find_head_layout_head_container,flowFragment).commitAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed carousel request leaves the header as it was.
            @Override
            public void onError(ANError anError) {

            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // The detail screen receives the item's id under the key "data".
        FindBean item = adapter.getItem(position);
        Intent intent = new Intent(this,TutorialDetailsActivity.class);
        intent.putExtra("data",item.getId());
        startActivity(intent);
    }
}
