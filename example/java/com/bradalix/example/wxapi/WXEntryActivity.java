/*
 * Receives WeChat's callback intent and hands it to a WeChat API built with the app id saved from
 * the SDK's init info, then closes at once. handleIntent calls back into onResp on this object,
 * which forwards the response to SDKManager. Requests coming from WeChat are ignored.
 */
package com.bradalix.example.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bradalix.sdk.SDKManager;
import com.bradalix.sdk.util.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers the host game; the answer goes to the SDK.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = PreferenceUtil.getInstance(this).getSDKInitInfo().getWx_app_id();
        WXAPIFactory.createWXAPI(this, appId, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SDKManager.getInstance().onWechatResp(resp);
    }
}
