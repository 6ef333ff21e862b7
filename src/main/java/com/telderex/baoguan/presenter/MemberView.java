/*
 * Receives the member column list, or the failure message when loading fails.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.MemberColumnEntity;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.List;

public interface MemberView extends BaseView {
    void refreshLayout(List<MemberColumnEntity> list);

    void refreshError(String msg);
}
