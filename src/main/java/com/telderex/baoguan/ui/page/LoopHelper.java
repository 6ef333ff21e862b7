/*
 * Auto-advances a ViewPager with a main-thread Handler that reposts a single Runnable every DELAY
 * milliseconds. Attach and detach callbacks on the pager start and stop the posting. Each start
 * removes any pending post first, so only one loop runs at a time.
 */
package com.telderex.baoguan.ui.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves a banner ViewPager on by one page every few seconds while it is attached to a window
 * and shown; stops when it is detached and starts again when attached.
 */
public class LoopHelper {
    /**
     * Milliseconds between page turns; 4000 is four seconds.
     */
    private static final long DELAY = 4000;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || activity.isFinishing()) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            // 只在可见时翻页
            if (viewPager.isShown() && adapter != null && viewPager.getCurrentItem() + 1 < adapter.getCount()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public LoopHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any loop for an earlier pager is stopped first. If the pager is already attached (its window
     * token is non-null), the loop starts now, because no attach callback will arrive for it.
     */
    public void setViewPager(ViewPager viewPager) {
        stop();
        this.viewPager = viewPager;
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
        if (viewPager.getWindowToken() != null) {
            start();
        }
    }

    private void start() {
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, DELAY);
    }

    private void stop() {
        handler.removeCallbacks(loopRunnable);
    }
}
