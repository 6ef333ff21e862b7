/*
 * View type for MePresenter, with no methods beyond BaseView.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.presenter.base.BaseView;

public interface MeView extends BaseView {
}
