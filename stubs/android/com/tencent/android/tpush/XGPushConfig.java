// Stand-in for Tencent XG push SDK (com.tencent.android.tpush): vendor channel settings, which do nothing here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }
}
