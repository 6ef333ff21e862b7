/*
 * Builds the search result panel: a tab strip over a four-page ViewPager that holds the news,
 * flash, member and company search pages, all created once in initView. The search screen attaches
 * the root it gets from getView and calls refreshSearch for each new query. refreshSearch sends
 * the same text to all four pages at once, not only to the visible one. The starting tab is picked
 * once, at construction, from the type of screen the search was opened from.
 */
package com.telderex.baoguan.ui.activity.search;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.activity.search.page.BaseSearchPage;
import com.telderex.baoguan.ui.activity.search.page.SearchPageCompany;
import com.telderex.baoguan.ui.activity.search.page.SearchPageFlash;
import com.telderex.baoguan.ui.activity.search.page.SearchPageMember;
import com.telderex.baoguan.ui.activity.search.page.SearchPageNews;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.view.TabLayout;

public class ResultView {
    Activity activity;
    private final LayoutInflater inflater;
    private final View view;
    private TabLayout mTbHead;
    private ViewPager mViewpager;
    private SearchPageNews searchPageNews;
    private SearchPageFlash searchPageFlash;
    private SearchPageCompany searchPageCompany;
    private SearchPageMember searchPageMember;
    /**
     * This is read only in initView, so it sets the starting tab just once.
     */
    private int from_type;

    public ResultView(int from_type, Activity activity) {
        this.from_type = from_type;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The layout is inflated with a null parent, so the caller must attach the returned root
        // itself, as SearchActivity does through getView.
        view = inflater.inflate(R.layout.layout_search_result, null);
        initView(view);
    }

    private void initView(View view) {
        mTbHead = view.findViewById(R.id.tb_head);
        mTbHead.setIndicatorWidth(AppUtil.dp2px(activity, 15f));

        mViewpager = view.findViewById(R.id.viewpager);
        searchPageNews = new SearchPageNews(activity);
        searchPageFlash = new SearchPageFlash(activity);
        searchPageCompany = new SearchPageCompany(activity);
        searchPageMember = new SearchPageMember(activity);

        // The four pages must exist before the adapter is attached, because instantiateItem hands
        // out their views.
        mViewpager.setAdapter(new HeadPagerAdapter());
        mTbHead.setupWithViewPager(mViewpager);

        // Open the tab matching the screen the search was started from; any other type opens the news tab
        int position = 0;
        switch (from_type) {
            case BaseSearchPage.TYPE_FLASH:
                position = 1;
                break;
            case BaseSearchPage.TYPE_MEMBER:
                position = 2;
                break;
            case BaseSearchPage.TYPE_COMPANY:
                position = 3;
                break;
        }
        // For example, TYPE_COMPANY gives position 3, which instantiateItem fills with the company
        // page. Each case here must follow the page order used by instantiateItem and
        // getPageTitle.
        mViewpager.setCurrentItem(position);
    }

    public View getView() {
        return view;
    }

    public void refreshSearch(String content) {
        searchPageNews.refreshSearch(content);
        searchPageFlash.refreshSearch(content);
        searchPageCompany.refreshSearch(content);
        searchPageMember.refreshSearch(content);
    }


    /**
     * Serves the four pages that already exist instead of creating views. destroyItem only
     * detaches a view, so the page objects, which the outer fields still hold, keep their layout
     * views across swipes and are added again when their position is instantiated.
     */
    public class HeadPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "资讯";
                case 1:
                    return "快讯";
                case 2:
                    return "会员";
                case 3:
                    return "公司";
            }
            // This fallback is reached only for positions above 3, which getCount never produces.
            return "title";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    view = searchPageNews.getLayoutView();
                    break;
                case 1:
                    view = searchPageFlash.getLayoutView();
                    break;
                case 2:
                    view = searchPageMember.getLayoutView();
                    break;
                case 3:
                    view = searchPageCompany.getLayoutView();
                    break;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
