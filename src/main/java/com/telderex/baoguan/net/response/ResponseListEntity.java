/*
 * Fixes the reply payload to a list and adds setters, so code that builds the reply by hand can
 * fill state, msg and data.
 */
package com.telderex.baoguan.net.response;

import java.util.List;

/**
 * 列表接口的外层包装，data 为数组，由 ResponseListEntityDeserializer 解析
 *
 * @param <T> 列表元素的实体
 */
public class ResponseListEntity<T> extends ResponseEntity<List<T>> {

    public void setState(int state) {
        this.state = state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The list is stored as given; a null list stays null for callers of getData.
     */
    public void setData(List<T> data) {
        this.data = data;
    }
}
