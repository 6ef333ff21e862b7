/*
 * Shows member results. getList copies each user record in the response into a MemberDataEntity
 * and colors the keywords found in the nickname. The adapter made in getAdapter is filled by
 * setDataList for page 1 and by addAll for later pages.
 */
package com.telderex.baoguan.ui.activity.search.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;

import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.ui.adapter.MemberListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员
 */

public class SearchPageMember extends BaseSearchPage<MemberDataEntity> {
    public SearchPageMember(Activity activity) {
        super(activity);
    }

    /**
     * Assigned while the base constructor runs. It needs no initializer, or that assignment would
     * be undone.
     */
    private MemberListAdapter memberListAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        memberListAdapter = new MemberListAdapter(activity);
        return memberListAdapter;
    }

    @Override
    protected void refreshAddList(List<MemberDataEntity> list) {
        memberListAdapter.addAll(list);
    }

    @Override
    protected void refreshList(List<MemberDataEntity> list) {
        memberListAdapter.setDataList(list);
    }

    @Override
    protected List<MemberDataEntity> getList(SearchResultEntity searchResultEntity) {
        List<SearchResultEntity.UsersBean> beanList = searchResultEntity.getUsers();
        ArrayList<MemberDataEntity> frinedList = new ArrayList<>(beanList.size());

        for (SearchResultEntity.UsersBean bean : beanList) {
            MemberDataEntity entity = new MemberDataEntity();
            entity.setCompany_name(bean.getCompany_name());
            entity.setHead_icon(bean.getHead_icon());
            entity.setNick_name(bean.getNick_name());
            entity.setUser_id(bean.getUser_id());
            entity.setTitle(bean.getTitle());

            // The keyword list is the same for every user but is read again on each pass. Only the
            // nickname receives spans, not the company name or title.
            List<String> keywords = searchResultEntity.getKeywords();
            String nick_name = entity.getNick_name();
            SpannableString sp = new SpannableString(nick_name);

            for (String keyword : keywords) {
                repleceAll(sp, nick_name, keyword);
            }
            entity.setNick_nameSpanned(sp);

            frinedList.add(entity);
        }
        return frinedList;
    }

    @Override
    protected int getType() {
        return TYPE_MEMBER;
    }
}
