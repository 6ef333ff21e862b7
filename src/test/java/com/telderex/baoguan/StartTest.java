/*
 * Starts the app's main screen and checks its tab bar. After start, the crash handler is the
 * default, the news tab is selected with its list loaded, the other tabs are unselected and the
 * red point is hidden. Clicks then move the visible fragment by tag. A second test files a friend
 * application through HttpUtil before MainActivity starts, and the red point must then appear. A
 * third checks only BuyErrorActivity's header title.
 */
package com.telderex.baoguan;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.buy.BuyErrorActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The app starts into MainActivity's five tabs and the friend red point; BuyErrorActivity. */
public class StartTest extends AppTestBase {

    @Test
    public void mainShowsFiveTabsWithNewsSelectedAndSwitchesFragments() {
        MainActivity main = start(MainActivity.class);
        // Starting the main screen must leave BaoGuanCrashHandler as the process-wide default
        // handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof BaoGuanCrashHandler);
        // The news tab loads asynchronously, so the test polls until the expected news row text
        // shows.
        waitFor("news list", shows(main, "保险科技新趋势（40）"));
        assertSelected(main, R.id.navigation_news, true);
        int[] others = {R.id.navigation_flash, R.id.navigation_member, R.id.navigation_company, R.id.ll_me};
        for (int id : others) assertSelected(main, id, false);
        // With no pending friend application, the red point stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.view_red_point).getVisibility());

        main.findViewById(R.id.navigation_flash).performClick();
        // idle runs the pending fragment transaction and redraw before anything is checked.
        idle();
        assertSelected(main, R.id.navigation_flash, true);
        assertSelected(main, R.id.navigation_news, false);
        // After the switch, findFragmentByTag must still return the old fragment, because
        // isVisible is called on it.
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag(MainActivity.TAG_FLASH).isVisible());
        assertFalse(fm.findFragmentByTag(MainActivity.TAG_NEWS).isVisible());

        // The "me" click target differs from the ll_me group whose children carry the selected
        // state.
        main.findViewById(R.id.navigation_me).performClick();
        idle();
        assertSelected(main, R.id.ll_me, true);
        assertSelected(main, R.id.navigation_flash, false);
        assertTrue(fm.findFragmentByTag(MainActivity.TAG_ME).isVisible());
        assertFalse(fm.findFragmentByTag(MainActivity.TAG_FLASH).isVisible());
    }

    @Test
    public void waitingFriendApplicationShowsTheRedPoint() {
        UserEntity me = loginByPhone("13800000001");
        // A one-element array lets the anonymous callback set a flag that the waiting Callable can
        // read.
        final boolean[] applied = new boolean[1];
        // The application is filed for the logged-in user's uid, and any network failure fails the
        // test through onNetFail.
        HttpUtil.getService().applyAgain(101, me.getUid()).enqueue(new SimpleNetCallback<BaseStatusEntity>() {
            @Override
            public void onSuccess(BaseStatusEntity status) {
                applied[0] = status.isSuccess();
            }

            @Override
            public void onNetFail(String msg) {
                fail(msg);
            }
        });
        waitFor("application", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return applied[0];
            }
        });
        // MainActivity is started only after the server has accepted the application.
        MainActivity main = start(MainActivity.class);
        final View redPoint = main.findViewById(R.id.view_red_point);
        // The red point is set once a request finishes, so its visibility is polled.
        waitFor("red point", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return redPoint.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void buyErrorScreenIsTitledMyOrders() {
        BuyErrorActivity activity = start(BuyErrorActivity.class);
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
    }

    /** A tab looks selected when its icon and label are enabled, unselected when both are disabled. */
    private static void assertSelected(MainActivity main, int groupId, boolean selected) {
        // If the group has fewer than two children, getChildAt returns null and the check throws.
        ViewGroup group = main.findViewById(groupId);
        assertEquals(selected, group.getChildAt(0).isEnabled());
        assertEquals(selected, group.getChildAt(1).isEnabled());
    }
}
