/*
 * Hosts the app's five bottom tabs and switches between their fragments. A tab click disables
 * every navigation item, re-enables the chosen one and calls showFragment, which in one
 * transaction hides every added tab fragment and then shows or creates the target. Fragments are
 * looked up by tag in the FragmentManager, so a tab created once is reused afterwards. In onCreate
 * the activity registers with NotifyUtil as an observer, opens any pending push intent, starts a
 * background version check and asks MainControler for red-point state; later push, purchase and
 * red-point events arrive through update(), and the registration is undone in onDestroy.
 */
package com.telderex.baoguan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.presenter.MainControler;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.fragment.CompanyFragment;
import com.telderex.baoguan.ui.fragment.FlashFragment;
import com.telderex.baoguan.ui.fragment.MeFragment;
import com.telderex.baoguan.ui.fragment.MemberFragment;
import com.telderex.baoguan.ui.fragment.NewsFragment;
import com.telderex.baoguan.util.CheckUil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseActivity implements View.OnClickListener, Observer {


    public static final String TAG_NEWS = "news";
    public static final String TAG_FLASH = "flash";
    public static final String TAG_MEMBER = "member";
    public static final String TAG_COMPANY = "company";
    public static final String TAG_ME = "me";
    /**
     * Tag of the tab on screen. It starts empty, so the first showFragment call never matches it
     * and always runs.
     */
    private String currentTag = "";
    private MainControler mainControler;

    private ViewGroup mNavigationNews;
    private ViewGroup mNavigationFlash;
    private ViewGroup mNavigationMember;
    private ViewGroup mNavigationCompany;
    private ViewGroup mNavigationMe;


    /**
     * These are assigned when a tab fragment is created, but showFragment finds fragments by tag,
     * not through these fields.
     */
    private Fragment newsFragment;
    private Fragment flashFragment;
    private Fragment memberFragment;
    private Fragment companyFragment;
    private Fragment meFragment;
    private View view_red_point;


    /**
     * Tapping the active tab again returns here without a transaction, e.g. while on "news",
     * showFragment("news") does nothing.
     */
    private void showFragment(String currentTag) {
        if (this.currentTag.equals(currentTag)) return;
        this.currentTag = currentTag;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looked up before anything is hidden; null means this tab was never added.
        Fragment fragment = supportFragmentManager.findFragmentByTag(currentTag);
        FragmentTransaction supportFragmentTransacti = supportFragmentManager.beginTransaction();
        // All five are hidden, the target too if it exists; the show later in the same transaction
        // displays it again, so only one tab is visible after the commit.
        hideFragment(TAG_NEWS, supportFragmentManager, supportFragmentTransacti);
        hideFragment(TAG_FLASH, supportFragmentManager, supportFragmentTransacti);
        hideFragment(TAG_MEMBER, supportFragmentManager, supportFragmentTransacti);
        hideFragment(TAG_COMPANY, supportFragmentManager, supportFragmentTransacti);
        hideFragment(TAG_ME, supportFragmentManager, supportFragmentTransacti);
        // currentTag must be one of the five TAG_ constants, the only values the switch builds a
        // fragment for.
        if (fragment == null) {
            switch (currentTag) {
                case TAG_NEWS:
                    fragment = newsFragment = NewsFragment.newInstance();
                    break;
                case TAG_FLASH:
                    fragment = flashFragment = FlashFragment.newInstance();
                    break;
                case TAG_MEMBER:
                    fragment = memberFragment = MemberFragment.newInstance();
                    break;
                case TAG_COMPANY:
                    fragment = companyFragment = CompanyFragment.newInstance();
                    break;
                case TAG_ME:
                    fragment = meFragment = MeFragment.newInstance();
                    break;
            }
            // Added into fl_content under its tag, so the next switch to this tab takes the show
            // branch.
            supportFragmentTransacti.add(R.id.fl_content, fragment, currentTag).commit();
        } else {
            supportFragmentTransacti.show(fragment).commit();
        }
    }

    /**
     * Only fragments already added are hidden; a tag with no fragment is skipped.
     */
    private void hideFragment(String fragmentTag, FragmentManager fragmentManager, FragmentTransaction supportFragmentTransacti) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragment.isVisible();
            supportFragmentTransacti.hide(fragment);
        }
    }

    @Override
    protected String getClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NotifyUtil.getInstance().register(this);
        mainControler = new MainControler();
        initView();
        initPush();
        checkVersion();
        initRedPoint();
    }

    private void initRedPoint() {
        mainControler.getRedPoint();
    }

    /**
     * A push click stored in NotifyUtil before this screen existed is used once: its intent is
     * started if present, then the stored event is cleared so it does not fire again.
     */
    private void initPush() {
        Event.PushClickEvent event = NotifyUtil.getInstance().getEvent();
        if (null != event && null != event.intent)
            startActivity(event.intent);
        NotifyUtil.getInstance().setEvent(null);
    }

    /**
     * The version check runs on its own thread and receives the activity as a WeakReference, so
     * the thread does not keep the screen alive; any exception is printed and not passed on.
     */
    private void checkVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckUil.checkVersion(new WeakReference<>(MainActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private ViewGroup ll_me;

    private void initView() {
        // Reset so the showFragment(TAG_NEWS) call just below is not skipped by the same-tag
        // check.
        currentTag = "";
        ll_me = (ViewGroup) findViewById(R.id.ll_me);
        view_red_point = findViewById(R.id.view_red_point);
        showFragment(TAG_NEWS);
        mNavigationNews = (ViewGroup) findViewById(R.id.navigation_news);
        mNavigationFlash = (ViewGroup) findViewById(R.id.navigation_flash);
        mNavigationMember = (ViewGroup) findViewById(R.id.navigation_member);
        mNavigationCompany = (ViewGroup) findViewById(R.id.navigation_company);
        mNavigationMe = (ViewGroup) findViewById(R.id.navigation_me);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is disabled first and only the tapped one re-enabled, so exactly one
                // tab looks active.
                setNotEnable(mNavigationNews);
                setNotEnable(mNavigationFlash);
                setNotEnable(mNavigationMember);
                setNotEnable(mNavigationCompany);
                setNotEnable(mNavigationMe);
                switch (v.getId()) {
                    case R.id.navigation_news:
                        setEnable(mNavigationNews);
                        showFragment(TAG_NEWS);
                        break;
                    case R.id.navigation_flash:
                        setEnable(mNavigationFlash);
                        showFragment(TAG_FLASH);
                        break;
                    case R.id.navigation_member:
                        setEnable(mNavigationMember);
                        showFragment(TAG_MEMBER);
                        break;
                    case R.id.navigation_company:
                        setEnable(mNavigationCompany);
                        showFragment(TAG_COMPANY);
                        break;
                    case R.id.navigation_me:
                        setEnable(mNavigationMe);
                        showFragment(TAG_ME);
                        break;
                }
            }
        };
        mNavigationNews.setOnClickListener(listener);
        mNavigationFlash.setOnClickListener(listener);
        mNavigationMember.setOnClickListener(listener);
        mNavigationCompany.setOnClickListener(listener);
        mNavigationMe.setOnClickListener(listener);
        // The starting state matches the news fragment shown earlier in initView.
        setEnable(mNavigationNews);
        setNotEnable(mNavigationFlash);
        setNotEnable(mNavigationMember);
        setNotEnable(mNavigationCompany);
        setNotEnable(mNavigationMe);
    }


    /**
     * For the me tab the first two children of ll_me are toggled instead of those of
     * navigation_me, and selecting it asks for red-point state again; each child is only changed
     * when its state differs.
     */
    private void setEnable(ViewGroup group) {
        if (group == mNavigationMe) {
            group = ll_me;
            initRedPoint();
        }
        View icon = group.getChildAt(0);
        if (!icon.isEnabled()) icon.setEnabled(true);
        View label = group.getChildAt(1);
        if (!label.isEnabled()) label.setEnabled(true);
    }

    private void setNotEnable(ViewGroup group) {
        // The same ll_me substitution as in setEnable, so both methods act on the same views.
        if (group == mNavigationMe) group = ll_me;
        View icon = group.getChildAt(0);
        if (icon.isEnabled()) icon.setEnabled(false);
        View label = group.getChildAt(1);
        if (label.isEnabled()) label.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the notifier no longer calls back into a destroyed
        // activity.
        NotifyUtil.getInstance().unRegister(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // While this screen is alive, push clicks start their intent straight away instead of
        // being stored.
        if (o instanceof Event.PushClickEvent) {
            Event.PushClickEvent event = (Event.PushClickEvent) o;
            if (null != event.intent)
                startActivity(event.intent);
        } else if (o instanceof Event.BuySuccessEvent) {
            // A purchase success makes MainControler refresh its info.
            mainControler.updateInfo();
        } else if (o instanceof Event.RedPointEvent) {
            Event.RedPointEvent event = (Event.RedPointEvent) o;
            // Visibility follows the BaoGuanApplication.isShowRedPointFriend flag rather than any
            // data in the event itself.
            if (BaoGuanApplication.isShowRedPointFriend) {
                view_red_point.setVisibility(View.VISIBLE);
            }else {
                view_red_point.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps each tab tag to a display name; any other tag yields the string "null".
     */
    private String getFragmentName(String currentTag) {
        switch (currentTag) {
            case TAG_NEWS:
                return "资讯列表页";
            case TAG_FLASH:
                return "资讯列表页";
            case TAG_MEMBER:
                return "资讯列表页";
            case TAG_COMPANY:
                return "资讯列表页";
            case TAG_ME:
                return "资讯列表页";
        }
        return "null";
    }
}
