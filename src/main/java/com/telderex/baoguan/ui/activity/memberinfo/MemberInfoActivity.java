/*
 * Shows another member's profile and lets the logged-in user send that member a friend request.
 * onCreate binds the views, reads the member id from the intent and, when a user is logged in,
 * asks MemberInfoPresenter to load the profile. The presenter answers through refresh, which fills
 * the views, masks the contact fields for non-friends and picks a header background by industry
 * id. Tapping the add-friend button posts applyAgain for the same member id. A successful reply
 * puts the button into its applying state through setApplying, the same path refresh takes when a
 * request is already pending.
 */
package com.telderex.baoguan.ui.activity.memberinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.net.entity.MemberInfoEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.BaseActivity;

public class MemberInfoActivity extends BaseActivity implements MemberInfoView ,View.OnClickListener{

    private MemberInfoPresenter presenter;
    private TextView mTvHeadTitle;
    private SimpleDraweeView mDvInfoHead;
    private TextView mTvInfoName;
    private TextView mTvInfoJob;
    private TextView mTvInfoCompany;
    private TextView mTvPhone;
    private TextView mTvWechat;
    private TextView mTvInfo;
    private TextView mTvSet;
    private TextView mTvGet;
    /**
     * Id of the member whose profile is shown; it is 0 when the launching intent has no "data"
     * extra.
     */
    private long member_id;
    private View ll_add_member;
    private TextView tv_add_friend;
    private MemberInfoEntity data;
    private ImageView iv_background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        initView();
        // Read after initView and before the presenter is built; a missing extra gives 0, and load
        // still receives that value.
        member_id = getIntent().getLongExtra("data", 0L);

        presenter = new MemberInfoPresenter(this);
        // Without a login no request is made, so refresh never runs and the views keep their
        // layout defaults.
        if (BaoGuanApplication.isLogin()){
            presenter.load(BaoGuanApplication.getCurrentUser().getUid(),member_id);
        }else {
            showToast("请先登录");
        }
        setTitle("会员详情");
    }

    @Override
    public void refresh(MemberInfoEntity data) {
        // Kept as the last loaded profile; it stays null until the first successful load.
        this.data = data;
        mDvInfoHead.setImageURI(data.getHead_icon());
        mTvInfoName.setText(data.getNick_name());
        mTvInfoJob.setText(data.getTitle());
        mTvInfoCompany.setText(data.getCompany_name());
        mTvPhone.setText(data.getPhone());
        mTvWechat.setText(data.getWechat());
        mTvInfo.setText(data.getProfile());
        mTvSet.setText(data.getSpecialty());
        mTvGet.setText(data.getDemands());
        // Friends see the real phone and WeChat values set just above and no add controls. For
        // anyone else the else branch overwrites those two fields with a hidden placeholder in
        // gray 12 sp text.
        if (data.isFriend()){
            tv_add_friend.setVisibility(View.GONE);
            ll_add_member.setVisibility(View.GONE);
        }else {
            tv_add_friend.setVisibility(View.VISIBLE);
            mTvPhone.setText(R.string.member_info_hide);
            mTvWechat.setText(R.string.member_info_hide);
            mTvPhone.setTextColor(Color.parseColor("#969696"));
            mTvWechat.setTextColor(Color.parseColor("#969696"));
            mTvPhone.setTextSize(12f);
            mTvWechat.setTextSize(12f);
            // A request that is already pending disables the button, so the same request cannot be
            // sent twice from this screen.
            if (data.isApplying()){
                setApplying();
            }
        }
        int backgroundId;
        // Industry ids 1, 3, 4, 5 and 6 each have their own header drawable, and any other id, 2
        // included, falls back to bg_info_baoxian; for example, an id of 4 shows
        // bg_info_guanchazhe.
        switch (data.getIndustry_id()){
            case 1:
                backgroundId = R.drawable.bg_info_chuangye; break;
            case 3:
                backgroundId = R.drawable.bg_info_hulianwang; break;
            case 4:
                backgroundId = R.drawable.bg_info_guanchazhe; break;
            case 5:
                backgroundId = R.drawable.bg_info_touzi; break;
            case 6:
                backgroundId = R.drawable.bg_info_meiti; break;
            default:
                backgroundId = R.drawable.bg_info_baoxian; break;
        }
        iv_background.setImageResource(backgroundId);
    }

    /**
     * Puts the add-friend button into its pending state: applying text, a gray background and no
     * click listener, so later taps do nothing. Called from refresh and after a successful
     * applyAgain.
     */
    private void setApplying(){
        tv_add_friend.setText(R.string.member_info_applying);
        tv_add_friend.setBackgroundColor(Color.parseColor("#d2d2d2"));
        tv_add_friend.setOnClickListener(null);
    }

    /**
     * Looks up each view once and must run before refresh, which uses these fields; it also
     * registers this activity as the add-friend click handler.
     */
    private void initView() {
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mDvInfoHead = (SimpleDraweeView) findViewById(R.id.dv_info_head);
        mTvInfoName = (TextView) findViewById(R.id.tv_info_name);
        mTvInfoJob = (TextView) findViewById(R.id.tv_info_job);
        mTvInfoCompany = (TextView) findViewById(R.id.tv_info_company);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvWechat = (TextView) findViewById(R.id.tv_wechat);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvSet = (TextView) findViewById(R.id.tv_set);
        mTvGet = (TextView) findViewById(R.id.tv_get);
        ll_add_member = findViewById(R.id.ll_add_member);
        tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);
        tv_add_friend.setOnClickListener(this);
        iv_background = (ImageView) findViewById(R.id.iv_background);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add_friend:
                // Login is checked again at tap time because the user id is read from the current
                // session.
                if (BaoGuanApplication.isLogin()){
                    UserEntity user = BaoGuanApplication.getCurrentUser();
                    // The member's id comes from the launching intent, so a tap before the
                    // profile has loaded applies to the same member.
                    HttpUtil.getService().applyAgain(user.getUid(),member_id).enqueue(new NetCallback<BaseStatusEntity>() {
                        @Override
                        public void onSuccess(BaseStatusEntity baseStatusEntity) {
                            // A reply that arrives but reports failure leaves the button clickable
                            // so the user can retry; the server's tips text is appended to the
                            // toast.
                            if (!baseStatusEntity.isSuccess()) {
                                showToast("申请失败" + baseStatusEntity.getTips());
                                return;
                            }
                            setApplying();
                            showToast("申请成功");
                        }

                        @Override
                        public void onServerFail(String msg) {
                            showToast("申请失败"+msg);
                        }

                        @Override
                        public void onNetFail(String msg) {
                            showToast("申请失败"+msg);
                        }
                    });
                }else {
                    showToast("请先登录");
                }
                break;
        }
    }
}
