/*
 * handleIntent reads the intent WeChat sends and calls back onReq or onResp; when it cannot, the
 * screen finishes at once. Each path ends in finish, so the screen is never left open. onNewIntent
 * repeats the same handling when a callback arrives at an instance already running.
 */
package com.zalrovia.renqingzb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.utils.SPUtils;

/**
 * WeChat returns here after a login or a share. A granted login leaves its code under
 * "key_wechat_code", which LoginActivity picks up in onResume; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.API_WECHAT_APPID);
        // False when the intent is not a WeChat callback this API can parse.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type check comes first so the cast only sees login responses; a cancelled or denied
        // login stores nothing, leaving any earlier value under the key as it was.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SPUtils.put(this, "key_wechat_code", ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
