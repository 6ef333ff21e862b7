/*
 * Displays flash news in a list that can be pulled down to refresh and loads more at its end,
 * under a floating date header. onCreateView wraps the FlashListAdapter in an LRecyclerViewAdapter
 * and starts the first load. Pulling down calls loadDataUp and reaching the end calls
 * loadDataDown. The presenter replies through the refreshLayout and refreshError callbacks, which
 * update the adapter and end the list's refresh state. On each scroll the header layout_head is
 * shown or hidden, pushed up by an incoming date row, and set to the time of the first visible
 * row.
 */
package com.telderex.baoguan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.telderex.baoguan.R;
import com.telderex.baoguan.model.Constant;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.presenter.FlashPresenter;
import com.telderex.baoguan.presenter.FlashView;
import com.telderex.baoguan.ui.activity.search.page.BaseSearchPage;
import com.telderex.baoguan.ui.adapter.FlashListAdapter;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

/**
 * 快讯
 */
public class FlashFragment extends BaseFragment implements FlashView {

    /**
     * Created in onCreate so it already exists when onCreateView calls initData.
     */
    private FlashPresenter presenter;

    private LRecyclerView mRecyclerView;
    private FlashListAdapter flashListAdapter;

    private TextView tv_time;
    private LinearLayoutManager layoutManager;
    /**
     * Header height in pixels from the dimension resource; onScrolled uses it to decide when a
     * date row starts pushing the header up.
     */
    private float sticky_head_height;
    /**
     * Posted after a top refresh rather than called directly, so the header is read after the list
     * has handled notifyDataSetChanged.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateHeaderDate();
        }
    };

    private View layout_head;
    private View headerView;

    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private OnNetWorkErrorListener onNetWorkErrorListener;

    /**
     * 创建Fragment
     *
     * @return Fragment
     */
    public static FlashFragment newInstance() {
        return new FlashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FlashPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flash, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.flash_title);
        showSearch(BaseSearchPage.TYPE_FLASH);
    }

    private void initData() {
        presenter.loadData();
    }

    private void initView(View view) {

        layout_head = view.findViewById(R.id.layout_head);

        tv_time = layout_head.findViewById(R.id.tv_content);


        //获取控件
        mRecyclerView = view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        sticky_head_height = getContext().getResources().getDimension(R.dimen.sticky_head_height);

        //创建适配器
        flashListAdapter = new FlashListAdapter(getActivity());
        //包装成LRecyclerViewAdapter
        lRecyclerViewAdapter = new LRecyclerViewAdapter(flashListAdapter);
        flashListAdapter.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        headerView = mRecyclerView.getmRefreshHeader().getHeaderView();
        //设置可下拉刷新、上拉加载
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadDataUp();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadDataDown();
            }
        });

        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {

                // The first fully visible position decides visibility: 2 or more shows the header,
                // 0 or 1 hides it, and -1 (RecyclerView.NO_POSITION, no row fully visible) shows
                // it. The alpha checks avoid setting an unchanged value.
                int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (currentPosition >= 2) {
                    if (layout_head.getAlpha() != 1) layout_head.setAlpha(1);
                } else if (currentPosition >= 0) {
                    if (layout_head.getAlpha() != 0) layout_head.setAlpha(0);
                } else {
                    if (layout_head.getAlpha() != 1) layout_head.setAlpha(1);
                }
                //顶部下沉
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (holder instanceof FlashListAdapter.DateHolder) {
                    // Example: with sticky_head_height 40 and a date row whose top is at y 25, y
                    // is -15 and the header shifts up 15 px, so the new date seems to push the old
                    // one out. Once the row's top is at 40 or lower on screen, the header returns
                    // to 0.
                    float y = holder.itemView.getY() - sticky_head_height;
                    if (y < 0) {
                        layout_head.setTranslationY(y);
                    } else {
                        layout_head.setTranslationY(0);
                    }
                } else {
                    // Any other row type leaves the header unshifted.
                    if (layout_head.getTranslationY() != 0) layout_head.setTranslationY(0);
                }

                //修改时间
                updateHeaderDate();
            }

            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {

            }
        });

        onNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                presenter.reload();
            }
        };

    }

    /**
     * 根据当前显示的第一项,修改顶部时间
     */
    private void updateHeaderDate() {
        // Uses the first partly visible position, unlike onScrolled, so the text follows the row
        // under the header.
        int position = layoutManager.findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        //防止不显示时间
        if (holder instanceof LRecyclerViewAdapter.ViewHolder) {
            // If that row is the wrapper's own holder type, which has no time, the next position
            // is read instead. A null holder or any other type leaves the text unchanged.
            holder = mRecyclerView.findViewHolderForAdapterPosition(position + 1);
        }
        //修改顶部时间显示
        if (holder instanceof FlashListAdapter.DateHolder) {
            FlashListAdapter.DateHolder dateHolder = (FlashListAdapter.DateHolder) holder;
            tv_time.setText(dateHolder.getTime());
        } else if (holder instanceof FlashListAdapter.ItemHolder) {
            FlashListAdapter.ItemHolder itemHolder = (FlashListAdapter.ItemHolder) holder;
            tv_time.setText(itemHolder.getTime());
        }
    }


    @Override
    public void refreshLayout(List<FlashDataEntity> flashDataEntityList, HashMap<Long, Integer> timeMap) {
        flashListAdapter.setDataList(flashDataEntityList, timeMap);
    }

    @Override
    public void refreshLayoutUp() {
        flashListAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh state, passing Constant.REFRESH_COUNT as the row count.
        mRecyclerView.refreshComplete(Constant.REFRESH_COUNT);
        mRecyclerView.post(updateRunnable);
    }

    @Override
    public void refreshLayoutDown(int startIndex, int addCount) {
        flashListAdapter.addAll(startIndex, addCount);
        // Ends the load-more state with the number of rows just appended at startIndex.
        mRecyclerView.refreshComplete(addCount);
    }

    @Override
    public void refreshErrorUp(String msg) {
        showToast("刷新失败");
        // Zero rows are reported, so the pull state ends with nothing added.
        mRecyclerView.refreshComplete(0);
    }

    @Override
    public void refreshError(String s) {
        showToast("加载快讯失败");
        showNoNet(new onClickNoNet() {
            @Override
            public void onClick() {
                presenter.loadData();
            }
        });
    }

    @Override
    public void refreshNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshErrorDown(String s) {
        // The reload listener, built once in initView, is attached only when a load-more fails; a
        // retry from the list calls presenter.reload.
        mRecyclerView.setOnNetWorkErrorListener(onNetWorkErrorListener);
    }

    @Override
    public void refreshTopNoMore() {
        showToast("没有最新了");
        // No newer items: the pull state ends with zero rows.
        mRecyclerView.refreshComplete(0);
    }

    @Override
    public void refreshEmpty() {
        View view = getView();
        // getView is null once the fragment's view is gone, and then nothing is inflated.
        if (view != null) {
            ViewStub stub_empty = view.findViewById(R.id.stub_empty);
            stub_empty.inflate();
        }
    }


}
