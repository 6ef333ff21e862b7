/*
 * Callbacks for the company page: refreshLayout and refreshError answer a first-page load, and the
 * others report an appended page, the end of the list or a failure.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.List;

public interface CompanyPageView extends BaseView {

    void refreshLayout(List<CompanyDataEntity> data);

    void refreshError();

    void refreshLayoutDown(List<CompanyDataEntity> data);

    void refreshNoMore();

    void refreshNetError();
}
