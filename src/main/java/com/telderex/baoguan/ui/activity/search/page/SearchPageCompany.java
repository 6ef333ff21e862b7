/*
 * Shows company results. getList copies each company record in the response into a
 * CompanyDataEntity and colors the response's keywords inside the company name. The adapter built
 * in getAdapter takes page 1 through setDataList and later pages through addAll.
 */
package com.telderex.baoguan.ui.activity.search.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;

import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.ui.adapter.CompanyListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业
 */

public class SearchPageCompany extends BaseSearchPage<CompanyDataEntity> {

    public SearchPageCompany(Activity activity) {
        super(activity);
    }

    /**
     * Assigned from inside the base constructor through getAdapter. It has no initializer so that
     * the assignment survives.
     */
    private CompanyListAdapter companyListAdapter;
    @Override
    protected RecyclerView.Adapter getAdapter() {
        companyListAdapter = new CompanyListAdapter(activity);
        return companyListAdapter;
    }

    @Override
    protected void refreshAddList(List<CompanyDataEntity> list) {
        companyListAdapter.addAll(list);
    }

    @Override
    protected void refreshList(List<CompanyDataEntity> list) {
        companyListAdapter.setDataList(list);
    }

    @Override
    protected List<CompanyDataEntity> getList(SearchResultEntity searchResultEntity) {
        List<SearchResultEntity.CompanysBean> companys = searchResultEntity.getCompanys();
        List<String> keywords = searchResultEntity.getKeywords();
        // Sized to the company count, since exactly one entity is built per bean.
        ArrayList<CompanyDataEntity> companyList = new ArrayList<>(companys.size());
        for (SearchResultEntity.CompanysBean bean : companys) {
            CompanyDataEntity entity = new CompanyDataEntity();
            entity.setCompany_id(bean.getCompany_id());
            entity.setCompany_name(bean.getCompany_name());
            entity.setCompany_profile(bean.getCompany_profile());
            entity.setLogo(bean.getLogo());
            entity.setTags(bean.getTags());
            String company_name = bean.getCompany_name();
            SpannableString sp = new SpannableString(company_name);
            // Every keyword is matched against the same plain name, so spans from several keywords
            // build up on one SpannableString. Only the name is highlighted, not the profile or
            // tags.
            for (String keyword : keywords) {
                repleceAll(sp,company_name, keyword);
            }
            entity.setCompany_nameSpanned(sp);
            companyList.add(entity);
        }
        return companyList;
    }

    @Override
    protected int getType() {
        return TYPE_COMPANY;
    }
}
