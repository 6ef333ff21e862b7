/*
 * Draws one small bar per page into a given LinearLayout and keeps only the bar for the current
 * ViewPager page enabled, so the shared selector background can style it differently. The
 * constructor builds the views list, and the page listener walks it on every page change.
 */
package com.telderex.baoguan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telderex.baoguan.R;
import com.telderex.baoguan.util.AppUtil;

import java.util.ArrayList;

public class PagerIndicator {

    private ArrayList<View> views;

    public PagerIndicator(Context context, LinearLayout container, int len, ViewPager viewPager) {
        final int size = AppUtil.dp2px(context, 10);
        final int height = AppUtil.dp2px(context, 3);
        final int margin = AppUtil.dp2px(context, 7);

        if(views == null){
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        // Bars are appended to the container, so any views already in it stay in front of them.
        for (int i = 0; i < len; i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_head_tab);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, height);
            // Only bars after the first get a left margin, which puts gaps between bars but none
            // at the start; the first bar starts enabled to match page 0.
            if (i != 0) {
                lp.leftMargin = margin;
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
            view.setLayoutParams(lp);
            container.addView(view);
            
            views.add(view);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the bar at the selected position is enabled; for example, selecting page 2
                // of 4 enables the third bar. If len is smaller than the page count, no bar is
                // enabled for the later pages.
                for (int i=0; i<views.size(); i++){
                    View view = views.get(i);
                    if(i == position){
                        view.setEnabled(true);
                    } else {
                        view.setEnabled(false);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



}
