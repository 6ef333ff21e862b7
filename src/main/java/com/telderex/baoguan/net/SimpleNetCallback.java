/*
 * Folds server failures into onNetFail, so subclasses implement only onSuccess and onNetFail.
 */
package com.telderex.baoguan.net;

public abstract class SimpleNetCallback<T> extends NetCallback<T> {
    @Override
    public void onServerFail(String msg) {
        onNetFail(msg);
    }
}
