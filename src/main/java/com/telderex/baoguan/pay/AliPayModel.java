/*
 * Runs an Alipay payment off the calling thread and reports the outcome through AliPayCallback.
 * pay starts a worker that calls PayTask.payV2 with the order string and posts the result map to
 * mHandler. handleMessage wraps the map in PayResult and calls onSuccess for result status "9000"
 * and onFail for any other status.
 */
package com.telderex.baoguan.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.telderex.baoguan.util.LogUtil;

import java.util.Map;

public class AliPayModel {
    /**
     * Marks the worker's message; any other what value is ignored.
     */
    private static final int SDK_PAY_FLAG = 22;
    private AliPayCallback aliPayCallback;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliPayCallback.onSuccess();
                    } else {
                        aliPayCallback.onFail();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public AliPayModel(AliPayCallback callback) {
        aliPayCallback = callback;
    }

    public void pay(final Activity activity, final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment finishes, which is why it runs on a separate
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("test", "pay" + result);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public interface AliPayCallback {
        void onSuccess();

        void onFail();
    }
}
