/*
 * Loads the product detail for a fixed product code and sends the result to the view. Loading is
 * shown for the whole request. On success the view is refreshed before loading is hidden. Either
 * failure kind hides loading and asks the view for its no-network retry state.
 */
package com.telderex.baoguan.ui.activity.buy;

import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.GoodsDetailEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailView> {
    public GoodsDetailPresenter(GoodsDetailView view) {
        super(view);
    }

    public void loadData() {
        showLoading();
        // This is the same code that OrderDetailActivity.buy puts in product_code.
        repository.loadGoodsDetail("INSUR_REPORT_100000", new NetCallback<GoodsDetailEntity>() {
            @Override
            public void onSuccess(GoodsDetailEntity data) {
                // The view is filled before the indicator is hidden, so the content is in place
                // when it disappears.
                view.refreshData(data);
                hideLoading();
            }

            @Override
            public void onServerFail(String s) {
                hideLoading();
                view.refreshNoNet();
            }

            @Override
            public void onNetFail(String s) {
                hideLoading();
                view.refreshNoNet();
            }
        });
    }

}
