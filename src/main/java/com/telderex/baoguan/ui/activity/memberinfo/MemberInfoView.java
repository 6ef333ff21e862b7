/*
 * Callback through which the presenter hands a loaded member profile to the screen.
 */
package com.telderex.baoguan.ui.activity.memberinfo;

import com.telderex.baoguan.net.entity.MemberInfoEntity;
import com.telderex.baoguan.presenter.base.BaseView;

public interface MemberInfoView extends BaseView{
    void refresh(MemberInfoEntity entity);
}
