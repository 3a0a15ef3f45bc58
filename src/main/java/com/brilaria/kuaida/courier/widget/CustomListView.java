/*
 * A ListView with a pull-down refresh header and a load-more footer. Touch moves made while the
 * list is at its top grow the header to half the drag distance; releasing past 50 dp calls the
 * refresh listener, otherwise the header collapses. Stopping a scroll with the last row visible,
 * or tapping the footer, calls the load-more listener. The refreshing, loading and no-more flags
 * block repeat calls until the owner reports back through the completion methods.
 */
package com.brilaria.kuaida.courier.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView，第0项是刷新头
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    private TextView tvHeader;
    private TextView tvFooter;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Governs only the scroll-stop trigger; tapping the footer loads whatever this is set to.
     */
    private boolean isAutoLoadMore = true;
    /**
     * Set by refresh and cleared only by onRefreshComplete; while set, drags and loadMore are
     * ignored.
     */
    private boolean isRefreshing = false;
    /**
     * Set by loadMore and cleared by onLoadComplete, onLoadMoreComplete or onNoLoadMore.
     */
    private boolean isLoading = false;
    /**
     * Set by onNoLoadMore and cleared only by onRefreshComplete.
     */
    private boolean isNoMore = false;

    /**
     * Y where the pull started; -1 means none, so the next move at the top takes its own Y as the
     * start.
     */
    private float downY = -1;
    /**
     * 50 dp in px (150 at density 3): the header height that arms a refresh, and also the footer
     * height.
     */
    private int refreshHeight;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        tvHeader = new TextView(context);
        tvHeader.setGravity(Gravity.CENTER);
        tvHeader.setTextColor(Color.parseColor("#999999"));
        tvHeader.setText("下拉刷新");
        // The header text starts at height 0, so it is hidden until a pull grows it.
        header.addView(tvHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Header and footer are non-selectable items: the header is position 0 and the footer is
        // the last position, which the auto-load check relies on.
        addHeaderView(header, null, false);

        tvFooter = new TextView(context);
        tvFooter.setGravity(Gravity.CENTER);
        tvFooter.setTextColor(Color.parseColor("#999999"));
        tvFooter.setText("加载更多...");
        tvFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        tvFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(tvFooter, null, false);

        // The list listens to its own scroll; a later setOnScrollListener from outside would
        // replace this listener and stop auto load-more.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.isAutoLoadMore = autoLoadMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer: loading
        // starts when the footer is in view and scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && isAutoLoadMore
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void loadMore() {
        // Skipped with no listener, a load already running, no more data, or a refresh in
        // progress.
        if (mLoadMoreListener == null || isLoading || isNoMore || isRefreshing) {
            return;
        }
        isLoading = true;
        tvFooter.setText("加载更多...");
        mLoadMoreListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshListener == null || isRefreshing) {
                    break;
                }
                // 列表在顶部时才下拉刷新头
                if (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0) {
                    // downY is -1 when the drag began lower down or left the top, so the pull
                    // starts from this move.
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    // Half the finger travel, clamped at 0; dragging 320 px gives 160, which
                    // passes 150 px at density 3 and shows the release text.
                    int height = Math.max(0, (int) ((ev.getY() - downY) / 2));
                    setHeaderHeight(height);
                    tvHeader.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                } else {
                    // Leaving the top resets the start, so a return to the top begins a new pull.
                    downY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (!isRefreshing) {
                    // The header height here is whatever the last move set, so only a pull past
                    // refreshHeight starts a refresh.
                    if (tvHeader.getLayoutParams().height >= refreshHeight) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                        tvHeader.setText("下拉刷新");
                    }
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling and item clicks keep working
        // during a pull.
        return super.onTouchEvent(ev);
    }

    private void refresh() {
        isRefreshing = true;
        // The header stays open at exactly refreshHeight until onRefreshComplete.
        setHeaderHeight(refreshHeight);
        tvHeader.setText("正在刷新...");
        // Reached only after a move grew the header, which happens only while a refresh listener
        // is set.
        mRefreshListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = tvHeader.getLayoutParams();
        lp.height = height;
        tvHeader.setLayoutParams(lp);
    }

    /**
     * 刷新结束，可以再加载更多
     */
    public void onRefreshComplete() {
        isRefreshing = false;
        isNoMore = false;
        // Collapses the header back to hidden.
        setHeaderHeight(0);
        tvHeader.setText("下拉刷新");
        tvFooter.setText("加载更多...");
    }

    public void onLoadComplete() {
        // Same effect as onLoadMoreComplete: it frees loadMore for the next page and leaves the
        // footer text as it is.
        isLoading = false;
    }

    public void onLoadMoreComplete() {
        isLoading = false;
    }

    /**
     * 没有更多数据，直到下次刷新结束前不再加载
     */
    public void onNoLoadMore() {
        isLoading = false;
        isNoMore = true;
        // The footer keeps this text until onRefreshComplete restores it.
        tvFooter.setText("没有更多了");
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
