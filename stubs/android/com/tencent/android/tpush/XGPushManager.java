// Stand-in for Tencent XG push SDK (com.tencent.android.tpush): registration makes a device token here,
// tags do nothing and account binding is only written to the log (tag XGPush); nothing is sent.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    private static String sToken;

    // 注册成功时回调本机生成的设备token
    public static void registerPush(Context context, XGIOperateCallback callback) {
        // Calls back before returning, while the XG SDK answers asynchronously.
        if (sToken == null) {
            sToken = UUID.randomUUID().toString();
        }
        if (callback != null) {
            callback.onSuccess(sToken, 0);
        }
    }

    public static void setTag(Context context, String tag) {
    }

    public static void bindAccount(Context context, String account) {
        Log.i("XGPush", "bindAccount " + account);
    }

    public static void delAccount(Context context, String account) {
        Log.i("XGPush", "delAccount " + account);
    }
}
