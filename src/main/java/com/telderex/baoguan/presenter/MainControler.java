/*
 * Refreshes the signed-in user's membership status and the friend red-point flag from the server,
 * each only when BaoGuanApplication has a current user. Both requests run asynchronously through
 * HttpUtil's service. On success they update shared application state (the stored user via SPUtil,
 * or the static isShowRedPointFriend flag) and then broadcast an event through NotifyUtil. The two
 * methods are independent and can be called in any order.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.entity.RedPointEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.net.entity.UserInfoEntity;
import com.telderex.baoguan.util.SPUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

public class MainControler {

    public MainControler(){
    }


    public void updateInfo() {
        final UserEntity currentUser = BaoGuanApplication.getCurrentUser();
        if (currentUser!=null){
            HttpUtil.getService().getUserInfo(currentUser.getUid()).enqueue(new SimpleNetCallback<UserInfoEntity>() {
                @Override
                public void onSuccess(UserInfoEntity data) {
                    // The same UserEntity instance is changed here, so its new vip flag and expire
                    // date are saved with SPUtil before BecomeSuccessEvent is sent.
                    currentUser.setVip(data.getIs_vip());
                    currentUser.setExpire_date(data.getExpire_date());
                    SPUtil.putUser(currentUser);
                    NotifyUtil.getInstance().notify(new Event.BecomeSuccessEvent());
                }

                // A network failure leaves the user unchanged and sends no event.
                @Override
                public void onNetFail(String msg) {
                }
            });
        }
    }

    public void getRedPoint(){
        final UserEntity currentUser = BaoGuanApplication.getCurrentUser();
        if (currentUser!=null) {
            HttpUtil.getService().getRedPoint(currentUser.getUid()).enqueue(new SimpleNetCallback<RedPointEntity>() {
                @Override
                public void onSuccess(RedPointEntity data) {
                    // The static flag is always set before the event is sent, so a listener that
                    // reads BaoGuanApplication.isShowRedPointFriend gets the new value.
                    if (data.isShowFriendPoint()){
                        BaoGuanApplication.isShowRedPointFriend=true;
                        NotifyUtil.getInstance().notify(new Event.RedPointEvent(true));
                    }else {
                        BaoGuanApplication.isShowRedPointFriend=false;
                        NotifyUtil.getInstance().notify(new Event.RedPointEvent(false));
                    }
                }

                @Override
                public void onNetFail(String msg) {

                }
            });
        }
    }



}
