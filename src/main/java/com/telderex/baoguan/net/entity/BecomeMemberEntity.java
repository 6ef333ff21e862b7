/*
 * Adds expired_date, kept as the raw string the server sent, to the inherited status and tips.
 */
package com.telderex.baoguan.net.entity;

/**
 * 成为会员的结果 {status, tips, expired_date}
 */
public class BecomeMemberEntity extends BaseStatusEntity {

    private String expired_date;

    public String getExpired_date() {
        return expired_date;
    }
}
