/*
 * Submits an OrderEntity through the repository and reports back to the view. Loading is shown for
 * the request and hidden before any outcome is handled. Success goes to createSuccess. Server and
 * network failures both only toast the returned message, leaving the form as it was so the user
 * can retry.
 */
package com.telderex.baoguan.ui.activity.buy;

import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.OrderEntity;
import com.telderex.baoguan.net.entity.OrderResultEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {
    public OrderDetailPresenter(OrderDetailView view) {
        super(view);
    }

    public void prepareOrder(OrderEntity entity) {
        showLoading();
        repository.createOrder(entity, new NetCallback<OrderResultEntity>() {
            @Override
            public void onSuccess(OrderResultEntity data) {
                hideLoading();
                // Loading is hidden first so it is not left on screen once PayActivity opens.
                view.createSuccess(data);
            }

            @Override
            public void onServerFail(String s) {
                hideLoading();
                showToast(s);
            }

            @Override
            public void onNetFail(String s) {
                hideLoading();
                showToast(s);
            }
        });
    }
}
