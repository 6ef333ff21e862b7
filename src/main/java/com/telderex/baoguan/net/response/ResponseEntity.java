/*
 * Wraps a server reply as a status code, a message and a typed payload. The fields are protected
 * with getters only, so only a subclass such as ResponseListEntity can assign them.
 */
package com.telderex.baoguan.net.response;

/**
 * 服务器返回的外层包装 {"state":10001,"msg":"...","data":{...}}
 *
 * @param <T> data 的实体
 */
public class ResponseEntity<T> {
    protected int state;
    protected String msg;
    protected T data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
