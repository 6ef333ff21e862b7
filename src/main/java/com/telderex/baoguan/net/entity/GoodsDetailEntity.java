/*
 * Product detail parsed from goods/detail, read-only, and Serializable so it can be written with
 * Java serialization along with its strings.
 */
package com.telderex.baoguan.net.entity;

import java.io.Serializable;

/**
 * 商品详情
 */
public class GoodsDetailEntity implements Serializable {

    private String product_title;
    /**
     * price is a double, so a value such as 0.1 is stored only approximately.
     */
    private double price;
    private String detail;
    private String share_img;
    private String product_img;

    public String getProduct_title() {
        return product_title;
    }

    public double getPrice() {
        return price;
    }

    public String getDetail() {
        return detail;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getProduct_img() {
        return product_img;
    }
}
