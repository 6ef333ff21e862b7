/*
 * Shares a web link or a bitmap to Weibo through its SDK. Unlike the QQ and WeChat wrappers,
 * getInstance builds a new object on every call, tied to the given activity. The constructor
 * installs the SDK with the app key, redirect URL and scope, then creates and registers a share
 * handler. That activity must forward its onNewIntent to this instance, where doResultIntent calls
 * one of the three result methods, each of which shows a toast.
 */
package com.telderex.baoguan.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.UUID;

/**
 * 微博分享；分享结果经页面的 onNewIntent 回来
 */
public class ThirdSina implements WbShareCallback {
    private static final String APP_KEY = "weibo_app_key";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "all";
    /**
     * Used for the toasts and the share handler, so this object is only good while its activity is
     * alive.
     */
    private Activity activity;
    private WbShareHandler shareHandler;

    private ThirdSina(Activity activity) {
        this.activity = activity;
        // Runs again with every getInstance call, because each call builds a new instance.
        WbSdk.install(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
    }

    /** 分享处理绑定到页面，每个页面一个实例 */
    public static ThirdSina getInstance(Activity activity) {
        return new ThirdSina(activity);
    }

    public void shareUrl(String url, String title, String description) {
        WebpageObject webpage = new WebpageObject();
        // A random UUID gives each web object its own identify value.
        webpage.identify = UUID.randomUUID().toString();
        webpage.title = title;
        webpage.description = description;
        webpage.actionUrl = url;
        webpage.defaultText = title;
        TextObject text = new TextObject();
        // The text is the title, a space, then the URL; for example, title "A" and url "u" give "A
        // u".
        text.text = title + " " + url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        message.mediaObject = webpage;
        shareHandler.shareMessage(message, false);
    }

    public void sharePhoto(Bitmap bitmap) {
        ImageObject image = new ImageObject();
        // The message holds only the image, with no text object.
        image.setImageObject(bitmap);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.imageObject = image;
        shareHandler.shareMessage(message, false);
    }

    public void onNewIntent(Intent intent) {
        // Pass the intent the activity got in onNewIntent; this instance receives the result
        // callback.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        toast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        toast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        toast("分享失败");
    }

    private void toast(String msg) {
        // Shown with the bound activity, not the application context.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
