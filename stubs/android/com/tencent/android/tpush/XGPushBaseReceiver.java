// Stand-in for Tencent XG push SDK (com.tencent.android.tpush): base receiver of push events; only the
// notification click (action com.tencent.android.tpush.action.FEEDBACK, extra custom_content) is handled.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        // The XG SDK's receiver also dispatches registration, message and shown-notification
        // events.
        XGPushClickedResult result = new XGPushClickedResult(intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT));
        onNotifactionClickedResult(context, result);
    }

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
