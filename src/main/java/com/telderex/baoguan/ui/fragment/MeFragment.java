/*
 * Shows the user's profile panel and menu, and keeps it in step with login and profile events. The
 * fragment registers as an Observer with NotifyUtil in onCreate and unregisters in onDestroy.
 * update reacts to login, membership, profile-edit, avatar-upload and red-point events, saves any
 * changed user through SPUtil and redraws. refreshLogin switches the panel between logged-in and
 * logged-out layouts, and is called from initView, after logout and from events. onClick routes
 * taps to screens, some of them behind login or phone-binding checks.
 */
package com.telderex.baoguan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.presenter.MePresenter;
import com.telderex.baoguan.presenter.MeView;
import com.telderex.baoguan.ui.activity.AboutActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.buy.OrderListActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.ui.activity.me.ModifyInfoActivity;
import com.telderex.baoguan.ui.activity.me.friend.FriendActivity;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.SPUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, Observer, MeView {

    private View tv_login;
    private TextView tv_username;
    private TextView tv_company_name;

    private SimpleDraweeView dv_me_head;
    private View tv_exit;
    private TextView tv_member;
    private MePresenter mePresenter;

    private View ll_invite;
    private View ll_about;
    private View ll_address;
    private View ll_connection;
    private View ll_member;
    private ImageView iv_member;
    private View rl_info;
    private ImageView iv_edit;
    private View line_member;
    private TextView tv_vip_date;
    /**
     * Red dot on the friends entry, shown or hidden from BaoGuanApplication.isShowRedPointFriend.
     */
    private View view_red_point_friend;

    /**
     * 创建Fragment
     *
     * @return Fragment
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not just while its view exists; this is
        // paired with unRegister in onDestroy.
        NotifyUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // The null check keeps one presenter when the view is recreated.
        if (mePresenter == null) mePresenter = new MePresenter(this);
        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.me_title);
    }

    private void initView(View view) {
        tv_login = view.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        dv_me_head = (SimpleDraweeView) view.findViewById(R.id.dv_me_head);
        tv_exit = view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);

        ll_member = view.findViewById(R.id.ll_member);
        ll_member.setOnClickListener(this);
        ll_invite = view.findViewById(R.id.ll_invite);
        ll_invite.setOnClickListener(this);
        ll_about = view.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);
        ll_address = view.findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        ll_connection = view.findViewById(R.id.ll_connection);
        ll_connection.setOnClickListener(this);
        tv_member = (TextView) view.findViewById(R.id.tv_member);
        iv_member = (ImageView) view.findViewById(R.id.iv_member);
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        rl_info = view.findViewById(R.id.rl_info);
        line_member = view.findViewById(R.id.line_member);
        tv_vip_date = (TextView) view.findViewById(R.id.tv_vip_date);
        view_red_point_friend = view.findViewById(R.id.view_red_point_friend);

        // The first draw comes from the current login state, because events only report later
        // changes.
        refreshLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // Logout shows the loading view and removes the push account on the main thread.
                // It then runs BaoGuanApplication.exit on a new thread and posts refreshLogin and
                // hideLoading back to the UI thread of the activity captured below.
                showLoading();
                AppUtil.delPushAccount();
                // Taken now, since getActivity() is null once the fragment is detached.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaoGuanApplication.exit();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLogin();
                                hideLoading();
                            }
                        });
                    }
                }).start();
                break;
            case R.id.tv_login:
                //去登陆
                login();
                break;
            case R.id.ll_member:
                Intent vipIntent = new Intent(getActivity(), GoodsDetailActivity.class);
                startActivity(vipIntent);
                break;
            case R.id.ll_invite:
                Intent shareIntent = new Intent(getActivity(), ShareFlashActivity.class);
                shareIntent.putExtra("data", new ShareFlashActivity.FlashShareEntity(ShareFlashActivity.FlashShareEntity.TYPE_INVITE));
                startActivity(shareIntent);
                getActivity().overridePendingTransition(-1, -1);
                break;
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.ll_address:
                // The order list opens inside the callback that AppUtil.isLogin invokes, so the
                // login check decides whether it opens.
                AppUtil.isLogin(getActivity(), new AppUtil.LoginListener() {
                    @Override
                    public void onLogin() {
                        startActivity(new Intent(getActivity(), OrderListActivity.class));
                    }
                });
                break;
            case R.id.ll_connection:
                AppUtil.isLogin(getActivity(), new AppUtil.LoginListener() {
                    @Override
                    public void onLogin() {
                        startActivity(new Intent(getActivity(), FriendActivity.class));
                    }
                });
                break;
            // This case is reached only while logged in, since refreshLogin sets this fragment as
            // rl_info's listener only in that state. When logged out, onLoginClickListener handles
            // the tap instead.
            case R.id.rl_info:
                AppUtil.isBindPhone(getActivity(), new AppUtil.BindListener() {
                    @Override
                    public void onBind() {
                        startActivity(new Intent(getActivity(), ModifyInfoActivity.class));
                    }
                });
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifyUtil.getInstance().unRegister(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Event.LoginSuccessEvent) {
            refreshLogin();
        } else if (arg instanceof Event.BecomeSuccessEvent) {
            refreshLogin();
        } else if (arg instanceof Event.EditInfoSuccessEvent) {
            // The edited name, company and title are copied onto the current user and saved before
            // refreshLogin, so the redraw reads the new values.
            Event.EditInfoSuccessEvent event = (Event.EditInfoSuccessEvent) arg;

            UserEntity entity = BaoGuanApplication.getCurrentUser();
            entity.setNick_name(event.name);
            entity.setCompany_name(event.company);
            entity.setTitle(event.title);
            SPUtil.putUser(entity);

            refreshLogin();
        } else if (arg instanceof Event.UploadHeadSuccessEvent) {
            Event.UploadHeadSuccessEvent event = (Event.UploadHeadSuccessEvent) arg;

            UserEntity entity = BaoGuanApplication.getCurrentUser();
            entity.setHead_icon(event.url);
            SPUtil.putUser(entity);

            // An avatar upload saves the URL and updates only the head image, without a full
            // refreshLogin.
            dv_me_head.setImageURI(event.url);

        }else if(arg instanceof Event.RedPointEvent){
            // Red-point events only toggle the friend dot.
            refreshRedPointFriend();
        }
    }

    private void refreshRedPointFriend() {
        if(BaoGuanApplication.isShowRedPointFriend){
            view_red_point_friend.setVisibility(View.VISIBLE);
        }else{
            view_red_point_friend.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新登陆信息
     */
    void refreshLogin() {
        if (BaoGuanApplication.isLogin()) {
            UserEntity entity = BaoGuanApplication.getCurrentUser();
            tv_username.setText(entity.getNick_name());
            String company_title = entity.getTitle();
            // Example: a title "Manager" becomes "/Manager". With company "Shop" the text is
            // "Shop/Manager". With an empty title it is just "Shop". With an empty company the
            // prompt shows even when a title is set.
            if (!TextUtils.isEmpty(company_title)) company_title = "/" + company_title;
            String company = entity.getCompany_name();
            // With a title and a company name, company becomes name plus "/title". Otherwise
            // company stays the bare company name, and an empty result shows the fill-in prompt.
            if (!TextUtils.isEmpty(company_title) && !TextUtils.isEmpty(company)) company = entity.getCompany_name() + company_title;

            if (!TextUtils.isEmpty(company)) {
                tv_company_name.setText(company);
            } else {
                tv_company_name.setText("个人信息不全，请点击添加");
            }

            tv_login.setVisibility(View.GONE);
            tv_username.setVisibility(View.VISIBLE);
            tv_company_name.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.getHead_icon())) {
                dv_me_head.setImageResource(R.drawable.me_head);
            } else {
                dv_me_head.setImageURI(entity.getHead_icon());
            }
            tv_exit.setVisibility(View.VISIBLE);
            // Non-members get INVISIBLE, which keeps the date's space in the layout. The
            // logged-out branch uses GONE.
            if (entity.isVip()) {
                tv_vip_date.setVisibility(View.VISIBLE);
                tv_vip_date.setText("会员有效期至" + entity.getExpire_date());
            } else {
                tv_vip_date.setVisibility(View.INVISIBLE);
            }


            iv_edit.setVisibility(View.VISIBLE);
            // Tapping the info area opens profile editing when logged in. The other branch swaps
            // in onLoginClickListener so the same tap leads to login.
            rl_info.setOnClickListener(this);
        } else {
            tv_login.setVisibility(View.VISIBLE);
            tv_username.setVisibility(View.GONE);
            tv_company_name.setVisibility(View.GONE);
            tv_exit.setVisibility(View.GONE);
            dv_me_head.setImageResource(R.drawable.me_head);
            iv_edit.setVisibility(View.GONE);

            tv_vip_date.setVisibility(View.GONE);
            rl_info.setOnClickListener(onLoginClickListener);
        }

        // Runs in both states, so the friend dot always matches the current flag after a redraw.
        refreshRedPointFriend();
    }

    /**
     * Used as rl_info's listener while logged out, so a tap on the info area opens LoginActivity.
     */
    View.OnClickListener onLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            login();
        }
    };

    private void login() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
