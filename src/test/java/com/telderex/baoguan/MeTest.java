/*
 * Exercises the Me tab logged out and logged in, profile editing with an avatar upload, accepting
 * a friend application, and profile edits that race with loading and recreation. applyTo101 logs
 * another user in through the app, files a friend application to user 101 and logs out again,
 * which leaves 101 with a pending application that shows up as a red point. pickAndCrop drives the
 * image-pick and crop intents and writes the image to the file the screen reads after a crop.
 * Login state and the friend red-point flag live in BaoGuanApplication and carry across screens
 * within a test.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.net.entity.UserInfoEntity;
import com.telderex.baoguan.ui.activity.AboutActivity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.buy.OrderListActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.ui.activity.me.BecomeMemberActivity;
import com.telderex.baoguan.ui.activity.me.ModifyInfoActivity;
import com.telderex.baoguan.ui.activity.me.friend.FriendActivity;
import com.telderex.baoguan.ui.activity.memberinfo.MemberInfoActivity;
import com.telderex.baoguan.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, profile editing and connections. */
public class MeTest extends AppTestBase {

    @Test
    public void meTabEntriesLoggedOutAndIn() throws Exception {
        // The application is filed while logged out of 101, so the tab starts logged out and 101
        // later has something for the red point.
        applyTo101("13800000021");
        MainActivity main = start(MainActivity.class);
        View me = openMeTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login).getVisibility());
        assertEquals("点击登录", text(me, R.id.tv_login));
        // Logged out, the address, connection and profile entries all open the login screen;
        // member, invite and about open their own screens whatever the login state.
        clickOpens(main, me, R.id.tv_login, LoginActivity.class);
        clickOpens(main, me, R.id.ll_address, LoginActivity.class);
        clickOpens(main, me, R.id.ll_connection, LoginActivity.class);
        clickOpens(main, me, R.id.rl_info, LoginActivity.class);
        clickOpens(main, me, R.id.ll_member, GoodsDetailActivity.class);
        clickOpens(main, me, R.id.ll_invite, ShareFlashActivity.class);
        clickOpens(main, me, R.id.ll_about, AboutActivity.class);

        // 101 logs in and redeems a membership; the tab follows BecomeSuccessEvent
        loginByPhone("13900000101");
        // Redeeming makes 101 a member, so the tab is expected to show the expiry date.
        StubServer.registerRedeemCode("VIP-10");
        BecomeMemberActivity redeem = start(BecomeMemberActivity.class);
        ((TextView) redeem.findViewById(R.id.et_code)).setText("VIP-10");
        redeem.findViewById(R.id.tv_commit).performClick();
        waitForToast("兑换成功");
        // The tab view captured while logged out must now show the name and the company and title
        // joined by a slash.
        assertEquals("王建国", text(me, R.id.tv_username));
        assertEquals("众联科技/产品总监", text(me, R.id.tv_company_name));
        assertEquals("会员有效期至" + BaoGuanApplication.getCurrentUser().getExpire_date(), text(me, R.id.tv_vip_date));
        assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());

        // tapping the tab asks for the red point: an application waits
        main.findViewById(R.id.navigation_news).performClick();
        // Switching away and back to the Me tab triggers the red-point request.
        openMeTab(main);
        final View redPoint = me.findViewById(R.id.view_red_point_friend);
        waitFor("the friend red point", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return redPoint.getVisibility() == View.VISIBLE;
            }
        });
        // Logged in, the same three entries now open the order list, friends and profile editing.
        clickOpens(main, me, R.id.ll_address, OrderListActivity.class);
        clickOpens(main, me, R.id.ll_connection, FriendActivity.class);
        clickOpens(main, me, R.id.rl_info, ModifyInfoActivity.class);

        // Logging out can complete later, so the test waits for the login entry to reappear before
        // checking the state.
        me.findViewById(R.id.tv_exit).performClick();
        final View login = me.findViewById(R.id.tv_login);
        waitFor("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(BaoGuanApplication.isLogin());
        assertEquals(View.GONE, me.findViewById(R.id.tv_exit).getVisibility());
    }

    @Test
    public void profileEditingSavesEveryFieldAndTheAvatar() throws Exception {
        UserEntity user = loginByPhone("13900000101");
        MainActivity main = start(MainActivity.class);
        View me = openMeTab(main);
        me.findViewById(R.id.rl_info).performClick();
        // The profile screen is taken from the intent the profile entry started.
        ModifyInfoActivity modify = (ModifyInfoActivity) startNext(main);
        // The WeChat id appears only once the profile has loaded, so edits made before that point
        // could not be checked.
        waitFor("the profile", shows(modify, "wx_bg101"));
        assertEquals("王建国", text(modify.getWindow().getDecorView(), R.id.tv_modify_name));

        View input = modify.findViewById(R.id.layout_modify_input);
        // Tapping the company row shows the shared input panel titled for the company field.
        modify.findViewById(R.id.ll_company).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("修改公司", text(input, R.id.tv_head_title));
        // Confirming with empty content is refused and the panel stays open.
        modify.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("请填写数据", lastToast());
        ((TextView) modify.findViewById(R.id.et_content)).setText("保观新公司");
        modify.findViewById(R.id.tv_comfirm).performClick();
        waitForToast("修改成功");
        assertEquals(View.GONE, input.getVisibility());
        // Read straight from the server: only the company changed, every other field keeps its
        // seeded value.
        UserInfoEntity saved = HttpUtil.getService().getUserInfo(user.getUid()).execute().body().getData();
        assertEquals("保观新公司", saved.getCompany_name());
        assertEquals(Arrays.asList("王建国", "产品总监", "13900000101", "wx_bg101", "创业行业从业者，关注保险与科技。",
                        "创业、产品设计", "寻找创业领域的合作伙伴"),
                Arrays.asList(saved.getNick_name(), saved.getTitle(), saved.getPhone(), saved.getWechat(), saved.getProfile(),
                        saved.getSpecialty(), saved.getDemands()));
        // The Me tab picks up the new company without being reopened.
        assertEquals("保观新公司/产品总监", text(me, R.id.tv_company_name));

        // the avatar: picked, cropped into getExternalCacheDir()/image.jpg, uploaded
        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        // Answers the crop request with RESULT_OK; the screen then reads the image file and
        // uploads it.
        shadowOf(modify).receiveResult(pickAndCrop(modify, image).intent, Activity.RESULT_OK, new Intent());
        waitForToast("上传成功");

        String url = HttpUtil.getService().getUserInfo(user.getUid()).execute().body().getData().getHead_icon();
        // The server stores uploaded images under the base URL plus "img/".
        assertTrue(url, url.startsWith(HttpUtil.getUrl() + "img/"));
        // Fetches the stored image with a fresh OkHttp client to check the upload bytes arrived
        // unchanged.
        Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertArrayEquals(image, served.body().bytes());
        // The new avatar URL must reach both the in-memory user and the stored one.
        assertEquals(url, BaoGuanApplication.getCurrentUser().getHead_icon());
        assertEquals(url, SPUtil.getCurrentUser().getHead_icon());
    }

    @Test
    public void acceptingAnApplicationMakesFriends() throws Exception {
        // Another user files the application first, so 101 logs in to a pending application.
        UserEntity other = applyTo101("13800000031");
        loginByPhone("13900000101");
        MainActivity main = start(MainActivity.class);
        // The friend red-point flag is set once the main screen has asked the server about
        // applications.
        waitFor("the red point", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaoGuanApplication.isShowRedPointFriend;
            }
        });
        final FriendActivity friends = start(FriendActivity.class);
        waitFor("the application", shows(friends, "用户0031"));
        final LinearLayout applies = (LinearLayout) friends.findViewById(R.id.ll_apply);
        // Exactly one application row is expected: the one filed by the other user.
        assertEquals(1, applies.getChildCount());
        View agree = applies.getChildAt(0).findViewById(R.id.tv_agree_friend);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        waitForToast("已同意");
        final LinearLayout list = (LinearLayout) friends.findViewById(R.id.ll_friend);
        waitFor("the friend listed, the red point gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Accepting moves the applicant from the application list to the friend list and
                // clears the red-point flag.
                return applies.getChildCount() == 0 && list.getChildCount() == 1 && !BaoGuanApplication.isShowRedPointFriend;
            }
        });
        // The bottom-bar red point on the main screen is hidden as well.
        assertEquals(View.GONE, main.findViewById(R.id.view_red_point).getVisibility());

        list.getChildAt(0).performClick();
        Activity profile = startNext(friends);
        // Tapping the friend opens the member profile with the friend's uid in the "data" extra.
        assertEquals(other.getUid(), profile.getIntent().getLongExtra("data", 0));
        assertTrue(profile instanceof MemberInfoActivity);
        // Now that they are friends, the profile shows the friend's phone number instead of hiding
        // it.
        waitFor("the real phone", shows(profile, "13800000031"));
    }

    @Test
    public void profileEditsWaitForTheProfileAndACropSurvivesARecreation() throws Exception {
        // Logged out, neither the name row nor the avatar row opens anything: no input panel and
        // no activity for result.
        ModifyInfoActivity loggedOut = start(ModifyInfoActivity.class);
        loggedOut.findViewById(R.id.ll_name).performClick();
        loggedOut.findViewById(R.id.ll_head).performClick();
        assertEquals("请先登录", lastToast());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.layout_modify_input).getVisibility());
        assertEquals(null, shadowOf(loggedOut).getNextStartedActivityForResult());

        // the crop comes back to a screen recreated meanwhile, before its profile is back
        final UserEntity user = loginByPhone("13900000101");
        // The avatar URL before the upload, so the wait below can detect the change.
        final String head = HttpUtil.getService().getUserInfo(user.getUid()).execute().body().getData().getHead_icon();
        // A controller is used so the same screen can be recreated mid-flow.
        ActivityController<ModifyInfoActivity> controller = Robolectric.buildActivity(ModifyInfoActivity.class).setup();
        ModifyInfoActivity modify = controller.get();
        waitFor("the profile", shows(modify, "wx_bg101"));
        // Keeps only the request code, because the result is delivered to the recreated instance,
        // not to this one.
        int crop = pickAndCrop(modify, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9}).requestCode;
        synchronized (StubServer.class) { // holds the server
            modify = controller.recreate().get();
            // The new instance never launched the crop itself; it gets the old instance's request
            // code while its own profile request is still pending.
            shadowOf(modify).callOnActivityResult(crop, Activity.RESULT_OK, new Intent());
        }
        // The server's avatar URL changing shows the upload went through despite the recreation.
        waitFor("the new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !head.equals(HttpUtil.getService().getUserInfo(user.getUid()).execute().body().getData().getHead_icon());
            }
        });
        // Takes the controller-built screen through the rest of its lifecycle, since it was not
        // started through the shared helper.
        controller.pause().stop().destroy();
    }

    // ---------- helpers ----------

    /** Another user, logged in through the app, applies to be 101's friend; then logs out. */
    private static UserEntity applyTo101(String phone) throws Exception {
        UserEntity other = loginByPhone(phone);
        // Files the application to user 101 through the API and fails the test unless the server
        // reports success.
        assertTrue(HttpUtil.getService().applyAgain(other.getUid(), 101).execute().body().getData().isSuccess());
        // Logging out leaves the caller logged out, with the application still pending on the
        // server.
        BaoGuanApplication.exit();
        return other;
    }

    /** Picks an image for the avatar and writes it as the crop screen's output; returns the crop request. */
    private static ShadowActivity.IntentForResult pickAndCrop(ModifyInfoActivity modify, byte[] image) throws Exception {
        modify.findViewById(R.id.ll_head).performClick();
        ShadowActivity screen = shadowOf(modify);
        // The avatar tap must start an image pick using ACTION_GET_CONTENT.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the pick with a content URI, which makes the screen start the crop request next.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The crop request is checked by the camera app's crop action string.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The image must be written before the crop result is delivered, because the screen reads
        // this file when it gets the result.
        FileOutputStream out = new FileOutputStream(new File(modify.getExternalCacheDir(), "image.jpg"));
        out.write(image);
        out.close();
        return crop;
    }

    private static View openMeTab(MainActivity main) {
        main.findViewById(R.id.navigation_me).performClick();
        idle();
        // The Me fragment is found by its tag and must already have a view after the looper runs.
        View me = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).getView();
        assertNotNull(me);
        return me;
    }

    private static void clickOpens(Activity host, View root, int id, Class<?> cls) {
        root.findViewById(id).performClick();
        // Taking the next started intent consumes it, so each call sees only the intent its own
        // click started.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }
}
