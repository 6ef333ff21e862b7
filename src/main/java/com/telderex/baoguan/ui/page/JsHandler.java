/*
 * JavaScript-callable bridge; its show method has an empty body.
 */
package com.telderex.baoguan.ui.page;

import android.webkit.JavascriptInterface;

public class JsHandler {
    // 提供给JS去调用的方法
    @JavascriptInterface
    public void show(String msg) {

    }
}
