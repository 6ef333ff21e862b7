/*
 * Login screen offering WeChat and phone-code sign-in. WeChat login is started through
 * ThirdPartApi and completes asynchronously: an Event.LoginEvent carrying a code arrives via the
 * NotifyUtil observer, which exchanges it for user info and then logs in through the presenter.
 * Phone login first validates the number, then reveals an in-page code panel whose send and
 * confirm buttons use that stored number. Both successful paths broadcast LoginSuccessEvent, fetch
 * red points, bind push when logged in and close the screen. Registration with NotifyUtil spans
 * onCreate to onDestroy.
 */
package com.telderex.baoguan.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.model.entity.WXInfoEntity;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.presenter.MainControler;
import com.telderex.baoguan.thirdpart.ThirdPartApi;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.BindPhoneActivity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView, Observer {
    private ThirdPartApi thirdPartApi;
    private ImageView iv_login_wechat;
    private Button mBtnWxLogin;
    private TextView tv_login_wechat, tv_login_phone;
    private View layout_send_code;
    private EditText et_phone, et_code;
    private TextView tv_send_code, tv_login_confirm;
    /**
     * Holds the number captured when the phone-login button passed validation. Send-code and
     * confirm use it rather than the field's current text, so edits made after opening the panel
     * are not picked up.
     */
    private String phone;
    private View tv_protocol;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        presenter = new LoginPresenter(this);
        thirdPartApi = ThirdPartApi.getInstance();
        // Registration is needed to receive the WeChat LoginEvent in update; onDestroy unregisters
        // so the finished activity stops receiving events.
        NotifyUtil.getInstance().register(this);

        setTitle(getString(R.string.login_title));
    }

    private void initView() {
        iv_login_wechat = findViewById(R.id.iv_login_wechat);
        iv_login_wechat.setOnClickListener(this);

        tv_login_wechat = findViewById(R.id.tv_login_wechat);
        tv_login_wechat.setOnClickListener(this);

        tv_login_phone = findViewById(R.id.tv_login_phone);
        tv_login_phone.setOnClickListener(this);

        layout_send_code = findViewById(R.id.layout_send_code);
        et_phone = findViewById(R.id.et_phone);

        et_code = layout_send_code.findViewById(R.id.et_code);
        tv_send_code = layout_send_code.findViewById(R.id.tv_send_code);
        tv_login_confirm = layout_send_code.findViewById(R.id.tv_login_confirm);

        TextView tv_head_title = layout_send_code.findViewById(R.id.tv_head_title);
        tv_head_title.setText(R.string.login_smscode);

        // The panel's own back arrow routes through onBackPressed, so while the panel is visible
        // it closes the panel rather than the activity.
        layout_send_code.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_send_code.setOnClickListener(this);
        tv_login_confirm.setOnClickListener(this);

        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // While the code panel is showing, back hides it and keeps the activity; only with the
        // panel gone does back leave the screen.
        if (layout_send_code.getVisibility() == View.VISIBLE) {
            layout_send_code.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_wechat:
            case R.id.iv_login_wechat:
                // Only starts the third-party flow; the outcome comes back later as an event
                // delivered to update.
                thirdPartApi.login();
                break;
            case R.id.tv_login_phone:
                phone = et_phone.getText().toString();
                if (AppUtil.isPhone(phone)) {
                    layout_send_code.setVisibility(View.VISIBLE);
                } else {
                    showToast("请填写合法的手机号");
                }
                break;
            case R.id.tv_send_code:
                presenter.sendCode(phone);
                break;
            case R.id.tv_login_confirm:
                String code = et_code.getText().toString();
                // Only a code of exactly six characters is sent; e.g. "12345" shows the
                // invalid-code toast without a request. Only length is checked, so any six
                // characters pass.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    showLoading();
                    presenter.loginPhone(phone, code, new DataRepository.DataCallback<UserEntity>() {
                        @Override
                        public void onSuccess(UserEntity result) {
                            showToast("登录成功");
                            NotifyUtil.getInstance().notify(new Event.LoginSuccessEvent());
                            new MainControler().getRedPoint();
                            loginSuccess();
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast("登录失败"+msg);
                            hideLoading();
                        }
                    });
                } else {
                    showToast("请输入正确的验证码");
                }
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The rules page is a fragment route appended to the base URL from HttpUtil and
                // passed to WebViewActivity under the same "data" key.
                String url = HttpUtil.getUrl() + "h5/#/rule";
                intent.putExtra("data", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Push account binding happens only when the application reports a logged-in state; otherwise
     * nothing is bound.
     */
    private void loginSuccess() {
        if (BaoGuanApplication.isLogin()) { //已登录则绑定推送账号
            AppUtil.bindPushAccount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtil.getInstance().unRegister(this);
        presenter.onDestory();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other event types from the shared notifier are ignored; only a LoginEvent starts the
        // WeChat exchange.
        if (arg instanceof Event.LoginEvent) {
            final Event.LoginEvent event = (Event.LoginEvent) arg;
            showLoading();
            // Runs two async steps: the event code is exchanged for WeChat user info, then that
            // info is used to log in. A failure at either step shows a toast and hides loading,
            // leaving the screen open.
            thirdPartApi.getLoginInfo(event.code, new ThirdPartApi.OnGetInfoCallback() {
                @Override
                public void onSuccess(WXInfoEntity info) {
                    // 获取信息成功
                    presenter.loginWechat(info, new DataRepository.DataCallback<UserEntity>() {
                        @Override
                        public void onSuccess(UserEntity result) {
                            showToast("登录成功");
                            NotifyUtil.getInstance().notify(new Event.LoginSuccessEvent());
                            // An account without a bound phone gets the bind screen started before
                            // this one finishes, so the user lands there next.
                            if (!result.hasPhone()) { //还没绑定手机号，则跳转到绑定手机号页
                                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class));
                            }
                            new MainControler().getRedPoint();
                            loginSuccess();
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast("微信登录失败"+msg);
                            hideLoading();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    showToast("微信登录失败：" + error);
                    hideLoading();
                }
            });
        }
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
    public void showCountDown(long sec) {
        // Shows the remaining seconds with an "s" suffix, e.g. 42 gives "42s".
        tv_send_code.setText(sec + "s");
    }

    @Override
    public void countDownFinsh() {
        // Once the countdown ends, the button text switches to the resend label.
        tv_send_code.setText(R.string.login_resend);
    }
}
