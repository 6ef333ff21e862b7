/*
 * Shows company tags as tabs over a ViewPager. onCreate creates the presenter. onCreateView
 * inflates the layout, binds the tab strip to the pager and asks the presenter to load the tags.
 * The presenter answers through refreshLayout, which installs an adapter with one page per tag, or
 * through refreshError, which shows the no-network view whose retry loads again. onViewCreated
 * then sets the title and the company search type.
 */
package com.telderex.baoguan.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyTagEntity;
import com.telderex.baoguan.presenter.CompanyPresenter;
import com.telderex.baoguan.presenter.CompanyView;
import com.telderex.baoguan.ui.activity.search.page.BaseSearchPage;
import com.telderex.baoguan.ui.adapter.base.BaseLoadPagerAdapter;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.ui.page.PageCompany;
import com.telderex.baoguan.view.TabLayout;

import java.util.List;

public class CompanyFragment extends BaseFragment implements CompanyView {

    private TabLayout mTbHead;
    private ViewPager mViewpager;

    private CompanyPresenter companyPresenter;

    /**
     * 创建Fragment
     *
     * @return Fragment
     */
    public static CompanyFragment newInstance() {
        return new CompanyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because initData in onCreateView already calls into
        // the presenter.
        companyPresenter = new CompanyPresenter(this);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_company, container, false);
        initView(view);
        initData();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.company_title);
        showSearch(BaseSearchPage.TYPE_COMPANY);
    }

    private void initData() {
        companyPresenter.loadData();
    }

    private void initView(View view) {
        mTbHead = (TabLayout) view.findViewById(R.id.tb_head);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // The tab strip is bound while the pager has no adapter yet; the adapter only arrives
        // later, in refreshLayout.
        mTbHead.setupWithViewPager(mViewpager);
    }

    @Override
    public void refreshLayout(List<CompanyTagEntity> tagList) {
        // A new adapter is built on each successful load, so a retry after an error replaces all
        // pages with the new tag list.
        mViewpager.setAdapter(new CompanyPageAdapter(getActivity(), tagList));
    }

    @Override
    public void refreshError(String s) {

        showNoNet(new onClickNoNet() {
            @Override
            public void onClick() {
                companyPresenter.loadData();
            }
        });
    }

    /**
     * Page count is the tag list size, each tab title is the tag name at that index, and each page
     * is a PageCompany set up with that tag's id.
     */
    public static class CompanyPageAdapter extends BaseLoadPagerAdapter<List<CompanyTagEntity>, PageCompany> {

        public CompanyPageAdapter(Activity activity, List<CompanyTagEntity> companyTagEntityList) {
            super(activity, companyTagEntityList);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public
        @Nullable
        CharSequence getPageTitle(int position) {
            CompanyTagEntity companyTagEntity = data.get(position);
            return companyTagEntity.getTag_name();
        }

        @Override
        protected PageCompany getPage(ViewGroup container, int position) {
            PageCompany page = new PageCompany(activity, container);
            CompanyTagEntity companyTagEntity = data.get(position);
            page.initView(companyTagEntity.getTag_id());
            return page;
        }

        /**
         * Left empty, so all page setup happens once in getPage.
         */
        @Override
        protected void refreshData(PageCompany page, int position) {

        }
    }

}
