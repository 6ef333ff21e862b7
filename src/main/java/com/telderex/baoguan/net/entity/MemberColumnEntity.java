/*
 * One member industry column; its int industry_id widens to the long that member/list takes.
 */
package com.telderex.baoguan.net.entity;

/**
 * 会员行业栏目
 */
public class MemberColumnEntity {

    private int industry_id;
    private String name;

    public int getIndustry_id() {
        return industry_id;
    }

    public String getName() {
        return name;
    }
}
