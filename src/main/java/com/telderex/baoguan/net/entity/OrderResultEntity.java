/*
 * Order creation result, read-only and Serializable; order_id is a String, matching what
 * order/status takes.
 */
package com.telderex.baoguan.net.entity;

import java.io.Serializable;

/**
 * 下单结果，pay_info 交给支付宝
 */
public class OrderResultEntity implements Serializable {

    private String order_id;
    private double total;
    private String pay_info;

    public String getOrder_id() {
        return order_id;
    }

    public double getTotal() {
        return total;
    }

    public String getPay_info() {
        return pay_info;
    }
}
