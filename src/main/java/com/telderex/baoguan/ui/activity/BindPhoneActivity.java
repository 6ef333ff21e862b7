/*
 * Binds a phone number to the logged-in user through a verification code. Sending the code is
 * handed to SendCodePresenter, which reports back through the SendCodeView callbacks that update
 * the send-code label. The confirm button checks the phone and code locally, calls bindPhone on
 * the HTTP service and, on success, writes the phone to the in-memory current user and to SPUtil
 * before closing. The presenter is created in onCreate before any click can reach it and is told
 * about destruction in onDestroy.
 */
package com.telderex.baoguan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.presenter.SendCodePresenter;
import com.telderex.baoguan.presenter.SendCodeView;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.SPUtil;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, SendCodeView {
    private SendCodePresenter presenter;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_send_code;
    private TextView tv_login_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        presenter = new SendCodePresenter(this);
        initView();
        setTitle("绑定手机");
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);

        tv_login_confirm = (TextView) findViewById(R.id.tv_login_confirm);
        tv_login_confirm.setOnClickListener(this);

        // The R.id.button view only closes the screen.
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                String phone = et_phone.getText().toString();
                // The phone is checked locally by AppUtil.isPhone before any request; bad input
                // only shows a toast and no code is sent.
                if (!AppUtil.isPhone(phone))
                    showToast("请填写正确的手机号码");
                else
                    presenter.sendCode(phone);
                break;
            case R.id.tv_login_confirm:
                // Binding needs a logged-in user because the request is keyed by the current
                // user's uid; otherwise nothing is validated or sent.
                if (BaoGuanApplication.isLogin()) {
                    // Declared final so the callback can capture it: the number saved on success
                    // is the one submitted, not whatever the field holds when the response
                    // arrives.
                    final String submittedPhone = et_phone.getText().toString();
                    if (!AppUtil.isPhone(submittedPhone)) {
                        showToast("请填写正确的手机号码");
                        return;
                    }
                    String code = et_code.getText().toString();
                    if (!AppUtil.isCode(code)) {
                        showToast("请填写正确的验证码");
                        return;
                    }
                    long uid = BaoGuanApplication.getCurrentUser().getUid();
                    showLoading();
                    // The call is asynchronous through enqueue; loading is shown just before it,
                    // and each of the three callbacks hides it again.
                    HttpUtil.getService().bindPhone(uid, submittedPhone, code).enqueue(new NetCallback<BaseStatusEntity>() {
                        @Override
                        public void onSuccess(BaseStatusEntity response) {
                            hideLoading();
                            // A reply that arrives as onSuccess can still report a failed bind;
                            // isSuccess decides, and the server's tips text is appended to the
                            // failure toast.
                            if (response.isSuccess()) {
                                // Both the in-memory user and the persisted preference are updated
                                // so later reads from either agree.
                                BaoGuanApplication.getCurrentUser().setPhone(submittedPhone);
                                SPUtil.putPhone(submittedPhone);
                                showToast("绑定成功");
                                finish();
                            } else {
                                showToast("绑定失败" + response.getTips());
                            }
                        }

                        @Override
                        public void onServerFail(String tips) {
                            hideLoading();
                            showToast("绑定失败" + tips);
                        }

                        @Override
                        public void onNetFail(String tips) {
                            hideLoading();
                            showToast("绑定失败" + tips);
                        }
                    });
                } else {
                    showToast("请先登录再进行绑定");
                }
                break;
            case R.id.button:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the construction in onCreate, so the presenter learns when this view is
        // gone.
        presenter.onDestory();
    }

    @Override
    public void sendSuccess() {
        showToast("验证码发送成功");
    }

    @Override
    public void sendFail() {
        showToast("验证码发送失败，请重新获取");
    }

    @Override
    public void showCountDown(long secondsLeft) {
        // The presenter drives the countdown; each tick shows the remaining seconds, e.g. 59
        // becomes "59s".
        tv_send_code.setText(secondsLeft + "s");
    }

    @Override
    public void countDownFinsh() {
        // When the countdown ends the label goes back to the resend text.
        tv_send_code.setText(R.string.login_resend);
    }
}
