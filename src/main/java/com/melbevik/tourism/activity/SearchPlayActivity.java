/*
 * Search entry screen. A keyword comes either from the text field or from a tapped history row.
 * playSearch stores it in local preferences and opens SearchResultActivity with it under
 * "key_word". History is reloaded on every onResume: from the server when logged in, otherwise
 * from preferences. historyData is shared between the activity and the inner adapter, which reads
 * it by index and treats null as empty. Deleting a row removes it from that list at once. It then
 * either posts the removal to the server or removes it from preferences and reloads the list.
 */
package com.melbevik.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.utils.Contact;
import com.melbevik.tourism.utils.JsonUtils;
import com.melbevik.tourism.utils.Logg;
import com.melbevik.tourism.utils.PreferfancesUtils;
import com.melbevik.tourism.view.WarpLinearLayout;

import java.util.List;

import org.json.JSONObject;

public class SearchPlayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private WarpLinearLayout hotLinearLayout;
    private LayoutInflater layoutInflater;
    private HotClickListener hotClickListener;
    private EditText searchEditText;
    private SearchHistoryAdapter adapter ;
    private List<String> historyData ;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_search_play);
    }

    @Override
    protected void initView() {
        hotLinearLayout = (WarpLinearLayout) findViewById(R.id.id_search_play_hot_container);
        layoutInflater = getLayoutInflater();
        hotClickListener = new HotClickListener();

        searchEditText = (EditText) findViewById(R.id.main_layout_search_edittext);
        // The search button and the back text are routed through onBaseClick.
        findViewById(R.id.main_layout_message_search).setOnClickListener(this);

        ListView historyList = (ListView) findViewById(R.id.id_search_play_history_listview);
        historyList.setOnItemClickListener(this);
        adapter = new SearchHistoryAdapter();
        historyList.setAdapter(adapter);
        findViewById(R.id.id_search_play_layout_back_tv).setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_play_layout_back_tv:
                // The keyboard is hidden before finish so it is not left open as the screen closes
                // with the fade animation.
                hideInput();
                finish();
                overridePendingTransition(R.anim.activity_alpha_in_anim,R.anim.activity_alpha_out_anim);
                break;
            case R.id.main_layout_message_search:
                // The text is trimmed here, so a blank query reaches playSearch as empty.
                String keyWord = searchEditText.getText().toString().trim();
                playSearch(keyWord);
                break;
        }
    }

    private void playSearch(String keyWord) {
        // An empty keyword only shows a prompt; nothing is saved and no screen is opened.
        if (TextUtils.isEmpty(keyWord)) {
            showMessage(R.string.qingshurusousuocihui);
        } else {
            // Saved locally whatever the login state; logged-in history shown here still comes
            // from the server.
            PreferfancesUtils.putSearchHistory(this,keyWord);

            Intent intent = new Intent(this,SearchResultActivity.class);
            intent.putExtra("key_word",keyWord);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_alpha_in_anim, R.anim.activity_alpha_out_anim);
        }
    }

    @Override
    protected void getData() {
        // Login status chooses the history source.
        if (getLoginStatue()) {
            getUserHistory();
        } else {
            addJia();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that, after returning from a result screen, the keyword
        // just searched shows up in the list.
        getData();
    }

    /**
     * 用户登录后，获取历史记录
     */
    private void getUserHistory() {
        AndroidNetworking.post(Contact.SEARCH_HISTORY)
                .addBodyParameter("user_id",getUserUid())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("获取搜索历史记录:" + response.toString());
                        // The list reference is replaced and the adapter redrawn; onError only
                        // logs, so the previous list stays on screen.
                        historyData = JsonUtils.parseSearchHistory(response);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("获取搜索历史记录anError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * 添加历史记录--从Preferance 获取数据
     */
    private void addJia() {
        historyData = PreferfancesUtils.getSearchHistoryList(this);
        adapter.notifyDataSetChanged();
    }

    private TextView getTv(String content) {
        View inflate = layoutInflater.inflate(R.layout.item_layout_search_hot, null);
        TextView hotTextView = (TextView) inflate.findViewById(R.id.id_search_play_hot_text);
        hotTextView.setOnClickListener(hotClickListener);
        hotTextView.setText(content);
        return hotTextView ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping a history row searches again with that text, which also saves it again through
        // playSearch.
        String data = adapter.getItem(position);
        playSearch(data);
    }

    class HotClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        }
    }

    class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives zero rows, so getItem and getView are never asked for rows before
            // the first load.
            return historyData != null ? historyData.size() : 0;
        }

        @Override
        public String getItem(int i) {
            return historyData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and gives its delete view its own listener, which
            // remembers the row index.
            View returnView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_search_play_history, viewGroup, false);
            TextView nameTv = (TextView) returnView.findViewById(R.id.id_item_search_play_name);
            nameTv.setText(historyData.get(i));

            View xView = returnView.findViewById(R.id.id_item_search_play_x);
            xViewOnClick xViewOnClick1 = new xViewOnClick();
            xView.setOnClickListener(xViewOnClick1);
            // The index is fixed when the row is bound; notifyDataSetChanged after a removal
            // rebinds all rows, so their indices move down with the list.
            xViewOnClick1.setPosition(i);
            return returnView;
        }

        class xViewOnClick implements View.OnClickListener {

            int position ;

            void setPosition(int position) {
                this.position = position ;
            }

            @Override
            public void onClick(View view) {
                // The entry leaves the in-memory list first, so the row disappears even before the
                // server answers.
                String remove = historyData.remove(position);
                if (getLoginStatue()) {
                    postRemoveHistory(remove);
                } else {
                    PreferfancesUtils.removeSearchHistoryValue(SearchPlayActivity.this,remove);
                    // For a logged-out user the list is read back from preferences, replacing the
                    // in-memory copy with the stored one.
                    historyData = PreferfancesUtils.getSearchHistoryList(SearchPlayActivity.this);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the removed keyword and user id; the reply is only logged and the list is not
     * reloaded.
     */
    private void postRemoveHistory(String remove) {
        AndroidNetworking.post(Contact.SEARCH_HISTORY_REMOVE)
                .addBodyParameter("keywords",remove)
                .addBodyParameter("user_id",getUserUid())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("删除成功:" + response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("删除onError:" + anError.getErrorCode());
                    }
                });
    }

    /**
     * 显示或隐藏输入法
     */
    void showOrHideInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法
     */
    void hideInput() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
