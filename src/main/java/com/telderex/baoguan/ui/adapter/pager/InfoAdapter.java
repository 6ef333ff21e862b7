/*
 * Supplies a three-tab pager of company-info fragments that all share the one CompanyInfoEntity
 * given at construction. getItem builds a new fragment for each position and hands it that entity
 * through setData. getPageTitle resolves each tab's title from string resources through the
 * application context. Both methods map positions 0 to 2 the same way, matching the fixed count.
 */
package com.telderex.baoguan.ui.adapter.pager;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.ui.fragment.info.InfoBasicFragment;
import com.telderex.baoguan.ui.fragment.info.InfoEventFragment;
import com.telderex.baoguan.ui.fragment.info.InfoIdeaFragment;

public class InfoAdapter extends FragmentPagerAdapter {

    private final CompanyInfoEntity data;

    public InfoAdapter(FragmentManager fm,CompanyInfoEntity data) {
        super(fm);
        this.data=data;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 2; getCount keeps the pager from asking for
        // those positions.
        Fragment fragment = null ;
        switch (position){
            case 0:
                InfoBasicFragment basic = new InfoBasicFragment ();
                basic.setData ( data );
                fragment = basic;
                break;
            case 1:
                InfoIdeaFragment idea = new InfoIdeaFragment ();
                idea.setData ( data );
                fragment = idea;
                break;
            case 2:
                InfoEventFragment event = new InfoEventFragment ();
                event.setData ( data );
                fragment = event;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions with no matching case fall through and keep the empty title.
        String title="" ;
        switch (position){
            case 0:
                title= BaoGuanApplication.getContext ().getString ( R.string.info_basic );
                break;
            case 1:
                title= BaoGuanApplication.getContext ().getString ( R.string.info_idea );
                break;
            case 2:
                title= BaoGuanApplication.getContext ().getString ( R.string.info_events );
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; raising it without adding cases would
        // return null fragments.
        return 3;
    }
}
