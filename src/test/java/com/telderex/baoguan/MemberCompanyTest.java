/*
 * Covers the member and company tabs, the member profile screen and the company screen, including
 * paging, the gate in front of a member profile and screen recreation. Each list is an
 * LRecyclerView whose adapter holds a header and a footer around the data rows, so adapter
 * positions are shifted by one and the row count is the item count minus two. Row ids are read
 * from the entity stored as each row's tag, while scrolling row by row so that every row gets
 * bound. Paging is checked by loading until the footer reports the end, and by failing a page on
 * the stub server and then retrying it.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.model.entity.WXInfoEntity;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.activity.BindPhoneActivity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.companyinfo.CompanyInfoActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.ui.activity.me.BecomeMemberActivity;
import com.telderex.baoguan.ui.activity.memberinfo.MemberInfoActivity;
import com.telderex.baoguan.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member tab, member profile, company tab and company screen, and their paging. */
public class MemberCompanyTest extends AppTestBase {

    @Test
    public void memberTabListsPagesAndGatesTheProfile() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_member).performClick();
        waitFor("the first members", shows(main, "王建国"));
        assertTrue(shows(main, "互联网").call() && shows(main, "投资").call());
        LRecyclerView list = currentList(main, MainActivity.TAG_MEMBER);
        // Loads every page, then expects 20 rows in total.
        loadToEnd(list);
        assertEquals(20, itemIds(list).size());

        // logged out: the login screen
        clickRow(list, 0);
        // Logged out, a member row opens the login screen.
        assertStarted(main, LoginActivity.class);

        // a WeChat user has no phone: the bind-phone screen
        loginByWechat("t6");
        // The WeChat user has no phone, so the same row now opens the bind-phone screen.
        clickRow(list, 0);
        assertStarted(main, BindPhoneActivity.class);

        // not a member: the dialog offering membership, whose button opens the goods page
        BaoGuanApplication.exit();
        loginByPhone("13800000006");
        clickRow(list, 0);
        // A phone user who is not a member gets a dialog instead of a new screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must show the membership prompt from the string resources.
        assertNotNull(findText(dialog.getWindow().getDecorView(), main.getString(R.string.member_look_message)));
        Button become = dialog.getButton(DialogInterface.BUTTON_NEGATIVE); // the left one
        assertEquals(main.getString(R.string.member_look_become), become.getText().toString());
        become.performClick();
        assertStarted(main, GoodsDetailActivity.class);

        // a member: the member's profile
        StubServer.registerRedeemCode("VIP-6");
        BecomeMemberActivity redeem = start(BecomeMemberActivity.class);
        ((TextView) redeem.findViewById(R.id.et_code)).setText("VIP-6");
        redeem.findViewById(R.id.tv_commit).performClick();
        waitForToast("兑换成功");
        clickRow(list, 0);
        Intent next = assertStarted(main, MemberInfoActivity.class);
        // The first member row belongs to user 101.
        assertEquals(101L, next.getLongExtra("data", 0));
    }

    @Test
    public void memberProfileHidesContactsAndSendsAnApplication() throws Exception {
        UserEntity me = loginByPhone("13800000007");
        Intent intent = new Intent(BaoGuanApplication.getContext(), MemberInfoActivity.class);
        intent.putExtra("data", 101L);
        final MemberInfoActivity info = start(MemberInfoActivity.class, intent);
        waitFor("the profile", shows(info, "王建国"));
        assertEquals("众联科技", text(info, R.id.tv_info_company));
        assertEquals("产品总监", text(info, R.id.tv_info_job));
        // Without friendship, phone and WeChat both show a placeholder saying they become visible
        // once the users are friends.
        assertEquals("成为好友后可见", text(info, R.id.tv_phone));
        assertEquals("成为好友后可见", text(info, R.id.tv_wechat));
        ImageView background = (ImageView) info.findViewById(R.id.iv_background);
        // The background image is checked by the drawable resource id it was created from.
        assertEquals(R.drawable.bg_info_chuangye, shadowOf(background.getDrawable()).getCreatedFromResId());

        info.findViewById(R.id.tv_add_friend).performClick();
        waitForToast("申请成功");
        // After a successful application, the button text switches to waiting for verification.
        assertEquals("等待验证", text(info, R.id.tv_add_friend));
        // The server must hold exactly one application to 101, filed by this user.
        List<MemberDataEntity> applies = HttpUtil.getService().getFriendApplies(101).execute().body().getData();
        assertEquals(1, applies.size());
        assertEquals(me.getUid(), applies.get(0).getUser_id());
    }

    @Test
    public void addFriendBeforeTheProfileIsBackAndARefusedApplication() throws Exception {
        UserEntity me = loginByPhone("13800000008");
        Intent intent = new Intent(BaoGuanApplication.getContext(), MemberInfoActivity.class);
        synchronized (StubServer.class) { // holds the server: the tap comes before the profile
            MemberInfoActivity info = start(MemberInfoActivity.class, intent.putExtra("data", 101L));
            // The add-friend tap happens while the server is still held, so it precedes the
            // profile response.
            info.findViewById(R.id.tv_add_friend).performClick();
        }
        waitForToast("申请成功");
        assertEquals(me.getUid(), HttpUtil.getService().getFriendApplies(101).execute().body().getData().get(0).getUser_id());

        // The same intent is reused with the extra overwritten to the user's own uid.
        MemberInfoActivity self = start(MemberInfoActivity.class, intent.putExtra("data", me.getUid()));
        self.findViewById(R.id.tv_add_friend).performClick();
        waitForToast("申请失败不能添加自己为好友");
        // A refused application must not switch the button to the waiting text.
        assertTrue(!"等待验证".equals(text(self, R.id.tv_add_friend)));
    }

    @Test
    public void companyTabListsPagesAndOpensTheCompany() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_company).performClick();
        waitFor("the first companies", shows(main, "安信保险科技"));
        assertTrue(shows(main, "医疗健康").call() && shows(main, "金融服务").call());
        LRecyclerView list = currentList(main, MainActivity.TAG_COMPANY);
        loadToEnd(list);
        // All 20 companies load across the pages.
        assertEquals(20, itemIds(list).size());

        clickRow(list, 0);
        Intent next = assertStarted(main, CompanyInfoActivity.class);
        // The first company row carries company id 5101 in the "data" extra.
        assertEquals(5101L, next.getLongExtra("data", 0));
        // The company screen is started from the intent the row tap produced.
        CompanyInfoActivity company = start(CompanyInfoActivity.class, next);
        waitFor("the company", shows(company, "上海市浦东新区张江路1号"));
        assertEquals("安信保险科技", text(company, R.id.tv_info_name));
        // the financing stage first, then the first two of the company's tags
        assertEquals("A轮", text(company, R.id.tv_tag1));
        assertEquals("保险科技", text(company, R.id.tv_tag2));
        assertEquals("人工智能", text(company, R.id.tv_tag3));
        assertTrue(shows(company, "基本信息").call() && shows(company, "创新点").call() && shows(company, "大事记").call());

        // The pager's first page shows the full company name and the team; the later pages are
        // checked after switching.
        ViewPager pages = (ViewPager) company.findViewById(R.id.viewpager);
        assertTrue(shows(company, "安信保险科技有限公司").call());
        assertTrue("the team", shows(company, "李志强").call());
        pages.setCurrentItem(1);
        // The looper runs after each page switch so the new page's views are created before the
        // text check.
        idle();
        assertTrue("the products", shows(company, "安信保险科技云平台").call());
        pages.setCurrentItem(2);
        idle();
        assertTrue("the events", shows(company, "完成A轮融资").call());
    }

    @Test
    public void companyPagesComeBackWhenTheScreenIsRecreated() throws Exception {
        Intent intent = new Intent(BaoGuanApplication.getContext(), CompanyInfoActivity.class).putExtra("data", 5101L);
        ActivityController<CompanyInfoActivity> controller = Robolectric.buildActivity(CompanyInfoActivity.class, intent).setup();
        waitFor("the company", shows(controller.get(), "李志强"));
        synchronized (StubServer.class) { // holds the server: the pages come back before the company
            controller.recreate();
            // The check runs while the server is held, so the team must come back on screen
            // without any new server response.
            assertTrue("the team", shows(controller.get(), "李志强").call());
        }
        // Takes the controller-built screen through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }

    /** A load-more that failed is asked again on retry: the rows go on without a gap or a repeat. */
    @Test
    public void pagingRetriesTheFailedPage() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_member).performClick();
        waitFor("the first members", shows(main, "王建国"));
        // Member ids start at 101 and company ids at 5101, so each list must hold 20 consecutive
        // ids.
        retryAfterFailure(currentList(main, MainActivity.TAG_MEMBER), "member/list", 101);

        main.findViewById(R.id.navigation_company).performClick();
        waitFor("the first companies", shows(main, "安信保险科技"));
        retryAfterFailure(currentList(main, MainActivity.TAG_COMPANY), "company/list", 5101);
    }

    private void retryAfterFailure(final LRecyclerView list, String path, long firstId) {
        waitFor("page 1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds 15 rows, with the header and footer subtracted from the
                // adapter count.
                return list.getAdapter().getItemCount() - 2 == 15;
            }
        });
        // Requests to this path now fail, so scrolling shows the retry text in the footer.
        StubServer.failPath(path);
        scrollUntil(list, "网络不给力，点击重试");
        // Resets the stub server so the retry tap can succeed.
        StubServer.reset();
        findText(list, "网络不给力，点击重试").performClick();
        loadToEnd(list);
        List<Long> ids = itemIds(list);
        List<Long> expected = new ArrayList<>();
        // Expected ids run from firstId to firstId + 19, for example 101 to 120; a skipped or
        // repeated page breaks the equality.
        for (long id = firstId; id < firstId + 20; id++) expected.add(id);
        assertEquals(expected, ids);
    }

    // ---------- helpers ----------

    private static void loginByWechat(String code) {
        // Builds the WeChat user info directly and logs in through the repository, without the
        // WeChat SDK.
        WXInfoEntity info = new WXInfoEntity();
        info.setUnionid("wx_" + code);
        info.setNickname("微信用户" + code);
        info.setHeadimgurl("");
        DataRepository.getInstance().loginWechat(info, new DataRepository.DataCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity values) {
            }

            @Override
            public void onFail(String errorMsg) {
                // A failed login fails the test with the repository's message.
                throw new AssertionError(errorMsg);
            }
        });
        // The callback does nothing, so the test waits on the application's login flag instead.
        waitFor("WeChat login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaoGuanApplication.isLogin();
            }
        });
    }

    private static Intent assertStarted(Activity from, Class<?> cls) {
        // Consumes the next started intent, so a later check cannot see the same intent again.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The list of the tab page now shown in the given bottom tab. */
    private static LRecyclerView currentList(MainActivity main, String tag) {
        // The pager keeps neighbouring pages as children too, so the child index alone does not
        // identify the page on screen.
        ViewPager pager = (ViewPager) main.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // for example, with pages 480 wide and scrollX 480, that is the page whose left edge
            // is at 480.
            if (page.getLeft() == pager.getScrollX()) return (LRecyclerView) page.findViewById(R.id.list);
        }
        throw new AssertionError("no page shown");
    }

    /** Scrolls to the footer again and again (each time may load a page) until it shows the text. */
    private static void loadToEnd(LRecyclerView list) {
        scrollUntil(list, "没有更多了");
    }

    /** The ids of all rows, read from the bound rows while scrolling through the list. */
    private static List<Long> itemIds(LRecyclerView list) {
        List<Long> ids = new ArrayList<>();
        // Subtracts the header and the footer from the adapter's item count.
        int rows = list.getAdapter().getItemCount() - 2;
        for (int i = 0; i < rows; i++) {
            // Each row is scrolled to before it is read, because only rows near the visible area
            // are bound.
            ids.add(idOf(row(list, i)));
        }
        return ids;
    }

    private static View row(LRecyclerView list, int index) {
        // Adapter position index + 1 skips the header.
        list.scrollToPosition(index + 1);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 1);
        // Fails with the row index if no holder is bound at that position after scrolling.
        assertNotNull("row " + index, holder);
        return holder.itemView;
    }

    private static long idOf(View row) {
        // The row's tag is the entity it was bound to; any tag that is not a member entity is
        // taken as a company entity.
        Object tag = row.getTag();
        if (tag instanceof MemberDataEntity) return ((MemberDataEntity) tag).getUser_id();
        return ((CompanyDataEntity) tag).getCompany_id();
    }

    private static void clickRow(LRecyclerView list, int index) {
        row(list, index).performClick();
        // Runs the looper so that any screen or dialog the click opens is in place before the
        // caller checks it.
        idle();
    }
}
