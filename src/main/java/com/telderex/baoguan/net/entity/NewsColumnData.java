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

    public void setId(long id) {
        this.id = id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }
}
