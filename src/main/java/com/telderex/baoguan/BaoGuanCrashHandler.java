/*
 * Logs the message of each uncaught exception together with the thread name; onCreate installs it
 * as the default handler.
 */
package com.telderex.baoguan;

import com.telderex.baoguan.util.LogUtil;

/**
 * 全局的未知异常捕获
 *
 */

public class BaoGuanCrashHandler implements Thread.UncaughtExceptionHandler{

    private static final String TAG = "BaoGuanCrashHandler";

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, ex.getMessage() +" ::"+ thread.getName());
    }
}
