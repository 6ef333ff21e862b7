/*
 * Read-only member profile from member/info; the two int flags are exposed only as booleans.
 */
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
    /**
     * phone and wechat are strings as sent; they are null when the reply leaves them out.
     */
    private String phone;
    private String wechat;
    private String profile;
    private String specialty;
    private String demands;
    /**
     * industry_id is an int, the same type as MemberColumnEntity's industry_id.
     */
    private int industry_id;
    /**
     * Gson leaves a missing flag at 0, which reads as false.
     */
    private int is_friend;
    private int is_applying;

    public long getUser_id() {
        return user_id;
    }

    public String getHead_icon() {
        return head_icon;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    public String getProfile() {
        return profile;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getDemands() {
        return demands;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    /**
     * Only exactly 1 counts; 0, 2 or -1 all give false.
     */
    public boolean isFriend() {
        return is_friend == 1;
    }

    public boolean isApplying() {
        return is_applying == 1;
    }
}
