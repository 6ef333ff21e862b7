/*
 * One company row as Gson parses it, plus a styled name for search results;
 * SearchResultEntity.CompanysBean inherits all of it.
 */
package com.telderex.baoguan.net.entity;

import android.text.Spanned;

/**
 * 公司列表的一项，tags 以逗号分隔；company_nameSpanned 只在搜索结果里用
 */
public class CompanyDataEntity {

    private long company_id;
    private String company_name;
    private String company_profile;
    private String logo;
    /**
     * Kept as one comma-separated string; nothing here splits it.
     */
    private String tags;
    /**
     * transient, so Gson skips it: it is null after parsing until setCompany_nameSpanned runs.
     */
    private transient Spanned company_nameSpanned;

    public long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(long company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_profile() {
        return company_profile;
    }

    public void setCompany_profile(String company_profile) {
        this.company_profile = company_profile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns null for rows that never got a styled name, so callers need to fall back to
     * getCompany_name.
     */
    public Spanned getCompany_nameSpanned() {
        return company_nameSpanned;
    }

    public void setCompany_nameSpanned(Spanned company_nameSpanned) {
        this.company_nameSpanned = company_nameSpanned;
    }
}
