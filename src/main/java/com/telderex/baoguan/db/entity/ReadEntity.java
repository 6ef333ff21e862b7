/*
 * Two boxed fields, id and support, set through the constructor or the setters; either may be
 * null, since both are wrapper types.
 */
package com.telderex.baoguan.db.entity;

/**
 * 已读的资讯，support 为 1 表示读过
 */
public class ReadEntity {

    private Long id;
    private Integer support;

    public ReadEntity(Long id, Integer support) {
        this.id = id;
        this.support = support;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSupport() {
        return support;
    }

    public void setSupport(Integer support) {
        this.support = support;
    }
}
