/*
 * Confirm-order screen. It receives the product as a GoodsDetailEntity extra and shows it. The
 * quantity lives as text in tv_num, and every change runs refreshMoney to update the total. An
 * address overlay (ll_mask) collects receiver, phone, region and detail. Confirming saves these to
 * fields, which reopening the overlay refills. buy re-checks the address, reads the invoice
 * choice, builds an OrderEntity and hands it to OrderDetailPresenter. createSuccess then opens
 * PayActivity. This screen is not finished there; it stays until a CloseBuyActivityEvent arrives
 * through NotifyUtil.
 */
package com.telderex.baoguan.ui.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.GoodsDetailEntity;
import com.telderex.baoguan.net.entity.OrderEntity;
import com.telderex.baoguan.net.entity.OrderResultEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;
import com.telderex.baoguan.view.CityPicker;

import java.util.Observable;
import java.util.Observer;

public class OrderDetailActivity extends BaseActivity implements OrderDetailView, View.OnClickListener ,Observer{
    private TextView          tv_bill_type;
    private TextView          tv_bill_content;
    private RelativeLayout    rl_bill_content;
    private TextView          tv_pay;
    private TextView          tv_fapiao_content;
    private RelativeLayout    rl_addr;
    private View              ll_mask;
    private View              iv_add;
    private View              iv_minus;
    private TextView          tv_num;
    private View              rl_buy;
    private View              layout_addr;
    private View              rl_bill_taitou;
    private View              rl_bill_shuihao;
    private RadioButton       rb_company;
    private EditText          et_name;
    private EditText          et_phone;
    private TextView          tv_addr;
    private TextView          tv_address;
    private EditText          et_addr_info;
    private TextView          tv_confirm_address;
    private EditText          et_taitou;
    private EditText          et_shuihao;
    private View              rl_address;
    private CityPicker        cityPicker;
    private SimpleDraweeView  dv_img;
    private TextView          tv_name;
    private TextView          tv_detail;
    private TextView          tv_money;
    private OrderDetailPresenter presenter;
    private GoodsDetailEntity entity;
    /**
     * The four address fields hold the last checked address; showPopUp refills the overlay from
     * them, and buy sends them.
     */
    private String receiver_name;
    private String phone;
    private String address;
    private String addr_info;
    private RadioButton rb_persion;
    private View ll_modify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        NotifyUtil.getInstance().register(this);
        // The presenter is made before the views; initView must run before initData, which writes
        // into them.
        presenter = new OrderDetailPresenter(this);
        setTitle("确认订单");
        initView();
        initData();
        // The picker's listener only shows the chosen region in tv_address. completeAddress and
        // showAddress read the region from cityPicker.getAddress(), not from that text.
        cityPicker = new CityPicker(this, new CityPicker.OnSelectedListener() {
            @Override
            public void onSelected(String address) {
                tv_address.setText(address);
            }
        });
    }

    private void initData() {
        // The extra must be present; every later line dereferences entity.
        entity = (GoodsDetailEntity) getIntent().getSerializableExtra("data");
        tv_name.setText(entity.getProduct_title());
        tv_detail.setText(entity.getDetail());
        tv_money.setText(String.valueOf(entity.getPrice()));
        dv_img.setImageURI(entity.getProduct_img());
        refreshMoney();
    }

    /**
     * Total is price times the quantity text, passed through AppUtil.round2. For example, price
     * 12.5 and text "4" give 50.0.
     */
    private void refreshMoney() {
        String numStr = tv_num.getText().toString();
        try {
            int num = Integer.parseInt(numStr);
            double pay = AppUtil.round2(entity.getPrice() * num);
            tv_pay.setText(String.valueOf(pay));
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
            showToast("数量错误");
            tv_num.setText("1");
            double pay = AppUtil.round2(entity.getPrice() * 1.0);
            tv_pay.setText(String.valueOf(pay));
        }
    }

    private void initView() {
        tv_bill_type = (TextView) findViewById(R.id.tv_bill_type);
        tv_bill_content = (TextView) findViewById(R.id.tv_bill_content);
        rl_bill_content = (RelativeLayout) findViewById(R.id.rl_bill_content);
        rl_bill_content.setOnClickListener(this);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_fapiao_content = (TextView) findViewById(R.id.tv_fapiao_content);
        rl_addr = (RelativeLayout) findViewById(R.id.rl_addr);
        rl_addr.setOnClickListener(this);
        ll_mask = findViewById(R.id.ll_mask);
        ll_mask.setOnClickListener(this);
        iv_add = findViewById(R.id.iv_add);
        iv_minus = findViewById(R.id.iv_minus);
        tv_num = (TextView) findViewById(R.id.tv_num);
        rl_buy = findViewById(R.id.rl_buy);
        rl_buy.setOnClickListener(this);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = tv_num.getText().toString();
                int num = 1;
                // An empty text resets to 1 before parsing; the return skips refreshMoney on this
                // path.
                if(TextUtils.isEmpty(numStr)){
                    showToast("数量错误");
                    tv_num.setText("1");
                    return;
                }
                try {
                    num = Integer.parseInt(numStr);
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                    showToast("数量错误");
                    tv_num.setText("1");
                    return;
                }
                // 999 is the ceiling: 998 steps to 999, and a press at 999 only shows a toast.
                if (num >= 999) {
                    showToast("一次最多购买999件");
                    return;
                }
                num++;
                tv_num.setText(String.valueOf(num));
                refreshMoney();
            }
        });

        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = tv_num.getText().toString();
                // An empty quantity makes minus do nothing, not even a toast.
                if(TextUtils.isEmpty(numStr)){
                    return;
                }
                try {
                    int num = Integer.parseInt(numStr);
                    // 1 is the floor: 2 steps to 1, and a press at 1 is refused with a toast.
                    if (num > 1) {
                        num--;
                    } else {
                        showToast("至少购买一件");
                        return;
                    }
                    tv_num.setText(String.valueOf(num));
                    refreshMoney();
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                    showToast("数量错误");
                    tv_num.setText("1");
                    refreshMoney();
                    return;
                }
            }
        });
        layout_addr = findViewById(R.id.layout_addr);
        rl_bill_taitou = findViewById(R.id.rl_bill_taitou);
        rl_bill_shuihao = findViewById(R.id.rl_bill_shuihao);
        layout_addr.setOnClickListener(this);
        RadioGroup rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the company option shows the header and tax-number rows. Any other id, such
                // as the -1 reported when the group is cleared, hides them and sets the content
                // text as if no invoice was chosen. buy mirrors these same three cases.
                if (checkedId == R.id.rb_persion) {
                    rl_bill_taitou.setVisibility(View.GONE);
                    rl_bill_shuihao.setVisibility(View.GONE);
                    tv_fapiao_content.setText("咨询费");
                } else if (checkedId == R.id.rb_company) {
                    rl_bill_taitou.setVisibility(View.VISIBLE);
                    rl_bill_shuihao.setVisibility(View.VISIBLE);
                    tv_fapiao_content.setText("咨询费");
                }else {
                    rl_bill_taitou.setVisibility(View.GONE);
                    rl_bill_shuihao.setVisibility(View.GONE);
                    tv_fapiao_content.setText("无");
                }
            }
        });
        rb_persion = (RadioButton) findViewById(R.id.rb_persion);
        rb_company = (RadioButton) findViewById(R.id.rb_company);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        et_addr_info = (EditText) findViewById(R.id.et_addr_info);
        tv_confirm_address = (TextView) findViewById(R.id.tv_confirm_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_confirm_address.setOnClickListener(this);
        et_taitou = (EditText) findViewById(R.id.et_taitou);
        et_shuihao = (EditText) findViewById(R.id.et_shuihao);
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        // Applied to the detail-address box, which is sent as ship_address.
        AppUtil.disableEnter(et_addr_info);
        dv_img = (SimpleDraweeView) findViewById(R.id.dv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_modify = findViewById(R.id.ll_modify);
        ll_modify.setOnClickListener(this);
        findViewById(R.id.iv_addr_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_addr||id==R.id.ll_modify) {
            showPopUp();

        } else if (id == R.id.ll_mask||id==R.id.iv_addr_close) {
            // The visibility check keeps a close tap from running dismissPopUp when the overlay is
            // already hidden.
            if(ll_mask.getVisibility() == View.VISIBLE){
                dismissPopUp();
            }
        } else if (id == R.id.rl_buy) {
            buy();

        } else if (id == R.id.tv_confirm_address) {
            // If a field is missing, completeAddress has already shown a toast and the overlay
            // stays open.
            if(completeAddress()){
                showAddress();
                dismissPopUp();

            }
        } else if (id == R.id.rl_address) {
            cityPicker.show(this);

        }
    }

    private void showAddress() {
        // Swaps the empty-address placeholder for the filled info row.
        tv_addr.setVisibility(View.GONE);
        findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
        receiver_name = et_name.getText().toString();
        phone = et_phone.getText().toString();
        // Saves the overlay input as the current address. Closing the overlay without confirming
        // leaves the previous values, and showPopUp restores them.
        address = cityPicker.getAddress();
        addr_info = et_addr_info.getText().toString();
        TextView tvName = (TextView) findViewById(R.id.tv_info_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_info_phone);
        TextView tvAddr = (TextView) findViewById(R.id.tv_info_addr);
        tvName.setText(receiver_name);
        tvPhone.setText(phone);
        // Region and detail are joined with no separator between them.
        tvAddr.setText(address + addr_info);
    }

    private void buy() {
        // This local hides the GoodsDetailEntity field of the same name until the method returns.
        OrderEntity entity = new OrderEntity();
        try {
            // A bad quantity resets the text to 1 and cancels this purchase, so the user must
            // press buy again.
            entity.quantity = Integer.parseInt(tv_num.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
            showToast("数量错误");
            tv_num.setText("1");
            return;
        }
        // completeAddress checks the popup's input fields; showAddress then saves and shows them,
        // so the order is sent with the address that was checked, confirmed or not.
        if(!completeAddress()) return;
        showAddress();
        entity.receiver_name = receiver_name;
        entity.phone = phone;
        entity.district = address;
        entity.ship_address = addr_info;
        // Default content for the personal and company invoice; the no-invoice branch overrides
        // it.
        entity.category = "咨询费";
        if(rb_persion.isChecked()){
            entity.invoice_type = 1;
        }else if(rb_company.isChecked()){
            entity.invoice_type = 2;
            String taitou = et_taitou.getText().toString();
            String shuihao = et_shuihao.getText().toString();
            // For a company invoice, an empty header or tax number stops the order before anything
            // is sent.
            if (TextUtils.isEmpty(taitou)) {
                showToast("请填写抬头");
                return;
            }
            if (TextUtils.isEmpty(shuihao)) {
                showToast("请填写税号");
                return;
            }
            entity.invoice_header = taitou;
            entity.tax_number = shuihao;
        }else {
            entity.invoice_type = 0;
            entity.category = "无";
        }
        entity.product_code = "INSUR_REPORT_100000";
        presenter.prepareOrder(entity);
    }

    /**
     * Checks receiver, phone, region, then detail, in that order. Only the first missing one is
     * reported, with its own toast.
     */
    private boolean completeAddress() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请填写收货人");
            return false;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请填写电话");
            return false;
        }
        // The region is checked against the picker's stored value, not against the text shown in
        // tv_address.
        if (TextUtils.isEmpty(cityPicker.getAddress())) {
            showToast("请选择所在地区");
            return false;
        }
        if (TextUtils.isEmpty(et_addr_info.getText().toString())) {
            showToast("请填写详细地址");
            return false;
        }
        return true;
    }

    @Override
    public void createSuccess(OrderResultEntity data) {
        Intent intent = new Intent(OrderDetailActivity.this,PayActivity.class);
        intent.putExtra("data",data);
        startActivity(intent);
        // Passes -1 for both the enter and exit animations of this switch.
        overridePendingTransition(-1,-1);
    }

    private void dismissPopUp() {
        AppUtil.dismissInput(this);
        ll_mask.setVisibility(View.GONE);
        // The mask listener is detached while hidden and reattached in showPopUp.
        ll_mask.setOnClickListener(null);
    }

    private void showPopUp() {
        ll_mask.setOnClickListener(OrderDetailActivity.this);
        ll_mask.setVisibility(View.VISIBLE);
        // On the first open the saved fields are still null, and setText(null) leaves the boxes
        // empty.
        et_name.setText(receiver_name);
        et_phone.setText(phone);
        tv_address.setText(address);
        et_addr_info.setText(addr_info);
    }

    @Override
    public void update(Observable observable, Object data) {
        // This event is the only path shown that finishes the screen, so it stays behind
        // PayActivity until the event arrives.
        if(data instanceof Event.CloseBuyActivityEvent){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtil.getInstance().unRegister(this);
    }
}
