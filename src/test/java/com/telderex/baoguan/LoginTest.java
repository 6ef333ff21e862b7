/*
 * Drives the phone login, WeChat login and bind-phone screens under Robolectric against the
 * in-process stub server, and checks toasts, started intents and the stored login state. Each test
 * follows one flow through the UI: it first feeds malformed input that must be refused before any
 * request, then a wrong code, then the code the stub server last issued for that phone. A toast is
 * read by comparing the shadow toast count before and after a click, so a click that shows nothing
 * yields null rather than an older toast. A wrong code is always picked to differ from the
 * server's last code.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.ui.activity.BindPhoneActivity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.util.SPUtil;
import com.telderex.baoguan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and WeChat login, binding a phone, and the phone and code checks of both screens. */
public class LoginTest extends AppTestBase {

    /**
     * Starts from the Me tab and keeps that tab's fragment view, so the last assertion can check
     * that the same view shows the new user name once login succeeds.
     */
    @Test
    public void phoneLoginFromTheMeTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_me).performClick();
        idle();
        // This view is captured while logged out and read again after login, so the tab must
        // update its existing views in place.
        View me = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).getView();
        me.findViewById(R.id.tv_login).performClick();
        // The login screen is taken from the intent the tap on the login text started on the main
        // screen.
        LoginActivity login = (LoginActivity) startNext(main);

        // A five-digit number fails the phone check on the phone button, and the WeChat button
        // reports that WeChat is not installed in the test environment.
        edit(login, R.id.et_phone, "12345");
        assertEquals("请填写合法的手机号", toastOf(login, R.id.tv_login_phone));
        assertEquals("未安装微信", toastOf(login, R.id.tv_login_wechat));
        login.findViewById(R.id.tv_protocol).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The protocol link opens the web screen on the base URL plus the rule page path, passed
        // in the "data" extra.
        assertEquals(HttpUtil.getUrl() + "h5/#/rule", web.getStringExtra("data"));

        edit(login, R.id.et_phone, "13800000011");
        login.findViewById(R.id.tv_login_phone).performClick();
        // A valid 11-digit number makes the phone button reveal the code section instead of
        // showing a toast.
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_send_code).getVisibility());
        login.findViewById(R.id.tv_send_code).performClick();
        waitForToast("验证码发送成功");
        // The countdown reads 59s right after the success toast; advancing the main looper by one
        // second must tick it to 58s.
        assertEquals("59s", text(login, R.id.tv_send_code));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58s", text(login, R.id.tv_send_code));

        // A five-digit code is refused locally, before any request is made.
        edit(login, R.id.et_code, "12345");
        assertEquals("请输入正确的验证码", toastOf(login, R.id.tv_login_confirm));
        edit(login, R.id.et_code, wrongCode("13800000011"));
        login.findViewById(R.id.tv_login_confirm).performClick();
        // Only the prefix of the failure toast is matched, because the rest carries the server's
        // message.
        waitFor("the refusal", toastStarts("登录失败"));
        assertFalse(BaoGuanApplication.isLogin());

        // The stub server records the last code it issued for each phone, so the test can enter
        // the correct one.
        edit(login, R.id.et_code, StubServer.lastCode("13800000011"));
        login.findViewById(R.id.tv_login_confirm).performClick();
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // The expected default name ends in the phone's last four digits, 0011.
        assertEquals("用户0011", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
    }

    /**
     * The WeChat SDK callback is faked by calling onResp with errCode 0 and code "abc"; the login
     * screen is started first because it must finish and open the bind-phone screen once the
     * WeChat login completes.
     */
    @Test
    public void wechatLoginThenBindPhone() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "abc";
        entry.onResp(resp);
        waitFor("the bind-phone screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks rather than takes the next started intent, so startNext below can still
                // consume it.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The stub server derives the nickname from the WeChat code, so "abc" appears in it.
        assertEquals("微信用户abc", BaoGuanApplication.getCurrentUser().getNick_name());
        assertTrue(login.isFinishing());
        BindPhoneActivity bind = (BindPhoneActivity) startNext(login);

        edit(bind, R.id.et_phone, "123");
        // A three-digit phone is refused on the send-code button.
        assertEquals("请填写正确的手机号码", toastOf(bind, R.id.tv_send_code));
        edit(bind, R.id.et_phone, "13800000012");
        // With a valid phone, a two-digit code is still refused on confirm.
        edit(bind, R.id.et_code, "12");
        assertEquals("请填写正确的验证码", toastOf(bind, R.id.tv_login_confirm));
        bind.findViewById(R.id.tv_send_code).performClick();
        waitForToast("验证码发送成功");
        edit(bind, R.id.et_code, wrongCode("13800000012"));
        bind.findViewById(R.id.tv_login_confirm).performClick();
        waitFor("the refusal", toastStarts("绑定失败"));

        edit(bind, R.id.et_code, StubServer.lastCode("13800000012"));
        bind.findViewById(R.id.tv_login_confirm).performClick();
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The phone must be present in the in-memory user, in the user stored in preferences, and
        // on the server.
        assertTrue(BaoGuanApplication.getCurrentUser().hasPhone());
        assertTrue(SPUtil.getCurrentUser().hasPhone());
        long uid = BaoGuanApplication.getCurrentUserId();
        // Calls the API synchronously with execute() to read the phone the server now holds for
        // this user.
        assertEquals("13800000012", HttpUtil.getService().getUserInfo(uid).execute().body().getData().getPhone());
    }

    /** AppUtil.isPhone / isCode as the login and bind screens use them. */
    @Test
    public void badPhonesAndCodesAreRefusedBeforeAnyRequest() {
        loginByPhone("13800000013");
        LoginActivity login = start(LoginActivity.class);
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        // Ten digits, twelve digits, a leading 2, and a letter inside: each must fail both
        // screens' phone checks.
        String[] phones = {"1380000000", "138000000012", "23800000001", "1380000a001"};
        for (String phone : phones) {
            edit(login, R.id.et_phone, phone);
            assertEquals(phone, "请填写合法的手机号", toastOf(login, R.id.tv_login_phone));
            // The code section stays hidden when the phone is refused.
            assertEquals(phone, View.GONE, login.findViewById(R.id.layout_send_code).getVisibility());
            edit(bind, R.id.et_phone, phone);
            assertEquals(phone, "请填写正确的手机号码", toastOf(bind, R.id.tv_send_code));
            assertEquals(phone, "请填写正确的手机号码", toastOf(bind, R.id.tv_login_confirm));
        }
        idle();
        // After the looper runs, the stub server has issued no code for any of these phones, which
        // shows no click reached it.
        for (String phone : phones) assertNull(phone, StubServer.lastCode(phone));

        edit(login, R.id.et_phone, "13800000014");
        // The login screen's code field is only checked once the phone button has accepted a valid
        // number.
        login.findViewById(R.id.tv_login_phone).performClick();
        edit(bind, R.id.et_phone, "13800000014");
        // The login screen is checked only with five- and seven-digit codes; the bind screen below
        // also gets a letter and a space.
        for (String code : new String[]{"12345", "1234567"}) {
            edit(login, R.id.et_code, code);
            assertEquals(code, "请输入正确的验证码", toastOf(login, R.id.tv_login_confirm));
        }
        for (String code : new String[]{"12345", "1234567", "12345a", "12 345"}) {
            edit(bind, R.id.et_code, code);
            assertEquals(code, "请填写正确的验证码", toastOf(bind, R.id.tv_login_confirm));
        }
    }

    // ---------- helpers ----------

    /** Clicks the view and returns the toast this click showed at once (null if none). */
    private static String toastOf(Activity activity, int id) {
        // Counting toasts shown before the click keeps an earlier toast from being taken as this
        // click's result.
        int before = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        return ShadowToast.shownToastCount() > before ? lastToast() : null;
    }

    private static Callable<Boolean> toastStarts(final String prefix) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null is checked first, since no toast may have been shown yet while polling.
                return lastToast() != null && lastToast().startsWith(prefix);
            }
        };
    }

    private static String wrongCode(String phone) {
        // Returns "111111" when the last code is "000000" and "000000" otherwise, including when
        // no code was issued, so the result never matches a real code.
        return "000000".equals(StubServer.lastCode(phone)) ? "111111" : "000000";
    }
}
