/*
 * Loads one company's info for the view. Loading is shown before the request and hidden in each of
 * the three callbacks. Success passes the entity to refresh, while server and network failures
 * both show the same toast prefixed to the message.
 */
package com.telderex.baoguan.ui.activity.companyinfo;

import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

public class CompanyInfoPresenter extends BasePresenter<CompanyInfoView> {

    public CompanyInfoPresenter(CompanyInfoView view) {
        super(view);
    }

    public void load(long id){
        view.showLoading();
        repository.loadCompayInfo(id, new NetCallback<CompanyInfoEntity>() {
            @Override
            public void onSuccess(CompanyInfoEntity result) {
                view.refresh(result);
                view.hideLoading();
            }

            @Override
            public void onServerFail(String msg) {
                view.showToast("请求失败"+msg);
                view.hideLoading();
            }

            @Override
            public void onNetFail(String msg) {
                view.showToast("请求失败"+msg);
                view.hideLoading();
            }
        });
    }

}
