/*
 * Covers redeeming a membership code, the delivery address screen and the about screen, checking
 * the toasts each step shows. Redeem codes are made valid on the stub server, and the outcome is
 * checked in the stored user, on the open Me tab, and through direct synchronous API calls. The
 * address test first seeds a saved address through the API so the screen has something to
 * pre-fill, then walks the screen's validation one field at a time. Region picking reuses
 * pickRegion from BuyTest.
 */
package com.telderex.baoguan;

import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.AddrEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.activity.AboutActivity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.me.AddAddressActivity;
import com.telderex.baoguan.ui.activity.me.BecomeMemberActivity;
import com.telderex.baoguan.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.telderex.baoguan.BuyTest.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Redeeming a membership code, the delivery address and the about screen. */
public class MeScreensTest extends AppTestBase {

    @Test
    public void redeemCodeMakesTheUserAMember() throws Exception {
        // Logged out, the redeem screen refuses any code before sending it.
        BecomeMemberActivity loggedOut = start(BecomeMemberActivity.class);
        edit(loggedOut, R.id.et_code, "ANY");
        loggedOut.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先登录再进行兑换", lastToast());

        loginByPhone("13800000011");
        // The main screen is left on the Me tab so the final assertion can check that the tab
        // shows the new expiry date.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_me).performClick();
        idle();
        BecomeMemberActivity become = start(BecomeMemberActivity.class);
        // An empty code is refused with a prompt to enter one.
        become.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入兑换码", lastToast());
        // A code the stub server does not know returns the invalid-code failure and leaves the
        // stored user a non-member.
        edit(become, R.id.et_code, "NOBODY1");
        become.findViewById(R.id.tv_commit).performClick();
        waitForToast("兑换失败:兑换码无效");
        assertFalse(SPUtil.getCurrentUser().isVip());

        // Only codes registered on the stub server redeem successfully.
        StubServer.registerRedeemCode("VIP2026");
        edit(become, R.id.et_code, "VIP2026");
        become.findViewById(R.id.tv_commit).performClick();
        waitForToast("兑换成功");
        assertTrue(become.isFinishing());
        UserEntity stored = SPUtil.getCurrentUser();
        assertTrue(stored.isVip());
        // The expiry date must have the yyyy-MM-dd form; the date itself is passed as the failure
        // message.
        assertTrue(stored.getExpire_date(), stored.getExpire_date().matches("\\d{4}-\\d{2}-\\d{2}"));
        // The condition from shows is called once here rather than polled, because the success
        // toast has already arrived.
        assertTrue(shows(main, "会员有效期至" + stored.getExpire_date()).call());
    }

    @Test
    public void addressIsPrefilledCheckedAndSaved() throws Exception {
        final UserEntity user = loginByPhone("13800000012");
        // no address on the server yet: the region must be picked
        AddAddressActivity empty = start(AddAddressActivity.class);
        // The latest dialog closing marks the end of the pre-fill request.
        waitFor("the empty pre-fill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        edit(empty, R.id.et_name, "赵六");
        edit(empty, R.id.et_phone, "13933334444");
        edit(empty, R.id.et_addr_info, "体育西路1号");
        empty.findViewById(R.id.tv_confirm).performClick();
        // With no region picked, saving is refused even though the other fields are filled.
        assertEquals("请选择所在地区", lastToast());

        // Seeds a saved address on the server directly, so the next screen has something to
        // pre-fill.
        HttpUtil.getService().addAddress(user.getUid(), "王五", "北京市", "北京市", "东城区", "长安街1号", "13911112222")
                .execute();
        final AddAddressActivity screen = start(AddAddressActivity.class);
        waitFor("the saved address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.et_name).equals("王五");
            }
        });
        // The region field joins province, city and district with no separator.
        assertEquals("北京市北京市东城区", text(screen, R.id.et_addr));
        assertEquals("长安街1号", text(screen, R.id.et_addr_info));
        assertEquals("13911112222", text(screen, R.id.et_phone));

        screen.findViewById(R.id.et_addr).performClick();
        // Picks a region by index in each of the three columns; the resulting text is what is
        // checked.
        pickRegion(2, 0, 2);
        assertEquals("广东省广州市天河区", text(screen, R.id.et_addr));

        // Three fields are made invalid at once; the toasts that follow show the order of the
        // checks: detail address, then phone, then name.
        edit(screen, R.id.et_addr_info, "");
        edit(screen, R.id.et_phone, "123");
        edit(screen, R.id.et_name, "");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写详细地址", lastToast());
        edit(screen, R.id.et_addr_info, "体育西路1号");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写正确的手机号", lastToast());
        edit(screen, R.id.et_phone, "13933334444");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写姓名", lastToast());
        edit(screen, R.id.et_name, "赵六");
        screen.findViewById(R.id.tv_confirm).performClick();
        waitForToast("添加成功");
        assertTrue(screen.isFinishing());

        // The saved address is read back through the API to confirm every field reached the
        // server.
        AddrEntity saved = HttpUtil.getService().getAddr(user.getUid()).execute().body().getData();
        assertEquals("赵六", saved.getReceiver_name());
        assertEquals("广东省", saved.getProvince_name());
        assertEquals("广州市", saved.getCity_name());
        assertEquals("天河区", saved.getRegion_name());
        assertEquals("体育西路1号", saved.getDetail_addr());
        assertEquals("13933334444", saved.getPhone());
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutActivity about = start(AboutActivity.class);
        // The version label is a fixed prefix followed by the app's version name.
        assertEquals("版本号：1.0.0", text(about, R.id.tv_version));
    }
}
