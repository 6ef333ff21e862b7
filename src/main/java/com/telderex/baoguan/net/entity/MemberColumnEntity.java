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

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
