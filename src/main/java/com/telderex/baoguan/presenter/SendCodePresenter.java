/*
 * Sends a code to a phone number and then blocks further sends for sixty seconds, showing the
 * seconds left in the view. code_status gates sendCode: it becomes DISALLOW only after a
 * successful send and returns to ALLOW when the timer finishes, so a failed send can be retried at
 * once. onDestory stops the timer when the view goes away.
 */
package com.telderex.baoguan.presenter;

import android.os.CountDownTimer;

import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.presenter.base.BasePresenter;

public class SendCodePresenter<T extends SendCodeView> extends BasePresenter<T> {

    private static final int STATUS_ALLOW = 0;      //允许发送
    private static final int STATUS_DISALLOW = 1;   //不允许发送

    public SendCodePresenter(T view) {
        super(view);
    }

    int code_status = STATUS_ALLOW;
    /**
     * Runs 60,000 ms with ticks every 1,000 ms; onTick shows whole seconds left, e.g. 45,700 ms
     * shows 45.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(1000*60,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            view.showCountDown(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            view.countDownFinsh();
            code_status = STATUS_ALLOW;
        }
    };

    public void sendCode(String phone){
        // Calls made while the countdown runs are ignored, with no view callback.
        if (code_status==STATUS_ALLOW) {
            view.showLoading();
            repository.sendCode(phone, new NetCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    view.sendSuccess();
                    view.hideLoading();
                    countDownTimer.start();
                    code_status = STATUS_DISALLOW;
                }

                @Override
                public void onServerFail(String msg) {
                    view.sendFail();
                    view.hideLoading();
                }

                @Override
                public void onNetFail(String msg) {
                    view.sendFail();
                    view.hideLoading();
                }
            });
        }
    }

    public void onDestory(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
