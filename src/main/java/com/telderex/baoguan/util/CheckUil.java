/*
 * Fetches the latest version info with a blocking Retrofit call. When the server's Android version
 * is newer than the installed one, it opens UpdateActivity with that data on the UI thread. A
 * non-forced version stored as skipped by SPUtil is not offered again. The activity is held weakly
 * and checked twice, before the Intent is built and again on the UI thread, because it may finish
 * while the request runs.
 */
package com.telderex.baoguan.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.UpdateEntiy;
import com.telderex.baoguan.net.response.ResponseEntity;
import com.telderex.baoguan.ui.activity.UpdateActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * 版本检查，需在子线程调用
 */
public class CheckUil {

    public static void checkVersion(WeakReference<Activity> reference) {
        Response<ResponseEntity<UpdateEntiy>> response;
        try {
            response = HttpUtil.getService().getVersion().execute();
        } catch (IOException e) {
            LogUtil.e("test", "版本检查失败" + e.getMessage());
            return;
        }
        ResponseEntity<UpdateEntiy> body = response.body();
        // A missing body or data, or any state other than 10001, ends the check without showing
        // anything.
        if (body == null || body.getState() != 10001 || body.getData() == null) {
            return;
        }
        UpdateEntiy data = body.getData();
        String version = data.getAndroid_version();
        // Only a strictly newer version continues; an equal or older one returns here.
        if (TextUtils.isEmpty(version) || compare(version, AppUtil.getAppVersionName()) <= 0) {
            return;
        }
        // 非强制升级时，用户跳过的版本不再提示
        if (!data.isForce() && version.equals(SPUtil.getShowed())) {
            return;
        }
        final Activity activity = reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("data", data);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 比较点分版本号，a 新返回正数
     */
    private static int compare(String a, String b) {
        // Dot-separated parts are compared as integers, with missing parts counted as 0: "1.10" vs
        // "1.9" gives 10 - 9 = 1, and "2.0" vs "2" gives 0.
        String[] as = a.split("\\.");
        String[] bs = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? toInt(as[i]) : 0;
            int y = i < bs.length ? toInt(bs[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-numeric parts count as 0, so "1.2b" compares like "1.0".
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
