// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareHandler.
// With Weibo's package installed, a share starts Weibo with the message's objects in the intent; Weibo
// answers with a new intent to the activity carrying _weibo_resp_errcode, which doResultIntent reports.
// Without Weibo, the share comes straight back to the activity as a failed result.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String PACKAGE_WEIBO = "com.sina.weibo";
    private static final String KEY_ERRCODE = "_weibo_resp_errcode";
    private static final int ERR_OK = 0;
    private static final int ERR_CANCEL = 1;
    private static final int ERR_FAIL = 2;
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * The onlyClient argument is ignored in this stub. In the Weibo SDK, false lets a share fall
     * back to Weibo's web page when the app is missing; here a missing app always comes back as a
     * failed result.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        try {
            activity.getPackageManager().getPackageInfo(PACKAGE_WEIBO, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(KEY_ERRCODE, ERR_FAIL);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE_WEIBO);
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("_weibo_message_image", message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            intent.putExtra("_weibo_message_identify", message.mediaObject.identify);
            intent.putExtra("_weibo_message_title", message.mediaObject.title);
            intent.putExtra("_weibo_message_description", message.mediaObject.description);
            intent.putExtra("_weibo_message_action_url", message.mediaObject.actionUrl);
            intent.putExtra("_weibo_message_default_text", message.mediaObject.defaultText);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(KEY_ERRCODE)) return;
        switch (intent.getIntExtra(KEY_ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
