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

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }
}
