/*
 * Gives every presenter its view and the shared DataRepository instance, which is fetched once in
 * the constructor. Loading and toast calls are forwarded straight to the view.
 */
package com.telderex.baoguan.presenter.base;

import com.telderex.baoguan.model.DataRepository;

/**
 * Presenter 基类，持有 view 和数据仓库
 */
public class BasePresenter<V extends BaseView> {
    protected V view;
    protected DataRepository repository;

    public BasePresenter(V view) {
        // The view is kept for the presenter's whole life and is never cleared.
        this.view = view;
        this.repository = DataRepository.getInstance();
    }

    public void showLoading() {
        view.showLoading();
    }

    public void hideLoading() {
        view.hideLoading();
    }

    public void showToast(String msg) {
        view.showToast(msg);
    }
}
