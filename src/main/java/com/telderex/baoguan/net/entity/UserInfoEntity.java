/*
 * Carries a user's profile: identity, display fields, free-text profile, demands and specialty,
 * contact handle, and membership state. Every field except is_vip and expire_date has a setter, so
 * those two keep whatever value the object was filled with, or their defaults. UpLoadInfoEntity
 * copies the settable fields through its constructor. Unlike UserEntity, membership here is the
 * raw int with no boolean helper, so callers compare it themselves.
 */
package com.telderex.baoguan.net.entity;

/**
 * 用户资料，is_vip 为 1 表示会员
 */
public class UserInfoEntity {

    /**
     * A primitive long, so it reads 0 until set, never null.
     */
    private long user_id;
    private String head_icon;
    private String nick_name;
    private String phone;
    private String title;
    private String company_name;
    private String profile;
    private String demands;
    private String specialty;
    private String wechat;
    /**
     * No setter; getIs_vip returns the value as stored, with no check that it is 0 or 1.
     */
    private int is_vip;
    /**
     * No setter, so it stays null unless the object was filled with a value.
     */
    private String expire_date;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getDemands() {
        return demands;
    }

    public void setDemands(String demands) {
        this.demands = demands;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
