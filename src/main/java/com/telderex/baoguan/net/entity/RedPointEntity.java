/*
 * Holds several integer flags, a vip value and an expire date string behind getters and setters;
 * handler_flag is the only field with a derived check.
 */
package com.telderex.baoguan.net.entity;

public class RedPointEntity {


    /**
     * msg_flag : 1
     * handler_flag : 1
     * addr_flag : 1
     * vip : 1
     */

    private int msg_flag;
    private int addr_flag;
    private int handler_flag;
    /**
     * Stored as a plain int with no boolean helper.
     */
    private int vip;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String expire_date;
    /**
     * 是否要显示小红点
     */
    public boolean isShowFriendPoint(){
        // Only exactly 1 returns true; 0, 2 or any other value returns false.
        return handler_flag == 1;
    }

    public int getMsg_flag() {
        return msg_flag;
    }

    public void setMsg_flag(int msg_flag) {
        this.msg_flag = msg_flag;
    }

    public int getAddr_flag() {
        return addr_flag;
    }

    public void setAddr_flag(int addr_flag) {
        this.addr_flag = addr_flag;
    }

    public int getHandler_flag() {
        return handler_flag;
    }

    public void setHandler_flag(int handler_flag) {
        this.handler_flag = handler_flag;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }
}
