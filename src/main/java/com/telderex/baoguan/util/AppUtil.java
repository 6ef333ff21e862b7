/*
 * Static helpers with no state of their own. Most of them read app-wide state from
 * BaoGuanApplication: the login flag, the current user and the application context. The login and
 * phone gates either open the screen that is still needed or run the caller's callback.
 * getUserAgent builds on getAppVersionName, and CheckUil compares against that same version name.
 */
package com.telderex.baoguan.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.activity.BindPhoneActivity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * 常用工具方法
 */
public class AppUtil {

    public interface LoginListener {
        void onLogin();
    }

    public interface BindListener {
        void onBind();
    }

    /**
     * 未登录时打开登录页，否则回调
     */
    public static void isLogin(Activity activity, LoginListener listener) {
        // When the user is logged out, only the login screen opens; the listener is not called,
        // and nothing here reruns it after login.
        if (!BaoGuanApplication.isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        listener.onLogin();
    }

    /**
     * 未登录打开登录页，未绑定手机打开绑定页，否则回调
     */
    public static void isBindPhone(Activity activity, BindListener listener) {
        UserEntity user = BaoGuanApplication.getCurrentUser();
        // A null current user counts as logged out, so login is required before phone binding.
        if (user == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (!user.hasPhone()) {
            activity.startActivity(new Intent(activity, BindPhoneActivity.class));
        } else {
            listener.onBind();
        }
    }

    public static boolean isPhone(String phone) {
        // A 1 followed by exactly ten digits: 12345678901 passes, while 1234567890 (ten digits)
        // and anything with spaces or a plus sign fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isCode(String code) {
        // Exactly six digits; matches() requires the whole string to match.
        return code != null && code.matches("\\d{6}");
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double round2(double value) {
        // Going through String.valueOf avoids the binary error in the double: 2.675 becomes
        // "2.675" and rounds to 2.68, whereas new BigDecimal(2.675) holds 2.67499… and would round
        // to 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void dismissInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 屏蔽回车和换行
     */
    public static void disableEnter(EditText editText) {
        // Existing filters are kept, and the new one is appended so it runs after them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted text is checked. Returning null keeps it unchanged; otherwise
                // the same text without line breaks is inserted, e.g. pasting a, a line break and
                // then b inserts ab.
                String s = source.subSequence(start, end).toString();
                if (s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
                    return null;
                }
                return s.replace("\n", "").replace("\r", "");
            }
        };
        editText.setFilters(filters);
    }

    /**
     * 保存图片，返回路径
     */
    public static String saveBitmap(Bitmap bitmap) throws IOException {
        Context context = BaoGuanApplication.getContext();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The millisecond timestamp in the name gives each save its own file; files are not
        // deleted here.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closed in finally so the stream is released even if compress or flush throws; the
            // exception still reaches the caller.
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 快讯"原文链接"的点击，快讯实体在所在 TextView 的 tag 里
     */
    public static ClickableSpan getClickSpan(final Context context) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The span carries no data itself. The entity set as the TextView's tag decides
                // the URL, and any other tag makes the click do nothing.
                Object tag = widget.getTag();
                if (tag instanceof FlashDataEntity) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("data", ((FlashDataEntity) tag).getOriginal_url());
                    context.startActivity(intent);
                }
            }
        };
    }

    public static void bindPushAccount() {
        // The push account is the current user id as text; delPushAccount sends the same id, so it
        // has to run before the current user changes.
        XGPushManager.bindAccount(BaoGuanApplication.getContext(), String.valueOf(BaoGuanApplication.getCurrentUserId()));
    }

    public static void delPushAccount() {
        XGPushManager.delAccount(BaoGuanApplication.getContext(), String.valueOf(BaoGuanApplication.getCurrentUserId()));
    }

    /**
     * 当前进程名，读不到时当作主进程
     */
    public static String getProcessName() {
        String name = null;
        // Application.getProcessName exists only from API 28 (P). On older systems, or when it
        // returns empty, the package name is used, which is the default name of the main process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            name = BaoGuanApplication.getContext().getPackageName();
        }
        return name;
    }

    public static String getAppVersionName() {
        Context context = BaoGuanApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty on lookup failure. getUserAgent then ends in "baoguan/", and CheckUil reads
            // this empty version as 0.
            return "";
        }
    }

    public static String getUserAgent() {
        // The system http.agent property, followed by the app tag and version name.
        return System.getProperty("http.agent") + " baoguan/" + getAppVersionName();
    }
}
