/*
 * Declares the loading and toast calls that BasePresenter forwards to every screen.
 */
package com.telderex.baoguan.presenter.base;

/**
 * 所有 View 的公共部分
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
