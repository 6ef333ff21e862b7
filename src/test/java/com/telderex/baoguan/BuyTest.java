/*
 * Drives the buying flow end to end against StubServer: the goods page with its share and buy
 * buttons, login, the order screen, PayActivity with the PayTask status set per case, and the
 * order list. Helpers open the order screen straight from a Gson-built GoodsDetailEntity, fill the
 * address dialog by turning the region picker's wheels, create orders through DataRepository and
 * wait for the screen a click starts.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.GoodsDetailEntity;
import com.telderex.baoguan.net.entity.OrderEntity;
import com.telderex.baoguan.net.entity.OrderResultEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.buy.OrderDetailActivity;
import com.telderex.baoguan.ui.activity.buy.OrderListActivity;
import com.telderex.baoguan.ui.activity.buy.PayActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page, the order screen, payment and the order list; quantity, address and invoice rules. */
public class BuyTest extends AppTestBase {
    /**
     * The product title: waited for on the goods page, checked on the order screen and used by
     * startOrder.
     */
    private static final String TITLE = "保险行业研究报告（会员）";

    @After
    public void resetAlipay() {
        // PayTask's test status is static and outlives a test, so each test starts from "6001",
        // the value payFailsUnpaidThenCompletesAPaidOrder first pays with.
        PayTask.setTestResultStatus("6001");
    }

    @Test
    public void goodsPageAndOrderOpenPayment() {
        final GoodsDetailActivity goods = startGoods();
        assertEquals("199.9", text(goods, R.id.tv_price));
        assertEquals("一年期保观会员：全年行业研究报告与人脉服务。", text(goods, R.id.tv_detail));
        assertEquals(5, ((ViewPager) goods.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(5, ((LinearLayout) goods.findViewById(R.id.ll_point)).getChildCount());

        goods.findViewById(R.id.iv_right).performClick();
        Intent share = shadowOf(goods).getNextStartedActivity();
        assertEquals(ShareFlashActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives a FlashShareEntity of TYPE_BUY whose buy_url is the image
        // address served by StubServer.
        ShareFlashActivity.FlashShareEntity entity = (ShareFlashActivity.FlashShareEntity) share.getSerializableExtra("data");
        assertEquals(ShareFlashActivity.FlashShareEntity.TYPE_BUY, entity.type);
        assertEquals("http://localhost:8765/img/orange.png", entity.buy_url);

        goods.findViewById(R.id.tv_buy).performClick();
        // Logged out, buy only asks for LoginActivity; that screen is never started, and login
        // happens directly through loginByPhone.
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        loginByPhone("13800000001");
        goods.findViewById(R.id.tv_buy).performClick();
        // The same goods screen, now logged in, opens the order screen.
        OrderDetailActivity order = (OrderDetailActivity) startNext(goods);
        assertEquals(TITLE, text(order, R.id.tv_name));
        order.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(order, R.id.tv_num));
        // One add: quantity 2, total 2 × 199.9 = 399.8.
        assertEquals("399.8", text(order, R.id.tv_pay));

        order.findViewById(R.id.rl_addr).performClick();
        // The address form shows in the ll_mask overlay; confirming hides it and shows rl_info
        // with province, city, district and detail joined into one line.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_mask).getVisibility());
        fillAddress(order);
        order.findViewById(R.id.tv_confirm_address).performClick();
        assertEquals(View.GONE, order.findViewById(R.id.ll_mask).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_info).getVisibility());
        assertEquals("广东省广州市天河区体育西路1号", text(order, R.id.tv_info_addr));

        ((RadioButton) order.findViewById(R.id.rb_company)).setChecked(true);
        // A company invoice needs both a title and a tax number before the order is sent.
        edit(order, R.id.et_taitou, "保观科技");
        edit(order, R.id.et_shuihao, "91310000TAX");
        order.findViewById(R.id.rl_buy).performClick();
        // The order is created on the server before PayActivity starts, so the start is polled
        // for.
        Intent pay = waitForStart(order);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderResultEntity result = (OrderResultEntity) pay.getSerializableExtra("data");
        assertEquals(StubServer.lastOrderId(), result.getOrder_id());
        assertEquals(399.8, result.getTotal(), 0.001);
    }

    @Test
    public void payFailsUnpaidThenCompletesAPaidOrder() {
        loginByPhone("13800000002");
        // MainActivity, the goods screen and the order screen are opened only to check later which
        // screens payment closes; PayActivity is started directly with an order created for
        // quantity 1.
        MainActivity main = start(MainActivity.class);
        GoodsDetailActivity goods = startGoods();
        goods.findViewById(R.id.tv_buy).performClick();
        OrderDetailActivity order = (OrderDetailActivity) startNext(goods);
        Intent intent = new Intent(main, PayActivity.class).putExtra("data", createOrder(1));
        PayActivity pay = start(PayActivity.class, intent);
        assertEquals(StubServer.lastOrderId(), text(pay, R.id.tv_order_id));

        pay.findViewById(R.id.tv_pay_commit).performClick();
        // With the order unpaid on the server and PayTask at "6001", paying shows "支付失败" and the
        // screen stays open.
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());

        // With the order marked paid on StubServer and PayTask set to "9000", the same button
        // shows "支付成功".
        StubServer.markOrderPaid(StubServer.lastOrderId());
        PayTask.setTestResultStatus("9000");
        pay.findViewById(R.id.tv_pay_commit).performClick();
        waitForToast("支付成功");
        waitFor("the stored user to become a member", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtil.getCurrentUser().isVip();
            }
        });
        String expire = SPUtil.getCurrentUser().getExpire_date();
        // The expiry date must be four digits, two digits and two digits joined by hyphens.
        assertTrue(expire, expire.matches("\\d{4}-\\d{2}-\\d{2}"));
        // Success closes the pay, goods and order screens but leaves MainActivity open.
        assertTrue(pay.isFinishing());
        assertTrue(goods.isFinishing());
        assertTrue(order.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void orderListShowsTheUsersOrders() {
        loginByPhone("13800000003");
        OrderListActivity empty = start(OrderListActivity.class);
        // A user with no orders sees the "暂无订单" text.
        waitFor("the empty text", shows(empty, "暂无订单"));

        createOrder(3);
        // A new list screen is started after createOrder(3) so its load includes that order.
        OrderListActivity list = start(OrderListActivity.class);
        waitFor("the order", shows(list, "数量：3"));
        // The receiver line joins name and phone with two spaces; the address line joins district
        // and ship_address from createOrder.
        assertNotNull(findText(list.getWindow().getDecorView(), "收货人：张三  13912345678"));
        assertNotNull(findText(list.getWindow().getDecorView(), "地址：上海市浦东新区张江路1号"));
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void quantityStaysBetweenOneAnd999AndTotalIsRounded() {
        loginByPhone("13800000004");
        OrderDetailActivity order = startOrder();
        order.findViewById(R.id.iv_minus).performClick();
        // At quantity 1 minus is refused with a toast and nothing changes.
        assertEquals("至少购买一件", lastToast());
        assertEquals("1", text(order, R.id.tv_num));
        assertEquals("199.9", text(order, R.id.tv_pay));

        order.findViewById(R.id.iv_add).performClick();
        order.findViewById(R.id.iv_add).performClick();
        // Two adds from 1: 3 × 199.9 = 599.7.
        assertEquals("599.7", text(order, R.id.tv_pay));
        // From 3 the loop clicks 996 times, reaching 999.
        for (int i = 3; i < 999; i++) order.findViewById(R.id.iv_add).performClick();
        assertEquals("999", text(order, R.id.tv_num));
        // 999 × 199.9 = 199700.1; the shown total is rounded to one decimal, so no floating-point
        // residue appears.
        assertEquals("199700.1", text(order, R.id.tv_pay));
        order.findViewById(R.id.iv_add).performClick();
        // At 999 add is refused with a toast and the quantity stays.
        assertEquals("一次最多购买999件", lastToast());
        assertEquals("999", text(order, R.id.tv_num));
        order.findViewById(R.id.iv_minus).performClick();
        // One minus from 999: 998 × 199.9 = 199500.2.
        assertEquals("199500.2", text(order, R.id.tv_pay));
    }

    @Test
    public void addressAndInvoiceChecksInOrder() throws Exception {
        // The returned user's uid is used later to read the server's order list.
        UserEntity user = loginByPhone("13800000005");
        OrderDetailActivity order = startOrder();
        order.findViewById(R.id.rl_addr).performClick();
        order.findViewById(R.id.tv_confirm_address).performClick();
        // Each confirm reports only the first missing field, in the order name, phone, region,
        // detail address.
        assertEquals("请填写收货人", lastToast());
        edit(order, R.id.et_name, "李四");
        order.findViewById(R.id.tv_confirm_address).performClick();
        assertEquals("请填写电话", lastToast());
        edit(order, R.id.et_phone, "13900000001");
        order.findViewById(R.id.tv_confirm_address).performClick();
        assertEquals("请选择所在地区", lastToast());
        order.findViewById(R.id.rl_address).performClick();
        pickRegion(2, 0, 2);
        order.findViewById(R.id.tv_confirm_address).performClick();
        assertEquals("请填写详细地址", lastToast());
        // A failed check leaves the address overlay open.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_mask).getVisibility());
        edit(order, R.id.et_addr_info, "体育西路1号");
        // closed without confirming: buying sends the address that was checked
        order.findViewById(R.id.iv_addr_close).performClick();
        assertEquals(View.GONE, order.findViewById(R.id.ll_mask).getVisibility());

        ((RadioButton) order.findViewById(R.id.rb_company)).setChecked(true);
        order.findViewById(R.id.rl_buy).performClick();
        // The title is checked first: it is still reported missing once the tax number is filled.
        assertEquals("请填写抬头", lastToast());
        edit(order, R.id.et_shuihao, "91310000TAX");
        order.findViewById(R.id.rl_buy).performClick();
        assertEquals("请填写抬头", lastToast());
        edit(order, R.id.et_taitou, "保观科技");
        edit(order, R.id.et_shuihao, "");
        order.findViewById(R.id.rl_buy).performClick();
        assertEquals("请填写税号", lastToast());
        // No order reached the server while the invoice checks failed.
        assertEquals(null, StubServer.lastOrderId());

        ((RadioButton) order.findViewById(R.id.rb_none)).setChecked(true);
        assertEquals("无", text(order, R.id.tv_fapiao_content));
        order.findViewById(R.id.rl_buy).performClick();
        waitForStart(order);
        // The order list is read synchronously from the server for the logged-in user's uid.
        List<OrderEntity> orders = HttpUtil.getService().getOrderList(user.getUid()).execute().body().getData();
        assertEquals(1, orders.size());
        OrderEntity sent = orders.get(0);
        // No invoice is sent as type 0 with category "无"; the address fields are the ones checked
        // in the dialog.
        assertEquals(0, sent.invoice_type);
        assertEquals("无", sent.category);
        assertEquals("李四", sent.receiver_name);
        assertEquals("13900000001", sent.phone);
        assertEquals("广东省广州市天河区", sent.district);
        assertEquals("体育西路1号", sent.ship_address);
    }

    // ---------- helpers ----------

    private GoodsDetailActivity startGoods() {
        final GoodsDetailActivity goods = start(GoodsDetailActivity.class);
        // The goods screen loads its product from the server; the title appearing means the load
        // is done.
        waitFor("the goods", shows(goods, TITLE));
        return goods;
    }

    private OrderDetailActivity startOrder() {
        // Gson fills only product_title and price, enough to open the order screen without the
        // goods page or the server.
        GoodsDetailEntity entity = new Gson().fromJson("{\"product_title\":\"" + TITLE + "\",\"price\":199.9}", GoodsDetailEntity.class);
        Intent intent = new Intent(BaoGuanApplication.getContext(), OrderDetailActivity.class).putExtra("data", entity);
        return start(OrderDetailActivity.class, intent);
    }

    private void fillAddress(OrderDetailActivity order) {
        edit(order, R.id.et_name, "张三");
        edit(order, R.id.et_phone, "13912345678");
        order.findViewById(R.id.rl_address).performClick();
        // Wheel positions 2, 0, 2 give the region text asserted next.
        pickRegion(2, 0, 2);
        assertEquals("广东省广州市天河区", text(order, R.id.tv_address));
        edit(order, R.id.et_addr_info, "体育西路1号");
    }

    /** Turns the picker dialog's three wheels to these positions and presses "确定". */
    static void pickRegion(int province, int city, int region) {
        // The latest dialog is the region picker the previous click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the picker is showing", dialog.isShowing());
        List<WheelView> wheels = new ArrayList<>();
        // WheelViews are collected depth-first in view order; entries 0, 1 and 2 are turned as
        // province, city and district.
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(province);
        wheels.get(1).setCurrentItem(city);
        wheels.get(2).setCurrentItem(region);
        // The dialog's button is found by its shown "确定" text.
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static void collect(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) wheels.add((WheelView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    /** Creates an order for the logged-in user through the app's DataRepository. */
    private static OrderResultEntity createOrder(int quantity) {
        // Fixed values: the order list test looks for this receiver, phone and address, and the
        // quantity comes from the caller.
        OrderEntity entity = new OrderEntity();
        entity.quantity = quantity;
        entity.receiver_name = "张三";
        entity.phone = "13912345678";
        entity.district = "上海市浦东新区";
        entity.ship_address = "张江路1号";
        entity.category = "咨询费";
        entity.invoice_type = 1;
        entity.product_code = "INSUR_REPORT_100000";
        final OrderResultEntity[] result = new OrderResultEntity[1];
        DataRepository.getInstance().createOrder(entity, new NetCallback<OrderResultEntity>() {
            @Override
            public void onSuccess(OrderResultEntity data) {
                result[0] = data;
            }

            @Override
            public void onServerFail(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onNetFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        // The result is filled in by the callback, so it is polled with waitFor; a server or
        // network failure throws AssertionError instead.
        waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    static Intent waitForStart(final Activity from) {
        waitFor("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so polling consumes nothing;
                // getNextStartedActivity then takes it out and returns it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
