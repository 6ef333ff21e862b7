/*
 * Callbacks for SendCodePresenter: send result, seconds left each tick, and countdown end.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.presenter.base.BaseView;

public interface SendCodeView extends BaseView {
    void sendSuccess();

    void sendFail();

    void showCountDown(long time);

    void countDownFinsh();
}
