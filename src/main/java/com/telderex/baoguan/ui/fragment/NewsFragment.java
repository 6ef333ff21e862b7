/*
 * Shows the news-flash section as tabs over a ViewPager, with one PageNews per column returned by
 * NewsPresenter. onCreate makes the presenter. onCreateView styles the tabs, links them to the
 * pager and starts loading. The presenter calls back with refreshLayout, or with errorLoadColumn,
 * which shows a toast and a retry overlay. The read map taken from the presenter is passed through
 * NewsPageAdapter into every PageNews it creates, so all pages work on the same map object.
 */
package com.telderex.baoguan.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.NewsColumnData;
import com.telderex.baoguan.presenter.NewsPresenter;
import com.telderex.baoguan.presenter.NewsView;
import com.telderex.baoguan.ui.activity.search.page.BaseSearchPage;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.ui.page.PageNews;
import com.telderex.baoguan.view.TabLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 快讯页面
 */
public class NewsFragment extends BaseFragment implements NewsView {
    private TabLayout mTbHead;
    private NewsPresenter presenter;
    private ViewPager mViewpager;
    /**
     * Obtained from the presenter in initView and handed unchanged to each adapter and page; keys
     * are Long and values Integer.
     */
    private HashMap<Long, Integer> readMap;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NewsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here, not in onCreateView, because showSearch finds its button through getView,
        // which is null until the view has been returned.
        showSearch(BaseSearchPage.TYPE_NEWS);
    }

    private void initData() {
        presenter.loadData();
    }

    private void initView(View view) {
        mTbHead = (TabLayout) view.findViewById(R.id.tb_head);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        int mSelectedColor = getResources().getColor(R.color.news_tab_color_select);
        int mUnselectedColor = getResources().getColor(R.color.news_tab_color_unselected);
        mTbHead.setTabTextColors(mUnselectedColor, mSelectedColor);
        // A transparent colour draws no selection bar under the tab.
        mTbHead.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTbHead.setTabMode(0);
        mTbHead.setupWithViewPager(mViewpager);
        // Read only after onCreate has made the presenter; the same map object goes to every
        // adapter that refreshLayout builds.
        readMap = presenter.getReadMap();
        view.findViewById(R.id.iv_baoguan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void refreshLayout(List<NewsColumnData> columnEntity) {
        // A new adapter is built per load, so its page cache starts empty whenever the columns are
        // reloaded.
        mViewpager.setAdapter(new NewsPageAdapter(getActivity(), columnEntity, readMap));
    }

    @Override
    public void errorLoadColumn(String error) {
        // Shows a fixed message rather than the error string, then the retry overlay, whose tap
        // reloads the columns.
        showToast("加载栏目失败");
        showNoNet(new onClickNoNet() {
            @Override
            public void onClick() {
                presenter.loadData();
            }
        });
    }

    /**
     * Pages are keyed by position. instantiateItem makes a PageNews and loads its column by id
     * only when no page is cached for that position. destroyItem caches the page before releasing
     * it and removing its view, so a page that scrolls back in reuses the same PageNews without
     * calling refreshData again.
     */
    public static class NewsPageAdapter extends PagerAdapter {
        private final Activity activity;
        private final List<NewsColumnData> dataList;
        /**
         * Stays empty until destroyItem first runs, so the first visit to each position always
         * creates a new page.
         */
        SparseArray<PageNews> sparseArray;
        private HashMap<Long, Integer> readMap;

        public NewsPageAdapter(Activity activity, List<NewsColumnData> dataList, HashMap<Long, Integer> readMap) {
            this.activity = activity;
            this.dataList = dataList;
            this.readMap = readMap;
            sparseArray = new SparseArray<>();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            NewsColumnData newsColumnData = dataList.get(position);
            PageNews pageNews = sparseArray.get(position);
            if (pageNews == null) {
                pageNews = new PageNews(activity, container, readMap);
                pageNews.refreshData(newsColumnData.getId());
            }
            View view = pageNews.getView();
            // The tag carries the PageNews so destroyItem can get it back from the view object
            // alone.
            view.setTag(pageNews);
            container.addView(view);
            // The view itself is the item key, which is why isViewFromObject compares by identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            PageNews pageNews = (PageNews) view.getTag();
            // Cached before release, so the next instantiateItem at this position finds the page
            // and skips refreshData.
            sparseArray.put(position, pageNews);
            pageNews.release();
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position).getColumn_name();
        }

    }
}
