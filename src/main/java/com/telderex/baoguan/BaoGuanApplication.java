/*
 * Application class that installs the crash handler and then does startup work. Push registration,
 * account binding, database opening and Fresco setup happen only in the main process, while the
 * analytics setup runs in every process. It also keeps static app state: the application context,
 * a lazily loaded current user that the login helpers share, and a list of activities filled
 * through addActivity and emptied through removeActiviy.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.model.Constant;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.LogUtil;
import com.telderex.baoguan.util.SPUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

public class BaoGuanApplication extends MultiDexApplication {
    public static final boolean isDebug = false;
    /**
     * The static list holds strong references until removeActiviy is called for each activity.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    public static boolean isShowRedPointFriend = false;
    private static Context context;
    private static UserEntity currentUser;

    public static Context getContext() {
        return context;
    }

    @Nullable
    public static UserEntity getCurrentUser() {
        // The user is loaded from SPUtil on the first call and cached. A null result is not
        // cached, so later calls ask SPUtil again.
        if (currentUser == null) {
            currentUser = SPUtil.getCurrentUser();
        }
        return currentUser;
    }

    public static long getCurrentUserId() {
        // Returns 0 when nobody is logged in.
        return getCurrentUser() == null ? 0 : getCurrentUser().getUid();
    }

    public static String getCurrentUserToken() {
        // Returns an empty string when nobody is logged in.
        return getCurrentUser() == null ? "" : getCurrentUser().getToken();
    }

    public static boolean isLogin() {
        return getCurrentUser() != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before DbRepository.init(), because the DbRepository constructor reads
        // getContext() to open the database.
        context = this;
        Thread.setDefaultUncaughtExceptionHandler(new BaoGuanCrashHandler());
        String processName = AppUtil.getProcessName();
        // Secondary processes skip this whole block, but the analytics setup after it still runs
        // there.
        if("com.telderex.baoguan".equals(processName)) {//只在主进程进行
            // 启动信鸽推送服务
            XGPushManager.registerPush(this, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.d("test", "注册成功，设备token为：" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.d("test", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
            // Binding needs a stored user, so it runs only when one exists.
            if (isLogin()) {
                // 绑定当前登录用户为推送账号
                AppUtil.bindPushAccount();
            }
            // 给自己设置一个标签，目的是对指定标签的手机设备进行推送
            XGPushManager.setTag(this, "XINGE_180628");
            //小米开放平台的配置信息中的App ID和App Key
            XGPushConfig.setMiPushAppId(getApplicationContext(), "MIPUSH_APP_ID");
            XGPushConfig.setMiPushAppKey(getApplicationContext(), "MIPUSH_APP_KEY");
            //小米手机启用厂商通道
            XGPushConfig.enableOtherPush(getApplicationContext(), true);

            //初始化数据库
            DbRepository.init();

            // 图片加载库初始化
            Fresco.initialize(this);
        }

        //友盟初始化
        UMConfigure.init(this, Constant.Umeng_appkey,"app", UMConfigure.DEVICE_TYPE_PHONE,"pushSecret");
        //关闭默认的页面时长统计
        MobclickAgent.openActivityDurationTrack(false);
        //设置普通场景类型模式
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void exit() {
        // Dropping the cached copy as well as the stored one makes the next getCurrentUser go back
        // to SPUtil instead of returning the old user.
        currentUser = null;
        SPUtil.clearUser();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActiviy(Activity activity) {
        activities.remove(activity);
    }

    public static boolean isMainActivityOpen() {
        for (Activity activity : activities) {
            // Activities that are already finishing do not count as open.
            if (activity instanceof MainActivity && !activity.isFinishing()) return true;
        }
        return false;
    }

    public static void closeActivity() {
        // Finishes every registered activity but leaves each in the list until removeActiviy is
        // called for it.
        for (Activity activity:activities) {
            activity.finish();
        }
    }
}
