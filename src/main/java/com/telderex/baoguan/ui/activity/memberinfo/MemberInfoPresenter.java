/*
 * Loads one member's profile for the view. load shows the loader and asks the repository inherited
 * from BasePresenter, passing the viewer's uid and the member id. It then either hands the entity
 * to refresh or shows a toast, and each outcome hides the loader.
 */
package com.telderex.baoguan.ui.activity.memberinfo;

import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.MemberInfoEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

public class MemberInfoPresenter extends BasePresenter<MemberInfoView> {

    public MemberInfoPresenter(MemberInfoView view) {
        super(view);
    }

    public void load(long uid,long member_id){
        view.showLoading();
        repository.loadMemberInfo(uid, member_id, new NetCallback<MemberInfoEntity>() {
            @Override
            public void onSuccess(MemberInfoEntity memberInfoEntity) {
                // refresh runs before hideLoading, so the loader stays up while the views are
                // filled.
                view.refresh(memberInfoEntity);
                view.hideLoading();
            }

            @Override
            public void onServerFail(String msg) {
                view.hideLoading();
                view.showToast("请求失败"+msg);
            }

            @Override
            public void onNetFail(String msg) {
                view.hideLoading();
                view.showToast("请求失败"+msg);
            }
        });
    }
}
