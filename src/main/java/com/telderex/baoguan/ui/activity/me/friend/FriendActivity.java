/*
 * Lists the current user's pending friend requests and friends, each in its own container filled
 * with rows inflated from one shared layout. loadData starts two independent requests, and each
 * one fills its section when it returns, so either can fail alone with its own toast. Request rows
 * carry an agree button. Accepting a request posts to the server, reloads both sections and calls
 * getRedPoint on a new MainControler. Friend rows open the member's profile.
 */
package com.telderex.baoguan.ui.activity.me.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.SimpleNetListCallback;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.presenter.MainControler;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.memberinfo.MemberInfoActivity;

import java.util.List;

/**
 * 我的人脉：等待同意的好友申请 + 我的好友
 */
public class FriendActivity extends BaseActivity {
    private LinearLayout ll_apply;
    private LinearLayout ll_friend;
    /**
     * Current user id, read once in onCreate; every request here is made for it.
     */
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        setTitle("我的人脉");
        ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        uid = BaoGuanApplication.getCurrentUserId();
        loadData();
    }

    /**
     * Also called after an agree succeeds, so both lists are rebuilt from the server rather than
     * patched locally.
     */
    private void loadData() {
        HttpUtil.getService().getFriendApplies(uid).enqueue(new SimpleNetListCallback<MemberDataEntity>() {
            @Override
            public void onSuccess(List<MemberDataEntity> data) {
                fillList(ll_apply, data, true);
            }

            @Override
            public void onNetFail(String msg) {
                showToast("获取好友申请失败" + msg);
            }
        });
        HttpUtil.getService().getFriendList(uid).enqueue(new SimpleNetListCallback<MemberDataEntity>() {
            @Override
            public void onSuccess(List<MemberDataEntity> data) {
                fillList(ll_friend, data, false);
            }

            @Override
            public void onNetFail(String msg) {
                showToast("获取人脉失败" + msg);
            }
        });
    }

    /**
     * 一行一个成员；申请行带"同意"按钮，好友行点击打开成员资料
     */
    private void fillList(LinearLayout container, List<MemberDataEntity> data, boolean isApply) {
        // Cleared first so that a reload replaces the rows instead of appending to them; a null
        // list then leaves the section empty.
        container.removeAllViews();
        if (data == null) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        // member is final so that each row's click listener captures its own member.
        for (final MemberDataEntity member : data) {
            View row = inflater.inflate(R.layout.item_friend, container, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(member.getNick_name());
            ((TextView) row.findViewById(R.id.tv_company)).setText(member.getCompany_name() + "  " + member.getTitle());
            View tv_agree = row.findViewById(R.id.tv_agree_friend);
            // Both sections use the same row layout, so the agree view is shown or hidden
            // explicitly for every row.
            if (isApply) {
                tv_agree.setVisibility(View.VISIBLE);
                tv_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agree(member.getUser_id());
                    }
                });
            } else {
                tv_agree.setVisibility(View.GONE);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendActivity.this, MemberInfoActivity.class);
                        // MemberInfoActivity receives the member's user id as a long under "data".
                        intent.putExtra("data", member.getUser_id());
                        startActivity(intent);
                    }
                });
            }
            container.addView(row);
        }
    }

    private void agree(long friendId) {
        showLoading();
        HttpUtil.getService().agreeFriend(uid, friendId).enqueue(new SimpleNetCallback<BaseStatusEntity>() {
            @Override
            public void onSuccess(BaseStatusEntity data) {
                hideLoading();
                // On success both sections are reloaded, so the request list and friend list
                // reflect what the server now reports.
                if (data.isSuccess()) {
                    showToast("已同意");
                    loadData();
                    new MainControler().getRedPoint();
                } else {
                    // The server's tips text is appended to the failure toast.
                    showToast("操作失败" + data.getTips());
                }
            }

            @Override
            public void onNetFail(String msg) {
                hideLoading();
                showToast("操作失败" + msg);
            }
        });
    }
}
