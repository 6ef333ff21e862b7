/*
 * Shows the order passed in the launching Intent and pays it through AliPayModel; this activity is
 * both the pay button's click listener and the payment callback. A tap shows the loading indicator
 * and starts payment. A reported failure hides the indicator at once, but a reported success keeps
 * it up until the server's order status answers. Only a success confirmed by the server sends the
 * purchase events and closes the screen.
 */
package com.telderex.baoguan.ui.activity.buy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.entity.OrderResultEntity;
import com.telderex.baoguan.net.entity.OrderStatusEntity;
import com.telderex.baoguan.pay.AliPayModel;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

/**
 * 支付订单：用支付宝支付已创建的订单，支付后向服务器确认订单状态
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, AliPayModel.AliPayCallback {
    /**
     * Order read from the "data" extra in onCreate. Its id, total and pay info feed the display,
     * the payment and the status query, so the extra has to be present before any of them runs.
     */
    private OrderResultEntity entity;
    private AliPayModel aliPayModel;
    private TextView tv_order_id;
    private TextView tv_total;
    private TextView tv_pay_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("支付订单");
        entity = (OrderResultEntity) getIntent().getSerializableExtra("data");
        aliPayModel = new AliPayModel(this);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_pay_commit = (TextView) findViewById(R.id.tv_pay_commit);
        tv_pay_commit.setOnClickListener(this);
        tv_order_id.setText(entity.getOrder_id());
        // Total shown with two decimals after a yuan sign, e.g. 12.5 shows as ¥12.50.
        tv_total.setText(String.format("¥%.2f", entity.getTotal()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_commit) {
            showLoading();
            aliPayModel.pay(this, entity.getPay_info());
        }
    }

    @Override
    public void onSuccess() {
        // 支付宝返回成功后，以服务器的订单状态为准
        HttpUtil.getService().getOrderStatus(entity.getOrder_id()).enqueue(new SimpleNetCallback<OrderStatusEntity>() {
            @Override
            public void onSuccess(OrderStatusEntity data) {
                hideLoading();
                if (data != null && data.isSuccess()) {
                    showToast("支付成功");
                    // Both events go out through NotifyUtil before finish(), which delivers them
                    // to observers on the main thread.
                    NotifyUtil.getInstance().notify(new Event.BuySuccessEvent());
                    NotifyUtil.getInstance().notify(new Event.CloseBuyActivityEvent());
                    finish();
                } else {
                    // A null body or an unsuccessful status is treated as unpaid and leaves the
                    // screen open, so the pay button can be tapped again.
                    showToast("订单未支付");
                }
            }

            @Override
            public void onNetFail(String msg) {
                hideLoading();
                showToast("订单未支付" + msg);
            }
        });
    }

    @Override
    public void onFail() {
        hideLoading();
        showToast("支付失败");
    }
}
