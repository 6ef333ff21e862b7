package com.telderex.baoguan.net.entity;

/**
 * 写操作的结果 {status, tips}
 */
public class BaseStatusEntity {

    private int status;
    private String tips;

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

    /**
     * status 为 1 表示成功
     */
    public boolean isSuccess() {
        return status == 1;
    }
}
