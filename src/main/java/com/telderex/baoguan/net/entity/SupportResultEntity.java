/*
 * Holds a support count and an oppose count, each defaulting to 0, with getters and setters and no
 * logic tying them together.
 */
package com.telderex.baoguan.net.entity;

public class SupportResultEntity {

    private int support_num;
    private int oppose_num;

    public int getSupport_num() {
        return support_num;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }

    public int getOppose_num() {
        return oppose_num;
    }

    public void setOppose_num(int oppose_num) {
        this.oppose_num = oppose_num;
    }
}
