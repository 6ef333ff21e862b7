/*
 * Callbacks through which MemberPagePresenter shows a first page or an appended page and the end
 * of data, with load errors split by first load versus append.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.List;

public interface MemberPageView extends BaseView {
    void refreshLayout(List<MemberDataEntity> list);

    void refreshLayoutDown(List<MemberDataEntity> list);

    void refreshNoData();

    void refreshNetError();

    void refreshError();

    void refreshNoMore();
}
