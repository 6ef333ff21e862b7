/*
 * Receives either the company tag list or a failure message from CompanyPresenter.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.CompanyTagEntity;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.List;

public interface CompanyView extends BaseView {

    void refreshLayout(List<CompanyTagEntity> data);

    void refreshError(String msg);
}
