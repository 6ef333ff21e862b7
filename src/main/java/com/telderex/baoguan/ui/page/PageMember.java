/*
 * Member list page for one tag id, wired like the company page. initView turns on pull-to-refresh
 * and load-more, sends both to the presenter with tag_id, and then triggers a refresh so the first
 * page is requested. Presenter results come back as MemberPageView callbacks: a full load replaces
 * the adapter rows and a next page appends. Each then completes the list with the number of rows
 * received. A network error attaches a listener that retries for the same tag, and a final page
 * sets the list to no-more.
 */
package com.telderex.baoguan.ui.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.presenter.MemberPagePresenter;
import com.telderex.baoguan.presenter.MemberPageView;
import com.telderex.baoguan.ui.adapter.MemberListAdapter;

import java.util.List;

public class PageMember extends BasePage implements MemberPageView {

    private final MemberPagePresenter presenter = new MemberPagePresenter(this);
    private OnNetWorkErrorListener onNetWorkErrorListener;
    /**
     * An int here; it is passed unchanged to every presenter call.
     */
    private int tag_id;
    private View layout_empty;
    private MemberListAdapter memberListAdapter;

    public PageMember(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    protected int getLayoutId() {
        return R.layout.page_member;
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

        // Only takes effect once refreshNetError attaches it; reload asks the presenter to retry
        // with the current tag_id.
        onNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                presenter.reload(tag_id);
            }
        };

        mRecyclerView.refresh();
    }

    /**
     * Stores the id first so that the refresh fired inside initView requests this tag.
     */
    public void initView(int tag_id) {
        this.tag_id = tag_id;
        initView();
    }

    protected RecyclerView.Adapter getAdapter() {
        memberListAdapter = new MemberListAdapter(context);
        return memberListAdapter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refreshLayoutDown(List<MemberDataEntity> data) {
        // Appends the next page behind the rows already shown.
        memberListAdapter.addAll(data);

        mRecyclerView.refreshComplete(data.size());
    }

    @Override
    public void refreshNoData() {
    }

    @Override
    public void refreshLayout(List<MemberDataEntity> data) {
        memberListAdapter.setDataList(data);

        mRecyclerView.refreshComplete(data.size());
    }

    @Override
    public void release() {

    }

    @Override
    public void refreshNetError() {
        mRecyclerView.setOnNetWorkErrorListener(onNetWorkErrorListener);
    }

    @Override
    public void refreshNoMore() {
        // Stops further load-more requests once the presenter reports the last page.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshError() {
        // A failed load still completes the list's refresh, reporting zero items.
        mRecyclerView.refreshComplete(0);
    }
}
