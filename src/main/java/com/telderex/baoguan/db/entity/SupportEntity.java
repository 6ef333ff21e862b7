/*
 * Same shape as ReadEntity: a boxed id and a boxed support value, either of which may be null,
 * with plain getters and setters.
 */
package com.telderex.baoguan.db.entity;

/**
 * 快讯的利好利空选择
 */
public class SupportEntity {

    private Long id;
    private Integer support;

    public SupportEntity(Long id, Integer support) {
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
