// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (app key, redirect url, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * All arguments are dropped here, while the Weibo SDK's AuthInfo keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
