/*
 * Each level forwards tag and message unchanged to android.util.Log. BaoGuanApplication.isDebug is
 * checked on every call, so changing it at runtime takes effect immediately.
 */
package com.telderex.baoguan.util;

import android.util.Log;

import com.telderex.baoguan.BaoGuanApplication;

/**
 * 日志，只在 debug 时输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BaoGuanApplication.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BaoGuanApplication.isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BaoGuanApplication.isDebug) {
            Log.e(tag, msg);
        }
    }
}
