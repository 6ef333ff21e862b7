/*
 * Redeems a membership code typed by the logged-in user. On tapping commit, it checks for a login
 * and a non-empty code, then sends the user's uid and the code to the becomeMember endpoint. On a
 * successful reply it marks the current user as VIP with the returned expiry date, stores the user
 * through SPUtil, and posts a BecomeSuccessEvent through NotifyUtil before closing. Any failure
 * shows a toast and leaves the screen open.
 */
package com.telderex.baoguan.ui.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.BecomeMemberEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.SPUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

public class BecomeMemberActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    private TextView tv_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_member);
        initView();
        setTitle("兑换会员");
    }

    private void initView() {
        et_code = (EditText) findViewById(R.id.et_code);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // The code is read before the login check but is sent only when the user is logged
                // in and the code is non-empty; otherwise a toast explains which condition failed.
                String code = et_code.getText().toString();
                if (BaoGuanApplication.isLogin()) {
                    if (!TextUtils.isEmpty(code)) {
                        showLoading();
                        // Declared final so the callback can update this same user object; the
                        // updated object is what SPUtil.putUser stores.
                        final UserEntity user = BaoGuanApplication.getCurrentUser();
                        HttpUtil.getService().becomeMember(user.getUid(),code).enqueue(new NetCallback<BecomeMemberEntity>() {
                            @Override
                            public void onSuccess(BecomeMemberEntity data) {
                                hideLoading();
                                if (data.isSuccess()) {
                                    user.setVip(1);
                                    user.setExpire_date(data.getExpired_date());
                                    SPUtil.putUser(user);
                                    showToast("兑换成功");
                                    // The event is posted only after the updated user has been
                                    // stored and before the screen closes.
                                    NotifyUtil.getInstance().notify(new Event.BecomeSuccessEvent());
                                    finish();
                                } else
                                    showToast("兑换失败:"+data.getTips());
                            }

                            @Override
                            public void onServerFail(String msg) {
                                showToast("兑换失败"+msg);
                                hideLoading();
                            }

                            @Override
                            public void onNetFail(String msg) {
                                showToast("兑换失败"+msg);
                                hideLoading();
                            }
                        });
                    } else
                        showToast("请输入兑换码");
                } else
                    showToast("请先登录再进行兑换");

                break;
        }
    }
}
