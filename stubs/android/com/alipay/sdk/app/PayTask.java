// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment is made; payV2 answers
// "6001" (user cancelled) unless a test set another status with setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String sTestResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test only; the app never calls this. */
    public static void setTestResultStatus(String status) {
        sTestResultStatus = status;
    }

    /**
     * Ignores orderInfo and makes no payment; the real SDK pays with it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = sTestResultStatus;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        return result;
    }
}
