/*
 * One person row shared by the member list, the friend list and friend applies, and inherited by
 * SearchResultEntity.UsersBean for search hits.
 */
package com.telderex.baoguan.net.entity;

import android.text.Spanned;

/**
 * 会员列表的一项；nick_nameSpanned 只在搜索结果里用
 */
public class MemberDataEntity {

    /**
     * user_id is a long, matching the long ids that the member and friend endpoints take.
     */
    private long user_id;
    private String nick_name;
    private String head_icon;
    private String company_name;
    private String title;
    /**
     * transient, so Gson skips it: parsed rows start with null here and keep it unless
     * setNick_nameSpanned is called.
     */
    private transient Spanned nick_nameSpanned;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null for rows never given a styled name, so callers fall back to getNick_name.
     */
    public Spanned getNick_nameSpanned() {
        return nick_nameSpanned;
    }

    public void setNick_nameSpanned(Spanned nick_nameSpanned) {
        this.nick_nameSpanned = nick_nameSpanned;
    }
}
