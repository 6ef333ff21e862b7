/*
 * Hands each intent it receives, at creation or when reused through onNewIntent, to the API held
 * by ThirdPartApi, which calls back onReq or onResp. An intent the API does not handle closes the
 * screen at once. Requests are not acted on, and every path through onResp ends in finish().
 */
package com.telderex.baoguan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telderex.baoguan.thirdpart.ThirdPartApi;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：登录授权得到的 code 以 LoginEvent 交给 LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是微信发来的回调则直接关闭
        if (!ThirdPartApi.getInstance().getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the latest intent when this instance is reused.
        setIntent(intent);
        if (!ThirdPartApi.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Auth responses are logins; any other response is read as a share result. A cancel shows
        // a toast for a login but nothing for a share.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only a successful login passes its code on, as an event through NotifyUtil.
                NotifyUtil.getInstance().notify(new Event.LoginEvent(((SendAuth.Resp) resp).code));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "取消登录", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
