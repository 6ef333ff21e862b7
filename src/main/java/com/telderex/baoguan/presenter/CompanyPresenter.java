/*
 * Loads the company tag list once. Loading is shown before the request and hidden on success and
 * failure alike, before the list or error text goes to the view.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.CompanyTagEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

import java.util.List;

public class CompanyPresenter extends BasePresenter<CompanyView> {

    public CompanyPresenter(CompanyView mvpView) {
        super(mvpView);
    }

    public void loadData(){
        view.showLoading();
        repository.loadCompanyTag(new DataRepository.DataCallback<List<CompanyTagEntity>>() {
            @Override
            public void onSuccess(List<CompanyTagEntity> data) {
                // Loading is hidden before the view's refresh call in both branches.
                view.hideLoading();
                view.refreshLayout(data);
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
                view.refreshError(msg);
            }
        });
    }

}
