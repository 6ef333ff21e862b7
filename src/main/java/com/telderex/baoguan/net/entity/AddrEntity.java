/*
 * Read-only address filled by Gson from the user/address reply; with no setters, any field missing
 * from the JSON stays null.
 */
package com.telderex.baoguan.net.entity;

/**
 * 收货地址
 */
public class AddrEntity {

    /**
     * Field names match the user/address_add form fields, so a saved address can be sent back
     * piece by piece.
     */
    private String receiver_name;
    private String province_name;
    private String city_name;
    private String region_name;
    private String detail_addr;
    private String phone;

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public String getPhone() {
        return phone;
    }
}
