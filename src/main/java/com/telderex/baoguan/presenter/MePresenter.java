/*
 * Presenter for MeView that adds nothing to BasePresenter.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.presenter.base.BasePresenter;

public class MePresenter extends BasePresenter<MeView> {

    public MePresenter(MeView view) {
        super(view);
    }
}
