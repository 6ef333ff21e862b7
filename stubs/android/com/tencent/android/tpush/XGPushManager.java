// Stand-in for Tencent XG push SDK (com.tencent.android.tpush): registration, tag and account are kept
// in memory, nothing is sent. clickNotification is a test hook that fakes a tap on a push notification.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    private static String sToken;
    private static String sTag;
    private static String sAccount;

    // 注册成功时回调本机生成的设备token
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (sToken == null) {
            sToken = UUID.randomUUID().toString();
        }
        if (callback != null) {
            callback.onSuccess(sToken, 0);
        }
    }

    public static void setTag(Context context, String tag) {
        sTag = tag;
    }

    public static void bindAccount(Context context, String account) {
        sAccount = account;
    }

    public static void delAccount(Context context, String account) {
        sAccount = null;
    }

    /** The account bound now, null after delAccount. */
    public static String getBindAccount() {
        return sAccount;
    }

    /** Test hook: sends the click broadcast that XGPushBaseReceiver turns into onNotifactionClickedResult. */
    public static void clickNotification(Context context, String customContent) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
    }
}
