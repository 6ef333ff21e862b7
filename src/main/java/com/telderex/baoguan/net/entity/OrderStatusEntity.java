/*
 * Holds the pay_code of a payment-status reply; isSuccess is true only for the value 1, so the
 * default 0 counts as not successful.
 */
package com.telderex.baoguan.net.entity;

public class OrderStatusEntity {

    /**
     * state : 10001
     * data : {"pay_code":1}
     * msg : 请求成功
     */

    private int pay_code;

    public int getPay_code() {
        return pay_code;
    }

    public void setPay_code(int pay_code) {
        this.pay_code = pay_code;
    }

    public boolean isSuccess(){
        return pay_code == 1;
    }
}
