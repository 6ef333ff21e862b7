package com.telderex.baoguan.net.entity;

/**
 * 会员详情，is_friend / is_applying 为 1 表示是
 */
public class MemberInfoEntity {

    private long user_id;
    private String head_icon;
    private String nick_name;
    private String title;
    private String company_name;
    private String phone;
    private String wechat;
    private String profile;
    private String specialty;
    private String demands;
    private int industry_id;
    private int is_friend;
    private int is_applying;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getDemands() {
        return demands;
    }

    public void setDemands(String demands) {
        this.demands = demands;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getIs_applying() {
        return is_applying;
    }

    public void setIs_applying(int is_applying) {
        this.is_applying = is_applying;
    }

    public boolean isFriend() {
        return is_friend == 1;
    }

    public boolean isApplying() {
        return is_applying == 1;
    }
}
