/*
 * Shows the current user's orders in a RecyclerView. onCreate sets up a list adapter that reads
 * the activity's orders list directly, then loadData requests orders for the user id held by the
 * application. On success the list is replaced and refreshed, and a label is shown when there are
 * no orders. On failure a toast appears and the list keeps its previous contents.
 */
package com.telderex.baoguan.ui.activity.buy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.SimpleNetListCallback;
import com.telderex.baoguan.net.entity.OrderEntity;
import com.telderex.baoguan.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：当前登录用户的订单列表
 */
public class OrderListActivity extends BaseActivity {
    private RecyclerView rv_order;
    private TextView tv_empty;
    /**
     * The adapter reads this list; it is changed in place and never replaced, so the adapter
     * always sees the current contents.
     */
    private List<OrderEntity> orders = new ArrayList<OrderEntity>();
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitle("我的订单");
        rv_order = (RecyclerView) findViewById(R.id.rv_order);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rv_order.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter();
        // The adapter is set before the request, so the list starts empty and fills when the
        // response arrives.
        rv_order.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Each callback below calls hideLoading, so success and failure both close the dialog.
        showLoading();
        HttpUtil.getService().getOrderList(BaoGuanApplication.getCurrentUserId()).enqueue(new SimpleNetListCallback<OrderEntity>() {
            @Override
            public void onSuccess(List<OrderEntity> data) {
                hideLoading();
                orders.clear();
                // A null data is treated as an empty list, which shows the empty label.
                if (data != null) orders.addAll(data);
                // Rebinds every row, because the whole list was replaced.
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNetFail(String msg) {
                hideLoading();
                // The message is appended straight after the prefix with no separator; the empty
                // label is left as it was.
                showToast("获取订单失败" + msg);
            }
        });
    }

    private class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {
        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
            return new OrderHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            OrderEntity entity = orders.get(position);
            // Fields are read directly from OrderEntity, and string concatenation shows a null
            // field as "null".
            holder.tv_product.setText("商品：" + entity.product_code);
            holder.tv_quantity.setText("数量：" + entity.quantity);
            holder.tv_receiver.setText("收货人：" + entity.receiver_name + "  " + entity.phone);
            // District and address are joined with no space between them.
            holder.tv_address.setText("地址：" + entity.district + entity.ship_address);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    /**
     * Static, so holders keep no reference to the activity; each looks up its four text views
     * once, when it is created.
     */
    private static class OrderHolder extends RecyclerView.ViewHolder {
        TextView tv_product;
        TextView tv_quantity;
        TextView tv_receiver;
        TextView tv_address;

        OrderHolder(View itemView) {
            super(itemView);
            tv_product = (TextView) itemView.findViewById(R.id.tv_product);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            tv_receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }
}
