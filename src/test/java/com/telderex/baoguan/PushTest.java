/*
 * Checks push account binding and notification clicks through their side effects. Binding is
 * observed as log messages under the XGPush tag, which pushLog joins into one string. Clicks are
 * simulated by broadcasting the push service's feedback action with PUSH as custom content. If no
 * MainActivity is open, the click is stored in NotifyUtil and replayed by MainActivity; if one is
 * open, it opens the news directly. Either way the stored event ends up cleared.
 */
package com.telderex.baoguan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telderex.baoguan.net.entity.NewsDataPageEntity.NewsDataEntity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.NewsDetailActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.util.notify.NotifyUtil;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push account binding at login / unbinding at logout, and clicked notifications. */
public class PushTest extends AppTestBase {
    /**
     * PUSH is the custom content a notification carries: news 1040 and its title.
     */
    private static final String PUSH = "{\"news_id\":1040,\"title\":\"保险科技新趋势（40）\"}";

    @Test
    public void loginBindsThePushAccountAndLogoutUnbindsIt() {
        final String phone = "13800000005";
        // This logs in by phone code: enter the phone, switch to phone login, request a code, wait
        // until the stub records one, then enter it and confirm.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_login_phone).performClick();
        login.findViewById(R.id.tv_send_code).performClick();
        waitFor("sms code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.lastCode(phone) != null;
            }
        });
        ((EditText) login.findViewById(R.id.et_code)).setText(StubServer.lastCode(phone));
        login.findViewById(R.id.tv_login_confirm).performClick();
        // Binding happens after the login reply, so the test waits, then requires exactly one log
        // line naming the current user id.
        waitFor("push account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pushLog().startsWith("bindAccount");
            }
        });
        String uid = String.valueOf(BaoGuanApplication.getCurrentUserId());
        assertEquals("bindAccount " + uid, pushLog());

        MainActivity main = start(MainActivity.class);
        // The test switches to the Me tab and settles with idle before tapping exit. Unbinding is
        // checked right away as the last log line, while the login entry appears only later.
        main.findViewById(R.id.navigation_me).performClick();
        idle();
        main.findViewById(R.id.tv_exit).performClick();
        assertTrue(pushLog().endsWith("delAccount " + uid));
        final View loginEntry = main.findViewById(R.id.tv_login);
        waitFor("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginEntry.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void clickedNotificationOpensItsNews() {
        // the app is not open: the click is stored and the app started, whose MainActivity replays it
        Application app = (Application) BaoGuanApplication.getContext();
        // The event must still be stored after the click, and the launch intent must target
        // MainActivity. Starting MainActivity with that intent opens the detail screen and clears
        // the event.
        clickNotification(app);
        assertNotNull(NotifyUtil.getInstance().getEvent());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, launch);
        assertNewsDetail(shadowOf(main).getNextStartedActivity());
        assertNull(NotifyUtil.getInstance().getEvent());

        // MainActivity open: it opens the news itself
        clickNotification(main);
        assertNewsDetail(shadowOf(main).getNextStartedActivity());
        assertNull(NotifyUtil.getInstance().getEvent());
    }

    /** What the push service sends when a notification is tapped. */
    private static void clickNotification(Context context) {
        // The intent is limited to the app's own package, and idle() runs before returning so
        // callers can check the results right away.
        Intent intent = new Intent(XGPushManager.ACTION_FEEDBACK).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, PUSH));
        idle();
    }

    private static String pushLog() {
        // All messages under the tag are joined with newlines and trimmed, so a single entry
        // equals its exact text and endsWith sees the newest one.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGPush")) {
            log.append(item.msg).append('\n');
        }
        return log.toString().trim();
    }

    private static void assertNewsDetail(Intent intent) {
        // Both notification paths must open NewsDetailActivity for news 1040, the id in PUSH.
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1040, ((NewsDataEntity) intent.getSerializableExtra("data")).getNews_id());
    }
}
