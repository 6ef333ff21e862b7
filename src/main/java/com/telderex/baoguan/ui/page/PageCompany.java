/*
 * Company list page for one tag id. initView enables pull-to-refresh and load-more, sends both to
 * the presenter with the stored tag id, and then starts a refresh so the first page loads. The
 * presenter answers through the CompanyPageView callbacks: refreshLayout replaces the adapter data
 * and refreshLayoutDown appends a page. Both report the item count to the list to end its loading.
 * A network error only attaches a listener whose reload repeats the request for the same tag.
 */
package com.telderex.baoguan.ui.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.presenter.CompanyPagePresenter;
import com.telderex.baoguan.presenter.CompanyPageView;
import com.telderex.baoguan.ui.adapter.CompanyListAdapter;

import java.util.List;

public class PageCompany extends BasePage implements CompanyPageView {

    private final CompanyPagePresenter presenter = new CompanyPagePresenter(this);
    private OnNetWorkErrorListener onNetWorkErrorListener;
    private long tag_id;
    private CompanyListAdapter companyListAdapter;

    public PageCompany(Activity context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    public void initView() {
        super.initView();

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(tag_id);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadDataDown(tag_id);
            }
        });

        // Created here but attached to the list only when refreshNetError is called.
        onNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                presenter.reload(tag_id);
            }
        };

        mRecyclerView.refresh();
    }

    /**
     * The id has to be stored before initView, because the refresh started there makes the
     * listener read tag_id right away.
     */
    public void initView(long tag_id) {
        this.tag_id = tag_id;
        initView();
    }

    protected int getLayoutId() {
        return R.layout.page_company;
    }

    protected RecyclerView.Adapter getAdapter() {
        companyListAdapter = new CompanyListAdapter(context);
        return companyListAdapter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refreshLayoutDown(List<CompanyDataEntity> data) {
        companyListAdapter.addAll(data);

        // Reporting the page size tells the list how many new rows arrived with this load-more.
        mRecyclerView.refreshComplete(data.size());
    }

    @Override
    public void refreshNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshError() {

        // A failed request still completes the refresh, reporting zero items.
        mRecyclerView.refreshComplete(0);
    }

    @Override
    public void refreshNetError() {
        mRecyclerView.setOnNetWorkErrorListener(onNetWorkErrorListener);
    }

    @Override
    public void refreshLayout(List<CompanyDataEntity> data) {
        // A full refresh replaces the previous rows instead of appending to them.
        companyListAdapter.setDataList(data);

        mRecyclerView.refreshComplete(data.size());
    }

    @Override
    public void release() {

    }
}
