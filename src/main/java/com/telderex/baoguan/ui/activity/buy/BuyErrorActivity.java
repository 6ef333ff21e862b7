/*
 * Static screen that inflates activity_buy_error and sets a fixed title; it holds no other logic.
 */
package com.telderex.baoguan.ui.activity.buy;

import android.os.Bundle;

import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.BaseActivity;

public class BuyErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_error);
        setTitle("我的订单");
    }
}
