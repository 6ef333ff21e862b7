/*
 * Holds three strings from a WeChat user profile, each null until its setter runs; they line up
 * with the unionid, nick_name and head_icon fields that ApiService.loginWeichat posts.
 */
package com.telderex.baoguan.model.entity;

/**
 * 微信用户信息
 */
public class WXInfoEntity {

    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
