/*
 * Routes server failures to onNetFail, so a subclass handles both failure kinds in one method.
 */
package com.telderex.baoguan.net;

public abstract class SimpleNetListCallback<T> extends NetListCallback<T> {
    @Override
    public void onServerFail(String msg) {
        onNetFail(msg);
    }
}
