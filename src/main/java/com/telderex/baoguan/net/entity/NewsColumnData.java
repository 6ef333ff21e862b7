/*
 * One news column; getId returns what news/list takes as column_id.
 */
package com.telderex.baoguan.net.entity;

/**
 * 资讯栏目
 */
public class NewsColumnData {

    private long id;
    private String column_name;

    public long getId() {
        return id;
    }

    public String getColumn_name() {
        return column_name;
    }
}
