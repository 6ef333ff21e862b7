/*
 * News list page for one column, with an optional looping banner header. refreshData stores the
 * column id and runs initView. initView wires the list once and then always refreshes.
 * Pull-to-refresh asks the presenter for newer items, and load-more asks for older ones. The
 * presenter answers through NewsPageView callbacks that rebuild the banner header, replace or
 * insert rows, and finish the list's loading state. Clicking an item opens NewsActivity and, on
 * first open, marks the news id read in the shared readMap, saves it through the presenter and
 * redraws that row.
 */
package com.telderex.baoguan.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.presenter.NewsPagePresenter;
import com.telderex.baoguan.presenter.NewsPageView;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.news.NewsActivity;
import com.telderex.baoguan.ui.adapter.NewsListAdapter;
import com.telderex.baoguan.ui.adapter.pager.HeadPageAdapter;
import com.telderex.baoguan.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageNews extends BasePage implements NewsPageView {
    /**
     * Maps a news id to a read flag, with 1 meaning read; the same map is also handed to the list
     * adapter.
     */
    private final HashMap<Long, Integer> readMap;
    private final NewsPagePresenter presenter;
    private long column_id;
    private OnNetWorkErrorListener onNetWorkErrorListener;
    private NewsListAdapter newsListAdapter;
    private View header;
    private ArrayList<View> views;
    /**
     * Created once and bound to the first banner ViewPager; the header and its pager are reused
     * afterwards.
     */
    private LoopHelper loopHelper;

    public PageNews(Activity activity, ViewGroup viewGroup, HashMap<Long, Integer> readMap) {
        super(activity, viewGroup);
        this.readMap = readMap;
        presenter = new NewsPagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_news;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void release() {

    }

    public void initView() {
        // Setup runs only on the first call, guarded by mRecyclerView still being null, while
        // every call, including column switches through refreshData, ends with a refresh.
        if (mRecyclerView == null) {
            super.initView();

            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);

            mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.loadDataUp(column_id);
                }
            });

            mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadDataDown(column_id);
                }
            });

            onNetWorkErrorListener = new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    // Retrying after a failed next-page load repeats loadDataDown for the current
                    // column.
                    presenter.loadDataDown(column_id);
                }
            };
        }
        mRecyclerView.refresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        newsListAdapter = new NewsListAdapter(context, readMap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows carry their news entity as the view tag; clicks on views without one are
                // ignored.
                Object tag = v.getTag();
                if (tag instanceof NewsDataPageEntity.NewsDataEntity) {
                    NewsDataPageEntity.NewsDataEntity data = (NewsDataPageEntity.NewsDataEntity) tag;
                    Intent intent = new Intent(context, NewsActivity.class);
                    intent.putExtra("data", data);
                    context.startActivity(intent);

                    long news_id = data.getNews_id();
                    Integer isRead = readMap.get(news_id);
                    // Only the first open of an unread item (no entry, or 0) marks it read, saves
                    // it and redraws the row; later clicks just open the article.
                    if (isRead == null || isRead == 0) {
                        readMap.put(news_id, (isRead = 1));
                        //保存已阅
                        presenter.saveRead(news_id);

                        View tv_content = v.findViewById(R.id.tv_content);
                        if (tv_content != null) {
                            Object tag_content = tv_content.getTag();
                            if (tag_content instanceof Integer) {
                                // The content view's tag holds the row's position inside the
                                // wrapped adapter.
                                int position = (int) tag_content;
                                //刷新
                                int headerViewsCount = lRecyclerViewAdapter.getHeaderViewsCount();
                                // The outer position adds the header views plus one more leading
                                // row, so row 2 with the banner header becomes 2 + 1 + 1 = 4. The
                                // payload 0 requests a partial rebind of that row.
                                lRecyclerViewAdapter.notifyItemChanged(position + headerViewsCount + 1, 0);
                            }
                        }
                    }
                }
            }
        });
        return newsListAdapter;
    }

    private void initHeader(View header, final List<NewsDataPageEntity.BannerEntity> banner) {
        final ViewPager viewPager = (ViewPager) header.findViewById(R.id.vp_banner);

        int screenWidth = AppUtil.getScreenWidth(context);
        // The banner height is 57% of screen width, truncated: a 1080 px wide screen gives 615 px.
        viewPager.getLayoutParams().height = (int) (screenWidth * 0.57);

        final TextView tv_head_content = (TextView) header.findViewById(R.id.tv_head_content);

        LinearLayout ll_point = (LinearLayout) header.findViewById(R.id.ll_point);//点的容器
        // Old dots are removed because the same header is rebuilt on every banner refresh.
        ll_point.removeAllViews();

        //设置适配器
        HeadPageAdapter adapter = new HeadPageAdapter(context, banner);
        viewPager.setAdapter(adapter);

        int size = banner.size();
        //根据图片的数目添加点
        int width = AppUtil.dp2px(context, 10);
        int height = AppUtil.dp2px(context, 3);
        int margin = AppUtil.dp2px(context, 7);
        // views keeps the dot views in banner order, so onPageSelected can light the dot whose
        // index matches the banner.
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        for (int i = 0; i < size; i++) {
            // 创建点的View，并添加到ll_point里面
            View point = new View(context);
            point.setBackgroundResource(R.drawable.selector_head_tab);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // Only the first dot starts enabled, matching the banner 0 title set below; every
            // later dot gets a left gap.
            if (i != 0) {//不是第一个
                layoutParams.leftMargin = margin;
                point.setEnabled(false);
            } else {
                point.setEnabled(true);
            }

            point.setLayoutParams(layoutParams);
            ll_point.addView(point);

            views.add(point);
        }

        //设置页面切换监听
        // The header is reused on later loads, so the previous load's listener is removed first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //选中position对应的点变高亮，其它变灰色
                int index = position % banner.size();
                NewsDataPageEntity.BannerEntity entity = banner.get(index);
                tv_head_content.setText(entity.getTitle());
                for (int i = 0; i < views.size(); i++) {
                    View point = views.get(i);
                    if (i == index) {
                        point.setEnabled(true);
                    } else {
                        point.setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //无限轮播设置初始位置
        int center = size * 1000;
        viewPager.setCurrentItem(center);
        // banner must be non-empty here; both callers check this before calling initHeader.
        tv_head_content.setText(banner.get(0).getTitle());

        // If creation fails, the error is only printed and the banner stays without the helper.
        if (loopHelper == null) {
            try {
                loopHelper = new LoopHelper(context);
                loopHelper.setViewPager(viewPager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshData(long id) {
        // The new id is stored before initView triggers the refresh that loads it.
        this.column_id = id;
        initView();
    }

    @Override
    public void refreshLayoutUp(NewsDataPageEntity data, int insert) {
        //已有头部时才刷新轮播
        if (header != null) {
            List<NewsDataPageEntity.BannerEntity> banner = data.getBanner();
            if (!AppUtil.isEmpty(banner)) {
                //刷新头
                initHeader(header, banner);
            }
        }
        //刷新
        mRecyclerView.refreshComplete(insert);
        // No data is changed here; the method only announces insert new rows at the front and ends
        // the pull-to-refresh.
        newsListAdapter.notifyItemRangeInserted(0, insert);
    }

    @Override
    public void refreshLayout(NewsDataPageEntity data) {
        List<NewsDataPageEntity.BannerEntity> banner = data.getBanner();
        if (!AppUtil.isEmpty(banner)) {
            // The header is inflated and added once, and later loads with banners rebuild it in
            // place.
            if (header == null) {
                //添加头
                header = LayoutInflater.from(context).inflate(R.layout.layout_news_header, null);
                lRecyclerViewAdapter.addHeaderView(header);
            }
            initHeader(header, banner);
        }
        newsListAdapter.setDataList(data.getData());

        // data.getData() must be non-null, because its size tells the list how many rows arrived.
        mRecyclerView.refreshComplete(data.getData().size());
    }

    @Override
    public void refreshLayoutDown(int start, int insert) {
        // The method only announces insert rows beginning at start and ends the load-more; the
        // data change itself is not made here.
        newsListAdapter.notifyItemRangeInserted(start, insert);
        mRecyclerView.refreshComplete(insert);
    }

    @Override
    public void errorLoadUp(String msg) {
        mRecyclerView.refreshComplete(0);
        showToast("刷新失败:" + msg);
    }

    @Override
    public void errorLoadDown(String msg) {
        // A failed next-page load does not complete the list; it attaches the listener whose
        // reload retries loadDataDown.
        mRecyclerView.setOnNetWorkErrorListener(onNetWorkErrorListener);
    }

    @Override
    public void errorLoad(String msg) {
        mRecyclerView.refreshComplete(0);
        showToast("加载列表失败");
    }

    @Override
    public void refreshNoMoreUp() {
        showToast("没有最新了");
        mRecyclerView.refreshComplete(0);
    }

    @Override
    public void refreshNoMoreDown() {
        // Marks the list as exhausted so load-more is no longer triggered for this column.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void showToast(String msg) {
        // A toast appears only when the page is hosted by a BaseActivity; otherwise the message is
        // dropped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(msg);
        }
    }
}
