// Stand-in for Tencent XG push SDK (com.tencent.android.tpush): vendor channel settings, only kept in memory.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static String sMiPushAppId;
    private static String sMiPushAppKey;
    private static boolean sOtherPush;

    public static void setMiPushAppId(Context context, String appId) {
        sMiPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        sMiPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        sOtherPush = enable;
    }
}
