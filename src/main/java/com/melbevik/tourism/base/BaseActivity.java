/*
 * Base for screens with a shared top bar, toasts, a loading dialog and paged pull-to-refresh
 * lists. onCreate runs the subclass hooks in a fixed order: layout, top bar lookup, remaining
 * views, then data. Top-bar clicks go through onClick, which finishes on back and passes
 * everything else to onBaseClick. setLoadingListener routes list callbacks here, where page and
 * isLoadMore are updated before the onRefreshX and onLoadMoreX hooks run.
 */
package com.melbevik.tourism.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.tourism.R;
import com.melbevik.tourism.adapter.EmptyAdapter;
import com.melbevik.tourism.view.DialogLoading;
import com.melbevik.tourism.view.XXRecyclerView;

public abstract class BaseActivity extends BaseBaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    public static final String DATA = "com.gh.base.data";

    private TextView rightTextView;
    private ImageView rightImage1;
    private ImageView rightImage2;
    private TextView titleView;
    protected int page = 1;
    /**
     * Set true by onLoadMore, and nothing in this class sets it back to false; while it stays
     * true, onRefresh only closes the refresh indicator.
     */
    protected boolean isLoadMore = false;
    private XXRecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initTopBar finds its views with findViewById. Any
        // bar view absent from the layout stays null, and the setters then do nothing.
        setContentLayoutView(savedInstanceState);
        initTopBar();
        initView();
        getData();
    }

    /**
     * Setting an image or text also makes the view visible; when the layout has no such view the
     * call is ignored.
     */
    protected void setRightImage1(int imageId) {
        if (rightImage1 != null) {
            rightImage1.setImageResource(imageId);
            rightImage1.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightImage2(int imageId) {
        if (rightImage2 != null) {
            rightImage2.setImageResource(imageId);
            rightImage2.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightText(int textId) {
        if (rightTextView != null) {
            rightTextView.setText(getString(textId));
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightText(String text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setTopBarTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setTopBarTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(getString(titleId));
        }
    }

    protected abstract void setContentLayoutView(@Nullable Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void getData();

    /**
     * Every bar view is passed to setOnclick2View whether found or not, and nulls are skipped, so
     * a layout may include only some of them.
     */
    protected void initTopBar() {
        View backView = findViewById(R.id.base_top_bar_back);
        titleView = (TextView) findViewById(R.id.base_top_bar_title);
        rightTextView = (TextView) findViewById(R.id.base_top_bar_right_text);
        rightImage1 = (ImageView) findViewById(R.id.base_top_bar_right1_iv);
        rightImage2 = (ImageView) findViewById(R.id.base_top_bar_right2_iv);
        setOnclick2View(backView);
        setOnclick2View(titleView);
        setOnclick2View(rightTextView);
        setOnclick2View(rightImage1);
        setOnclick2View(rightImage2);
    }

    private void setOnclick2View(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled here; the title, right text, both right images and any
        // other view using this listener reach onBaseClick.
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            default:
                onBaseClick(view);
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    protected abstract void onBaseClick(View view);

    /**
     * Swaps in an EmptyAdapter and turns off load-more, so the list stops asking for further
     * pages; a null list is ignored.
     */
    protected void setEmptyAdapter(XRecyclerView recyclerView) {
        EmptyAdapter emptyAdapter = new EmptyAdapter();
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setAdapter(emptyAdapter);
        }
    }

    public void showError() {
        Toast.makeText(this, getString(R.string.wangluoyichang), Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * The list must be non-null, since it is dereferenced. The stored reference is what onRefresh
     * uses to close the indicator when a refresh is refused.
     */
    protected void setLoadingListener(XXRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // While isLoadMore is true the pull is not served: page is left as it is and the indicator
        // is dismissed at once.
        if (!isLoadMore) {
            resetPage();
            onRefreshX();
        } else {
            hideRefresh(recyclerView);
        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // Pre-increment: page starts at 1, so the first load-more asks for page 2, also after a
        // refresh has reset it to 1.
        onLoadMoreX(++page);
    }

    protected void onRefreshX() {

    }

    protected void onLoadMoreX(int page) {

    }

    protected void resetPage() {
        // Back to the first page, as page starts. This runs before onRefreshX, which sees page 1.
        page = 1;
    }

    /**
     * hideRefresh and hideLoading end the refresh or load-more animation after a request;
     * closeRefresh and closeLoading disable those gestures. All four skip a null list.
     */
    protected void hideRefresh(XXRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    protected void hideLoading(XXRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    protected void closeRefresh(XXRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(false);
        }
    }

    protected void closeLoading(XXRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    private DialogLoading dialogLoading;

    /**
     * The dialog is created once and reused by later calls. dissLoading dismisses it only while it
     * is showing, so calling that before showLoading does nothing.
     */
    protected void showLoading() {
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(this, R.style.loading_dialog);
        }
        dialogLoading.show();
    }

    protected void dissLoading() {
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogLoading != null) {
            dialogLoading.onDestory();
        }
    }
}
