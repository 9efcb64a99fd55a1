/*
 * Lets the user pick a city from two linked lists. Provinces are fetched once when data loads, the
 * first province is preselected and its cities are fetched, and tapping any province fetches that
 * province's cities into the second list. Tapping a city only records its name and id in fields.
 * The right-hand top-bar confirm stores them in preferences and returns them to the caller as
 * result extras, while the cancel text finishes with no result set. Network replies arrive through
 * listeners that fill the two adapters, and failures are only logged.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.AddressSelectionCityAdapter;
import com.melbevik.tourism.adapter.AddressSelectionProvinceAdapter;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.base.BaseRecyclerAdapter;
import com.melbevik.tourism.bean.AddressSelectionBean;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;

import java.util.List;

import org.json.JSONObject;

public class AddressSelectionActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Extra keys for the result Intent built on confirm; a caller reads the chosen city's name and
     * id under these same keys.
     */
    public static final String CITY_NAME = "com.gh.address_selection_activity_city_name";
    public static final String CITY_ID = "com.gh.address_selection_activity_city_id";
    private AddressSelectionProvinceAdapter provinceAdapter;
    private AddressSelectionCityAdapter cityAdapter;

    /**
     * The city picked in the city list. Both stay null until a city is tapped, and confirm
     * requires both to be non-empty.
     */
    private String cityName;
    private String cityId;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_address_selection);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.diqushaixuan);
        provinceAdapter = new AddressSelectionProvinceAdapter();
        RecyclerView provinceRecyclerView = findViewById(R.id.address_selection_recyclerview_province);
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        provinceRecyclerView.setAdapter(provinceAdapter);
        // Province taps go to the inner listener, which reloads the city list, while city taps are
        // handled by this activity itself.
        provinceAdapter.setOnItemClickListener(new ProvinceItemOnclick());

        RecyclerView cityRecyclerView = findViewById(R.id.address_selection_recyclerview_city);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new AddressSelectionCityAdapter();
        cityRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this);

        // The back arrow is hidden and a text button takes its place. Its clicks, like those of
        // the confirm text, reach onBaseClick with this activity as listener.
        findViewById(R.id.base_top_bar_back).setVisibility(View.GONE);
        TextView backTv = findViewById(R.id.base_top_bar_back_tv);
        backTv.setVisibility(View.VISIBLE);
        backTv.setText(getString(R.string.quxiao));
        backTv.setOnClickListener(this);

        setRightText(R.string.queding);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back_tv:
                finish();
                break;
            case R.id.base_top_bar_right_text:
                // Confirm needs a city to have been tapped. The choice is saved to preferences and
                // also handed back as RESULT_OK extras, so both later launches and the caller see
                // it.
                if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                    PreferfancesUtils.putCityId(this, cityId);
                    PreferfancesUtils.putCityName(this, cityName);
                    setResult(RESULT_OK, new Intent().putExtra(CITY_ID, cityId).putExtra(CITY_NAME, cityName));
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.qingxuanzechengshi), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void getData() {
        getProvince();
    }

    @Override
    public void onItemClick(View v, int position) {
        // A null item leaves the earlier choice untouched; a tap on another city overwrites both
        // fields.
        AddressSelectionBean data = cityAdapter.getItem(position);
        if (data != null) {
            cityName = data.getName();
            cityId = data.getId();
        }
    }

    private void getProvince() {
        // Requests the province list; the token goes in the POST body.
        AndroidNetworking.post(Contact.GET_PROVINCE)
                .addBodyParameter("token", "YOUR_API_TOKEN")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "地区:" + response.toString());
                        List<AddressSelectionBean> list = JsonUtils.parseAddressSelection(response);
                        // With no provinces parsed, nothing is shown and no city request is made.
                        if (list.size() >= 1) {
                            // Preselect the first province and load its cities
                            AddressSelectionBean data = list.get(0);
                            data.setSelected(true);
                            provinceAdapter.setData(list);
                            // Index 0 matches the bean just flagged as selected.
                            provinceAdapter.setPreSelecter(0);
                            getCity(data.getId());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG", "地区:" + anError.getErrorCode());
                    }
                });
    }

    private void getCity(String id) {
        // Fetches the cities of one province by id. Each reply replaces the whole city list, and
        // an error leaves the current list as it was.
        AndroidNetworking.post(Contact.GET_CITY)
                .addBodyParameter("province_id", id)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "获取城市:" + response.toString());
                        List<AddressSelectionBean> list = JsonUtils.parseAddressCity(response);
                        cityAdapter.setData(list);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("TAG", "获取城市:" + anError.getErrorCode());
                    }
                });
    }


    /**
     * Listener for the province list. It fetches the tapped province's cities, leaving cityId and
     * cityName as they are.
     */
    class ProvinceItemOnclick implements BaseRecyclerAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            Logg.i("TAG", position + "点击");
            AddressSelectionBean data = provinceAdapter.getItem(position);
            if (data != null) {
                getCity(data.getId());
            }
        }
    }
}
