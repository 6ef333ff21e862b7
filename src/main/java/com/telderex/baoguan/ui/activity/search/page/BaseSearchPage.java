/*
 * Drives one tab of search results. The constructor inflates a layout with progress, no-data and
 * no-network views, and wraps the subclass adapter in a load-more list. refreshSearch stores the
 * query and requests page 1, and reaching the end of the list requests currentIndex + 1. Each
 * answer passes through onResultSuccess to the subclass's getList, then refreshList or
 * refreshAddList. An answer whose query no longer matches the stored search is ignored, so results
 * from an older query never mix into a newer one.
 */
package com.telderex.baoguan.ui.activity.search.page;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.telderex.baoguan.R;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.util.AppUtil;

import java.util.List;

public abstract class BaseSearchPage<T> {
    /**
     * Each subclass returns one of these from getType, and it is passed to repository.search to
     * choose which kind of result to fetch.
     */
    public static final int TYPE_NEWS = 1;//资讯
    public static final int TYPE_FLASH = 2;//快讯
    public static final int TYPE_MEMBER = 3;//会员
    public static final int TYPE_COMPANY = 4;//企业

    protected Activity activity;

    private final DataRepository repository;
    protected final LayoutInflater inflater;
    private final View view;
    private View rl_progress;
    private View ll_nodata;
    private View iv_nonet;
    private LRecyclerView mRecyclerView;
    protected LRecyclerViewAdapter lRecyclerViewAdapter;
    protected ForegroundColorSpan foregroundColorSpan;
    /**
     * getView runs here, so the subclass's getAdapter is called before the subclass's own field
     * initializers run. An initializer on the subclass adapter field would wipe out the value
     * getAdapter stored.
     */
    public BaseSearchPage(Activity activity)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        repository = DataRepository.getInstance();
        foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_main));
        view = getView();
    }
    public View getLayoutView() {
        return view;
    }
    private View getView() {
        View view = inflater.inflate(R.layout.page_search, null);
        rl_progress = view.findViewById(R.id.rl_progress);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        iv_nonet = view.findViewById(R.id.iv_nonet);

        mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplication()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.Adapter adapter = getAdapter();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        // Pull-to-refresh is off, so new requests start only from refreshSearch, from reaching the
        // end of the list, or from a retry.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // currentIndex changes only on success. With page 2 loaded, this asks for page 3,
                // and a failed page 3 is requested again rather than skipped.
                refresh(search, getType(), currentIndex + 1);
            }
        });
        // Attached to the list only after a later page fails, and its retry repeats the page after
        // currentIndex.
        onNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                refresh(search, getType(), currentIndex + 1);
            }
        };

        return view;
    }


    private String search;

    /**
     * The load-more and retry paths all reuse the query stored here, so they always follow the
     * latest search.
     */
    public void refreshSearch(String search) {
        this.search = search;
        /*初始化视图*/
        ll_nodata.setVisibility(View.GONE);
        iv_nonet.setVisibility(View.GONE);
        /*刷新数据*/
        refresh(search, getType(), 1);
        mRecyclerView.scrollTo(0, 0);
    }

    /**
     * Last page that loaded successfully for the current query. It is not reset by a new search
     * until that search's page 1 succeeds.
     */
    private int currentIndex;

    private void refresh(final String search, int type, final int pageIndex) {
        // Only a first page shows the full progress view, and only the success path or a
        // first-page failure hides it again.
        if (pageIndex == 1) rl_progress.setVisibility(View.VISIBLE);
        repository.search(search, type, pageIndex, new SimpleNetCallback<SearchResultEntity>() {
            @Override
            public void onSuccess(SearchResultEntity searchResultEntity) {
                // A late answer to an earlier search is dropped.
                if (!search.equals(BaseSearchPage.this.search)) return;
                onResultSuccess(searchResultEntity, pageIndex);
                currentIndex = pageIndex;
                if (pageIndex == 1) rl_progress.setVisibility(View.GONE);
            }

            @Override
            public void onNetFail(String msg) {
                if (!search.equals(BaseSearchPage.this.search)) return;
                // A failed later page keeps the items already shown and arms the list's
                // network-error retry. A failed first page shows the no-network view instead.
                if (pageIndex > 1) {
                    mRecyclerView.setOnNetWorkErrorListener(onNetWorkErrorListener);
                } else {
                    showNoNet();
                    rl_progress.setVisibility(View.GONE);
                }
            }
        });
    }

    private OnNetWorkErrorListener onNetWorkErrorListener;

    /**
     * Tapping the no-network image restarts the current query from page 1 and hides the image
     * while that request runs.
     */
    private void showNoNet() {
        iv_nonet.setVisibility(View.VISIBLE);
        iv_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(search, getType(), 1);
                iv_nonet.setVisibility(View.GONE);
            }
        });
    }


    /**
     * An empty page 1 shows the no-data view and leaves the old items in the adapter; a full one
     * lets the list load more again. An empty later page marks the list as having no more.
     */
    private void onResultSuccess(SearchResultEntity searchResultEntity, int pageIndex) {
        List<T> list = getList(searchResultEntity);
        if (pageIndex == 1) {
            if (AppUtil.isEmpty(list)) {
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                refreshList(list);
                lRecyclerViewAdapter.notifyDataSetChanged();
                mRecyclerView.setNoMore(false);
            }
        } else {
            if (AppUtil.isEmpty(list)) {
                mRecyclerView.setNoMore(true);
            } else {
                refreshAddList(list);
                mRecyclerView.refreshComplete(list.size());
            }
        }
    }

    /**
     * Colors each occurrence of search within text on sp, including overlapping ones, because the
     * scan resumes one character after each match start. For example, text "aaa" with search "aa"
     * gets spans over 0–2 and 1–3. Each match gets a new span object, because setting a span
     * instance already on sp would only move it. text must be the string sp was built from, or the
     * offsets will not line up.
     */
    protected void repleceAll(SpannableString sp,String text, String search) {
        int index = text.indexOf(search);
        while (index != -1) {
            int end = index + search.length();
            sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_main)), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            index = text.indexOf(search, index + 1);
        }
    }


    /**
     * Called once, from the constructor. The returned adapter is the one refreshList and
     * refreshAddList must update.
     */
    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Appends a non-empty later page. The base class then passes its size to refreshComplete.
     */
    protected abstract void refreshAddList(List<T> list);

    protected abstract void refreshList(List<T> list);

    /**
     * Builds this tab's items from the response with keyword spans already set. An empty list
     * counts as no results.
     */
    protected abstract List<T> getList(SearchResultEntity searchResultEntity);

    protected abstract int getType();

}
