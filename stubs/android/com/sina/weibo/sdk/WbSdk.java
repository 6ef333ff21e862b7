// Stand-in for the Weibo SDK's com.sina.weibo.sdk.WbSdk (SDK set-up; no registry serves the Weibo SDK).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    /**
     * Does nothing here, while the Weibo SDK sets itself up from the given AuthInfo.
     */
    public static void install(Context context, AuthInfo info) {
    }
}
