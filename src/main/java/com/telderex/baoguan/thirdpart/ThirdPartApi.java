/*
 * Wraps the WeChat open SDK for login and sharing, plus the two HTTP calls that turn an auth code
 * into a user profile. The lazily created singleton registers the app with the SDK once. login and
 * every share method first check that WeChat is installed and show a toast if it is not.
 * getLoginInfo runs on its own thread: it trades the code for an access token and openid, uses
 * them to fetch user info, then posts either the filled WXInfoEntity or an error text to the main
 * thread. Share methods build a media message and pass it to send, which picks the chat or
 * timeline scene.
 */
package com.telderex.baoguan.thirdpart;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.model.entity.WXInfoEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信 SDK 封装：登录授权、获取用户信息、分享
 */
public class ThirdPartApi {
    private static final String APP_ID = "wx_app_id";
    private static final String APP_SECRET = "wx_app_secret";
    /**
     * Set on the first getInstance call; the synchronized getter stops two threads from each
     * building and registering an SDK instance.
     */
    private static ThirdPartApi instance;
    private IWXAPI api;
    /**
     * Bound to the main looper, so callbacks posted from getLoginInfo's worker thread run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ThirdPartApi() {
        // Uses the application context, so the singleton holds no reference to any screen.
        api = WXAPIFactory.createWXAPI(BaoGuanApplication.getContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized ThirdPartApi getInstance() {
        if (instance == null) {
            instance = new ThirdPartApi();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    private boolean checkInstalled() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(BaoGuanApplication.getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
            // Returns false after the toast, so callers stop with one early return.
            return false;
        }
        return true;
    }

    /**
     * 请求微信授权，结果由 WXEntryActivity 以 LoginEvent 送回
     */
    public void login() {
        if (!checkInstalled()) return;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value travels with the auth request and comes back with the SDK's response.
        req.state = "baoguan";
        api.sendReq(req);
    }

    /**
     * 用 code 换 access_token，再取用户信息；后台线程请求，主线程回调
     */
    public void getLoginInfo(final String code, final OnGetInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL comes from a string resource and must end with a slash, because
                    // the API paths are appended to it directly.
                    String base = BaoGuanApplication.getContext().getString(R.string.wechat_api_url);
                    OkHttpClient client = new OkHttpClient();
                    // HttpUrl.get throws on a malformed URL; the catch below turns that into
                    // onError.
                    HttpUrl tokenUrl = HttpUrl.get(base + "sns/oauth2/access_token").newBuilder()
                            .addQueryParameter("appid", APP_ID)
                            .addQueryParameter("secret", APP_SECRET)
                            .addQueryParameter("code", code)
                            .addQueryParameter("grant_type", "authorization_code").build();
                    // The token response must hold access_token and openid. getString throws when
                    // either is missing, which also ends in onError.
                    JSONObject token = getJson(client, tokenUrl);
                    HttpUrl infoUrl = HttpUrl.get(base + "sns/userinfo").newBuilder()
                            .addQueryParameter("access_token", token.getString("access_token"))
                            .addQueryParameter("openid", token.getString("openid")).build();
                    JSONObject user = getJson(client, infoUrl);
                    final WXInfoEntity info = new WXInfoEntity();
                    // optString lets a missing profile field pass instead of failing the whole
                    // login.
                    info.setUnionid(user.optString("unionid"));
                    info.setNickname(user.optString("nickname"));
                    info.setHeadimgurl(user.optString("headimgurl"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf keeps a null message from reaching the callback as
                            // null; such an exception arrives as the text "null".
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private JSONObject getJson(OkHttpClient client, HttpUrl url) throws Exception {
        // execute blocks, so getJson must run off the main thread, as it does inside getLoginInfo.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            // A non-2xx HTTP status fails with the code in the message.
            if (!response.isSuccessful()) throw new Exception("请求失败 " + response.code());
            JSONObject json = new JSONObject(response.body().string());
            // 微信出错时返回 errcode / errmsg
            if (json.has("errcode") && json.optInt("errcode") != 0) {
                throw new Exception(json.optString("errmsg"));
            }
            return json;
        } finally {
            // Closed in finally, so the connection is released whether the body parsed or an
            // exception was thrown.
            response.close();
        }
    }

    public void shareUrl(String url, String title, String description, boolean isTimeLine) {
        if (!checkInstalled()) return;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        send("webpage", msg, isTimeLine);
    }

    public void sharePhoto(Bitmap bitmap, boolean isTimeLine) {
        if (!checkInstalled()) return;
        // The bitmap goes to the SDK as is; no thumbnail or scaling is set.
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        send("img", msg, isTimeLine);
    }

    public void sharePhotoTimeLine(String path) {
        if (!checkInstalled()) return;
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        // Sharing by file path always targets the timeline.
        send("img", new WXMediaMessage(imageObject), true);
    }

    private void send(String type, WXMediaMessage msg, boolean isTimeLine) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type plus the current millis; for example, type "img" at millis
        // 5000 gives "img5000". This gives each request its own tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // true selects the timeline scene, false a chat.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public interface OnGetInfoCallback {
        void onSuccess(WXInfoEntity info);

        void onError(String error);
    }
}
