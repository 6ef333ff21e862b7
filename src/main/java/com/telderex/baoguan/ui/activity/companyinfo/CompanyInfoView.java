/*
 * Contract adding refresh, through which the presenter hands the loaded company entity to the
 * screen.
 */
package com.telderex.baoguan.ui.activity.companyinfo;

import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.presenter.base.BaseView;

public interface CompanyInfoView extends BaseView {
    void refresh(CompanyInfoEntity companyInfoEntity);

}
