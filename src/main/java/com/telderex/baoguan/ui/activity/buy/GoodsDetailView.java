/*
 * Callbacks through which GoodsDetailPresenter delivers a loaded entity or reports failure.
 */
package com.telderex.baoguan.ui.activity.buy;

import com.telderex.baoguan.net.entity.GoodsDetailEntity;
import com.telderex.baoguan.presenter.base.BaseView;

public interface GoodsDetailView extends BaseView{

    void refreshData(GoodsDetailEntity data);

    void refreshNoNet();
}
