/*
 * Holds the logged-in user's account data: uid and token, profile fields, and membership state.
 * Membership comes only from isVip, which is true when vip equals exactly 1. Any other value,
 * including the default 0, counts as not a member. Phone has a setter but no getter, so hasPhone
 * is its only read.
 */
package com.telderex.baoguan.net.entity;

import android.text.TextUtils;

/**
 * 登录用户，vip 为 1 表示会员
 */
public class UserEntity {

    private long uid;
    private String token;
    private String nick_name;
    private String head_icon;
    private String phone;
    private String company_name;
    private String title;
    /**
     * Raw membership flag. It is read only through isVip, never directly.
     */
    private int vip;
    private String expire_date;

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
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

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public boolean isVip() {
        return vip == 1;
    }

    /**
     * 是否绑定了手机号
     */
    public boolean hasPhone() {
        // TextUtils.isEmpty is true for both null and "", so an unset phone and a blank phone both
        // count as not bound.
        return !TextUtils.isEmpty(phone);
    }
}
