package com.telderex.baoguan.net.entity;

/**
 * 成为会员的结果
 */
public class BecomeMemberEntity {

    private int status;
    private String tips;
    private String expired_date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    /**
     * status 为 1 表示成功
     */
    public boolean isSuccess() {
        return status == 1;
    }
}
