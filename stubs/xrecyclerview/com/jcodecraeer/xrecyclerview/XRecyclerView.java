// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served by any registry), written from
// the app's calls: a RecyclerView with header views, a pull-to-refresh header and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = 10000, TYPE_FOOTER = 10001, TYPE_HEADER = 10002;

    private final List<View> headers = new ArrayList<>();
    /**
     * Both rows are plain text views whose height is set directly. In the library, the refresh
     * header shows an arrow and a progress animation, and the footer shows an animated loading
     * indicator.
     */
    private TextView refreshHeader, footer;
    private LoadingListener listener;
    private WrapAdapter wrap;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore;
    private int refreshHeight, pulled;
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshHeader = row(context, "下拉刷新");
        footer = row(context, "正在加载...");
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    /** Shows the refreshing header and calls onRefresh. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null) {
            startRefresh();
        }
    }

    private void startRefresh() {
        refreshing = true;
        refreshHeader.setText("正在刷新...");
        setHeight(refreshHeader, refreshHeight);
        listener.onRefresh();
    }

    /**
     * In this stub the header collapses at once. The library's header first switches to a
     * completed state and then animates closed after a short delay.
     */
    public void refreshComplete() {
        refreshing = false;
        pulled = 0;
        refreshHeader.setText("下拉刷新");
        setHeight(refreshHeader, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setHeight(footer, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrap = new WrapAdapter(adapter);
        super.setAdapter(wrap);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrap != null && wrap.getItemViewType(position) >= TYPE_REFRESH ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    /** Pulling down at the top opens the refresh header; released past 60dp it refreshes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && listener != null && !refreshing) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                float y = e.getRawY();
                float dy = lastY < 0 ? 0 : y - lastY;
                lastY = y;
                // The refresh header (row 0) is in place only when the list is at its top.
                boolean atTop = refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
                if (pulled > 0 || (dy > 0 && atTop)) {
                    pulled = Math.max(0, pulled + (int) (dy / 2));
                    refreshHeader.setText(pulled >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    setHeight(refreshHeader, pulled);
                    if (pulled > 0) {
                        return true;
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                lastY = e.getRawY();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                lastY = -1;
                if (pulled >= refreshHeight) {
                    startRefresh();
                } else if (pulled > 0) {
                    refreshComplete();
                }
            }
        }
        return super.onTouchEvent(e);
    }

    /** When scrolling stops with the last item in view, shows the footer and calls onLoadMore. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more fires here only for LinearLayoutManager and its subclasses, such as
        // GridLayoutManager, and whenever the last item is visible. The library also handles
        // StaggeredGridLayoutManager, and it waits until the list holds more items than are on
        // screen and has not been marked as having no more.
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore || refreshing
                || wrap == null || wrap.inner.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrap.top() + wrap.inner.getItemCount() - 1) {
            loadingMore = true;
            setHeight(footer, ViewGroup.LayoutParams.WRAP_CONTENT);
            listener.onLoadMore();
        }
    }

    /** Puts the refresh header, the header views and the footer around the app's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + top(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + top(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + top(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + top(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + top(), to + top());
                }
            });
        }

        int top() {
            return (pullRefreshEnabled ? 1 : 0) + headers.size();
        }

        @Override
        public int getItemCount() {
            return top() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) {
                return TYPE_REFRESH;
            }
            int header = position - (pullRefreshEnabled ? 1 : 0);
            if (header < headers.size()) {
                return TYPE_HEADER + header;
            }
            int item = position - top();
            return item < inner.getItemCount() ? inner.getItemViewType(item) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < TYPE_REFRESH) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View view = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_FOOTER ? footer : headers.get(viewType - TYPE_HEADER);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!(lp instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int item = position - top();
            if (item >= 0 && item < inner.getItemCount()) {
                inner.onBindViewHolder(holder, item);
            }
        }
    }
}
