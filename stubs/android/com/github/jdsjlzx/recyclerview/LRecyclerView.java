// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerView): a RecyclerView with a
// refresh header row and a load-more footer row (both supplied to LRecyclerViewAdapter). No pull gesture:
// refresh() starts a refresh; load more starts when the last item is visible after a scroll or layout.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onScrolled(int dx, int dy);

        void onScrollStateChanged(int state);

        void onScrollUp();

        void onScrollDown();
    }

    /** The refresh header row; its text shows only while refreshing. */
    public static class RefreshHeader {
        private final LinearLayout headerView;
        private final TextView tv_refresh;

        RefreshHeader(Context context) {
            headerView = newRow(context);
            tv_refresh = newText(context, headerView);
            tv_refresh.setText("正在刷新...");
        }

        public View getHeaderView() {
            return headerView;
        }

        void setRefreshing(boolean refreshing) {
            tv_refresh.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    private LRecyclerViewAdapter mWrapAdapter;
    private RefreshHeader mRefreshHeader;
    private LinearLayout mFooterView;
    private TextView tv_footer;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMore;
    private boolean mNetError;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private LScrollListener mLScrollListener;

    private final Runnable mCheckLoadMore = new Runnable() {
        @Override
        public void run() {
            checkLoadMore();
        }
    };

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mRefreshHeader.setRefreshing(false);
        mFooterView = newRow(context);
        tv_footer = newText(context, mFooterView);
        tv_footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络错误时点击重试
                if (mNetError && mNetWorkErrorListener != null) {
                    mNetError = false;
                    mLoading = true;
                    updateFooter();
                    mNetWorkErrorListener.reload();
                }
            }
        });
        updateFooter();
    }

    private static LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView newText(Context context, LinearLayout row) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    View getFooterView() {
        return mFooterView;
    }

    public RefreshHeader getmRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            mWrapAdapter.setRecyclerView(this);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /** Shows the refresh header and calls the OnRefreshListener; also clears noMore. */
    public void refresh() {
        mRefreshing = true;
        mNoMore = false;
        mLoading = false;
        mNetError = false;
        if (mPullRefreshEnabled) {
            mRefreshHeader.setRefreshing(true);
        }
        updateFooter();
        scrollToPosition(0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** Ends refreshing and loading. */
    public void refreshComplete(int pageSize) {
        // This stub ignores pageSize. The library's refreshComplete keeps it and compares it with
        // the inner item count.
        mRefreshing = false;
        mLoading = false;
        mNetError = false;
        mRefreshHeader.setRefreshing(false);
        updateFooter();
        post(mCheckLoadMore);
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoading = false;
        mNetError = false;
        updateFooter();
    }

    /** Ends loading and shows a tappable error footer; a tap calls listener.reload(). */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
        mLoading = false;
        mNetError = true;
        updateFooter();
    }

    private void updateFooter() {
        if (!mLoadMoreEnabled || (!mLoading && !mNoMore && !mNetError)) {
            tv_footer.setText("");
            tv_footer.setVisibility(View.GONE);
        } else {
            tv_footer.setText(mNetError ? "网络不给力，点击重试" : mNoMore ? "没有更多了" : "正在加载...");
            tv_footer.setVisibility(View.VISIBLE);
        }
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoading || mNoMore || mNetError || mRefreshing || mLoadMoreListener == null
                || mWrapAdapter == null || mWrapAdapter.getInnerItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // the last inner item sits just before the footer row
        if (last != NO_POSITION && last >= mWrapAdapter.getItemCount() - 2) {
            mLoading = true;
            updateFooter();
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        removeCallbacks(mCheckLoadMore);
        post(mCheckLoadMore);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener != null) {
            mLScrollListener.onScrolled(dx, dy);
            if (dy > 0) {
                mLScrollListener.onScrollUp();
            } else if (dy < 0) {
                mLScrollListener.onScrollDown();
            }
        }
        // Here load more is checked after every scroll and layout. The library checks only when
        // the scroll state becomes idle, and only once the items fill more than the visible area.
        removeCallbacks(mCheckLoadMore);
        post(mCheckLoadMore);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
    }
}
