/*
 * Builds one TextView per pager page inside a horizontal LinearLayout, the scroll view's only
 * child, and draws the selection line itself in dispatchDraw. Selection lives in mSelected and is
 * set only by selectTab, which recolours the tabs, scrolls the chosen one toward the centre and
 * redraws. Tabs appear only after setupWithViewPager, which hooks page, adapter and data-set
 * listeners. Every adapter or data change rebuilds all tabs and reselects the pager's current
 * page.
 */
package com.telderex.baoguan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs bound to a ViewPager: titles come from the pager adapter's page titles,
 * tapping a tab shows its page and a page change selects its tab (text colour plus a line under
 * it). Follows an adapter set on the pager later and changes of the adapter's data.
 */
public class TabLayout extends HorizontalScrollView {
    /**
     * Default mode. Any other value gives tabs zero weight, so they keep their natural width.
     */
    public static final int MODE_FIXED = 1;

    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private int mNormalColor = 0xff666666;
    private int mSelectedColor = 0xff333333;
    private Integer mIndicatorColor; // null: same as the selected text colour
    private int mIndicatorWidth; // 0: as wide as the tab
    private final int mIndicatorHeight;
    private int mMode = MODE_FIXED;
    /**
     * -1 until a tab is chosen. getChildAt(-1) returns null, so nothing is drawn or scrolled in
     * that state.
     */
    private int mSelected = -1;

    /**
     * Any data change, even one that keeps the count, rebuilds every tab so titles stay current.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onInvalidated() {
            populateTabs();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    /**
     * Lets the tabs follow an adapter set on the pager after setup.
     */
    private final ViewPager.OnAdapterChangeListener mAdapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            setPagerAdapter(newAdapter);
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs are narrower, which
        // lets fixed-mode weights share out the spare space.
        setFillViewport(true);
        mIndicatorHeight = dp(2);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content, so scrollable tabs can grow wider than the view and be
        // scrolled.
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.addOnAdapterChangeListener(mAdapterListener);
        // The pager's current adapter is used straight away; if it is null there are no tabs until
        // the adapter listener reports one.
        setPagerAdapter(viewPager.getAdapter());
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        updateTabs();
    }

    /** 0 draws no indicator. */
    public void setSelectedTabIndicatorColor(int color) {
        // Held as an Integer so that any set value, even 0, replaces the default of using the
        // selected text colour.
        mIndicatorColor = color;
        invalidate();
    }

    /** 0 scrollable, 1 fixed (tabs share out the spare width). */
    public void setTabMode(int mode) {
        // Existing tabs get new layout params here; tabs built later pick up the mode in
        // populateTabs.
        mMode = mode;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void setIndicatorWidth(int px) {
        mIndicatorWidth = px;
        invalidate();
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        // The old adapter's observer is removed first, so its changes no longer rebuild these
        // tabs.
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populateTabs();
    }

    private void populateTabs() {
        // Tabs are always rebuilt from scratch, so their click listeners and colours are recreated
        // each time.
        mTabStrip.removeAllViews();
        int count = mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mPagerAdapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            // Copied to a final local because each click listener needs the index of its own tab.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    // Also selected here in case the pager already shows this page.
                    selectTab(position);
                }
            });
            mTabStrip.addView(tab, tabParams());
        }
        // Reset because the old index may not exist among the new tabs; without a pager the first
        // tab is selected.
        mSelected = -1;
        selectTab(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                mMode == MODE_FIXED ? 1f : 0f);
    }

    private void selectTab(int position) {
        mSelected = position;
        updateTabs();
        View tab = mTabStrip.getChildAt(position);
        // 选中的标签滚到中间
        if (tab != null && tab.getWidth() > 0) {
            // Skipped while the tab has no width, i.e. before layout; onLayout scrolls it then.
            // The scroll x centres the tab: a 100px tab at left 400 in a 300px view gives 400 -
            // (300 - 100) / 2 = 300, and HorizontalScrollView clamps values outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A tab selected before the first layout is scrolled into view once sizes are known.
        View tab = mTabStrip.getChildAt(mSelected);
        if (changed && tab != null) {
            // Jumps without animation, and only when this view's bounds changed, so ordinary
            // relayouts do not undo a user's scrolling.
            scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private void updateTabs() {
        // Colours are chosen by comparing each index with mSelected, so an out-of-range mSelected
        // leaves every tab in the normal colour.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == mSelected ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The colour is resolved at draw time, so a later setTabTextColors call also changes the
        // default line colour.
        int color = mIndicatorColor == null ? mSelectedColor : mIndicatorColor;
        View tab = mTabStrip.getChildAt(mSelected);
        if (color == 0 || tab == null) {
            return;
        }
        // Tab bounds are relative to the strip, so the strip's left edge is added. The canvas uses
        // scrolled content coordinates, which keeps the line under its tab while scrolling.
        int left = mTabStrip.getLeft() + tab.getLeft();
        int right = mTabStrip.getLeft() + tab.getRight();
        if (mIndicatorWidth > 0) {
            // A fixed width is centred on the tab: a tab spanning 100 to 220 with width 40 gives
            // centre 160 and a line from 140 to 180.
            int center = (left + right) / 2;
            left = center - mIndicatorWidth / 2;
            right = left + mIndicatorWidth;
        }
        mIndicatorPaint.setColor(color);
        // Fills the bottom mIndicatorHeight pixels (2dp) of the view.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private int dp(float dp) {
        // Same rounding as AppUtil.dp2px: 12dp at density 2.75 gives 33 + 0.5, truncated to 33.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
