/*
 * Shares links and local images to QQ chats and Qzone through the Tencent SDK. A lazily created
 * singleton holds one Tencent instance and one listener that shows a toast on completion or
 * cancel. Each public share method checks that QQ is installed first. Results return through the
 * calling screen's onActivityResult, which must call onResult so the SDK can route them to that
 * listener.
 */
package com.telderex.baoguan.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telderex.baoguan.BaoGuanApplication;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ / QQ空间分享
 */
public class ThirdQQ {
    private static final String APP_ID = "qq_app_id";
    private static ThirdQQ instance;
    private Tencent tencent;

    /**
     * One listener serves every share call, so a result cannot be tied to the share that produced
     * it.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            toast("分享成功");
        }

        @Override
        public void onCancel() {
            toast("取消分享");
        }
    };

    private ThirdQQ() {
        tencent = Tencent.createInstance(APP_ID, BaoGuanApplication.getContext());
    }

    public static synchronized ThirdQQ getInstance() {
        if (instance == null) {
            instance = new ThirdQQ();
        }
        return instance;
    }

    private static void toast(String msg) {
        Toast.makeText(BaoGuanApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private boolean checkInstalled(Activity activity) {
        // Checked against the activity passed in; without QQ, a toast replaces the share.
        if (!tencent.isQQInstalled(activity)) {
            toast("未安装QQ");
            return false;
        }
        return true;
    }

    public void shareUrl(Activity activity, String title, String description, String url) {
        if (!checkInstalled(activity)) return;
        Bundle params = new Bundle();
        // The default type is a link card built from the title, summary and target URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareImage(Activity activity, String path) {
        if (!checkInstalled(activity)) return;
        tencent.shareToQQ(activity, imageParams(path, false), listener);
    }

    public void shareUrlQZone(Activity activity, String title, String description, String url) {
        if (!checkInstalled(activity)) return;
        Bundle params = new Bundle();
        // Qzone uses the image-text type with its own key constants for title, summary and URL.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        tencent.shareToQzone(activity, params, listener);
    }

    /** 本地图片分享到QQ空间：图片分享并自动打开空间 */
    public void shareImgQzone(Activity activity, String path) {
        if (!checkInstalled(activity)) return;
        // Unlike shareUrlQZone, this goes through shareToQQ; the flag set by imageParams is what
        // sends the image on to Qzone.
        tencent.shareToQQ(activity, imageParams(path, true), listener);
    }

    private Bundle imageParams(String path, boolean toQzone) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // path is a local file path, not a web URL.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        if (toQzone) {
            // Added only when toQzone is true; plain QQ image shares leave the extra unset.
            params.putInt(QQShare.SHARE_TO_QQ_EXTRA_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        return params;
    }

    /** 在分享页面的 onActivityResult 中调用，把QQ返回的结果交给 SDK */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Passes the same listener the share methods use, so its toasts fire for the returned
        // result.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
