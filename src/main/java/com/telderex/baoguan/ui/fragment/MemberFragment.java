/*
 * Shows the member section as tabs over a ViewPager, with one page per column that MemberPresenter
 * loads. The presenter is built in onCreate. onCreateView then links the TabLayout to the pager
 * and asks the presenter to load. The presenter answers through refreshLayout with the column
 * list, or through refreshError, which shows a retry overlay that calls loadData again. The title
 * and search button are set in onViewCreated because both helpers find their views through
 * getView, which is only available after onCreateView returns.
 */
package com.telderex.baoguan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.MemberColumnEntity;
import com.telderex.baoguan.presenter.MemberPresenter;
import com.telderex.baoguan.presenter.MemberView;
import com.telderex.baoguan.ui.activity.search.page.BaseSearchPage;
import com.telderex.baoguan.ui.adapter.base.BaseLoadPagerAdapter;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.ui.page.PageMember;
import com.telderex.baoguan.view.TabLayout;

import java.util.List;

/**
 * 会员Fragment
 */
public class MemberFragment extends BaseFragment implements MemberView {
    private MemberPresenter memberPresenter;
    private TabLayout mTbHead;
    private ViewPager mViewpager;

    public static MemberFragment newInstance() {
        return new MemberFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView runs, because initData calls loadData on it there.
        memberPresenter = new MemberPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.member_title);
        showSearch(BaseSearchPage.TYPE_MEMBER);
    }

    private void initData() {
        memberPresenter.loadData();
    }

    private void initView(View view) {
        mTbHead = (TabLayout) view.findViewById(R.id.tb_head);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // Linked while the pager has no adapter yet; refreshLayout sets one once the columns
        // arrive.
        mTbHead.setupWithViewPager(mViewpager);
    }

    @Override
    public void refreshLayout(List<MemberColumnEntity> list) {
        // Each call builds a fresh adapter, so a reload after an error replaces every page with
        // the new list.
        mViewpager.setAdapter(new MemberPageAdapter(getActivity(), list));
    }

    @Override
    public void refreshError(String msg) {
        showNoNet(new onClickNoNet() {
            @Override
            public void onClick() {
                memberPresenter.loadData();
            }
        });
    }

    /**
     * Pager adapter with one PageMember per column; each tab title comes from the column name, and
     * each page is set up with its column's industry id.
     */
    public static class MemberPageAdapter extends
            BaseLoadPagerAdapter<List<MemberColumnEntity>, PageMember> {

        public MemberPageAdapter(FragmentActivity activity, List<MemberColumnEntity> data) {
            super(activity, data);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getName();
        }

        @Override
        protected void refreshData(PageMember pageMember, int position) {

        }

        @Override
        protected PageMember getPage(ViewGroup container, int position) {
            // position indexes data, so it runs from 0 to getCount() - 1, which is the list size.
            MemberColumnEntity member = data.get(position);
            PageMember mPageMember = new PageMember(activity, container);
            mPageMember.initView(member.getIndustry_id());
            return mPageMember;
        }
    }
}
