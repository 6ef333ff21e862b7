/*
 * One company tag; its tag_id is what company/list takes as tag_id.
 */
package com.telderex.baoguan.net.entity;

/**
 * 公司标签
 */
public class CompanyTagEntity {

    private long tag_id;
    private String tag_name;

    public long getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
