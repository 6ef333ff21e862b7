/*
 * Turns a clicked push notification into an Intent for the news detail screen. The custom payload
 * is parsed into a news entity holding the id and title. A payload with no numeric news_id is
 * logged and dropped. If the main screen is open the Intent is sent as an event at once; otherwise
 * the event is stored and the main screen is launched to pick it up.
 */
package com.telderex.baoguan.push;

import android.content.Context;
import android.content.Intent;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.NewsDetailActivity;
import com.telderex.baoguan.util.LogUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送：点击通知打开对应资讯
 */
public class PushReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        NewsDataPageEntity.NewsDataEntity entity = new NewsDataPageEntity.NewsDataEntity();
        try {
            // 自定义内容 {"news_id":..,"title":".."}
            JSONObject json = new JSONObject(result.getCustomContent());
            // getLong throws when news_id is missing or not a number, which leaves the handler
            // through the catch. Title uses optString, so a missing title does not abort.
            entity.setNews_id(json.getLong("news_id"));
            entity.setTitle(json.optString("title"));
        } catch (JSONException e) {
            LogUtil.e("PushReceiver", "custom content error " + result.getCustomContent());
            return;
        }
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The entity goes in under the "data" key, so it must be something Intent extras can
        // carry.
        intent.putExtra("data", entity);
        if (BaoGuanApplication.isMainActivityOpen()) {
            // 应用已打开：由 MainActivity 打开资讯
            NotifyUtil.getInstance().notify(new Event.PushClickEvent(intent));
        } else {
            // 应用未打开：先保存，启动后由 MainActivity.initPush 打开
            NotifyUtil.getInstance().setEvent(new Event.PushClickEvent(intent));
            Intent launch = new Intent(context, MainActivity.class);
            // Starting an activity from a receiver's context, which is not an activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
