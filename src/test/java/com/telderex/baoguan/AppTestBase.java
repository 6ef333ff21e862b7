/*
 * Sets up each Robolectric test and gives subclasses shared steps. Before each test StubServer is
 * started and reset, NotifyUtil is emptied and BaoGuanApplication.exit() runs; activities opened
 * through start() are kept and driven to destroy afterwards. Server replies arrive on other
 * threads, so waitFor alternates idling the main looper with short sleeps until a condition holds,
 * and loginByPhone, waitForToast and scrollUntil are built on it. findText searches a view tree
 * for shown text and backs the text checks.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.util.notify.NotifyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs in this JVM, every test starts logged out with
 * no observers left from an earlier test, and screens are started as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Holds every controller from start(), so tearDownApp can close screens a test leaves open.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        StubServer.start();
        StubServer.reset();
        NotifyUtil.getInstance().deleteObservers();
        NotifyUtil.getInstance().setEvent(null);
        BaoGuanApplication.exit();
        // A static field keeps its value from one test to the next in the same class loader, so it
        // is reset here.
        BaoGuanApplication.isShowRedPointFriend = false;
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Teardown of one controller may throw; it is swallowed so the loop still reaches
                // the rest.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Runs main-thread work posted during the destroys.
        idle();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(BaoGuanApplication.getContext(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // then runs what it posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the screen that the given activity asked Android to start next. */
    protected Activity startNext(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call gives
        // the next one; the intent is passed on unchanged so its extras reach the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the stand-in server answers in other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // Polls for at most 15 seconds: each round idles the main looper, checks the condition,
        // then sleeps 20 ms to give other threads time. An exception from the condition, or an
        // interrupt, becomes an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast matches any toast shown so far, not only the latest one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static String lastToast() {
        // Only the latest toast; callers read it right after the click that should have raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the app's own phone login against the stand-in server. */
    protected static UserEntity loginByPhone(final String phone) {
        // Anonymous callbacks cannot assign a local, so the result goes through a one-element
        // array.
        final UserEntity[] result = new UserEntity[1];
        DataRepository.getInstance().sendCode(phone, new com.telderex.baoguan.net.NetCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Login runs only after sendCode succeeds and uses the code StubServer last issued
                // to this phone.
                DataRepository.getInstance().loginPhone(phone, StubServer.lastCode(phone), new DataRepository.DataCallback<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity values) {
                        result[0] = values;
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        fail(errorMsg);
                    }
                });
            }

            @Override
            public void onServerFail(String msg) {
                fail(msg);
            }

            @Override
            public void onNetFail(String msg) {
                fail(msg);
            }
        });
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns once the callback has stored the user and the app also reports a login.
                return result[0] != null && BaoGuanApplication.isLogin();
            }
        });
        return result[0];
    }

    /** Scrolls the list to its end until its footer shows this text. */
    protected static void scrollUntil(final RecyclerView list, final String footer) {
        waitFor("footer " + footer, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each round scrolls to the last item and idles, giving the list a chance to load
                // more before the footer is checked; findText counts only shown views.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                idle();
                return findText(list, footer) != null;
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void edit(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static TextView findText(View root, String text) {
        // Depth-first: returns the first TextView whose text contains the string and which
        // isShown(), so it and all its ancestors are visible; null if there is none.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window from the decor view, not only the content view.
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }
}
