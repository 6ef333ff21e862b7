/*
 * Callback through which OrderDetailPresenter hands back the created order's result.
 */
package com.telderex.baoguan.ui.activity.buy;

import com.telderex.baoguan.net.entity.OrderResultEntity;
import com.telderex.baoguan.presenter.base.BaseView;

public interface OrderDetailView extends BaseView{

    void createSuccess(OrderResultEntity data);
}
