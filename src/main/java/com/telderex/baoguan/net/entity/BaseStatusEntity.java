package com.telderex.baoguan.net.entity;

/**
 * 写操作的结果 {status, tips}
 */
public class BaseStatusEntity {

    private int status;
    private String tips;

    public String getTips() {
        return tips;
    }

    /**
     * status 为 1 表示成功
     */
    public boolean isSuccess() {
        // Any other status, including the default 0 when the key is missing, counts as failure.
        return status == 1;
    }
}
