/*
 * Code sending comes from SendCodePresenter. The two login methods pass straight through to the
 * repository with the caller's callback, so result handling stays with the caller.
 */
package com.telderex.baoguan.ui.activity.login;

import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.model.entity.WXInfoEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.presenter.SendCodePresenter;

public class LoginPresenter extends SendCodePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void loginWechat(WXInfoEntity info,DataRepository.DataCallback<UserEntity> callback){
        repository.loginWechat(info, callback);
    }

    public void loginPhone(String phone, String code, DataRepository.DataCallback<UserEntity> callback){
        repository.loginPhone(phone, code, callback);
    }
}
