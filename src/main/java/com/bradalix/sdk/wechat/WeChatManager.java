/*
 * Sends bind and share requests to WeChat through one helper. send builds the API with the app id
 * from the stored init info and gives up when WeChat is missing; otherwise it registers the app,
 * hands the response listener to SDKManager.setRespListener and sends the request. Each listener
 * hears one outcome: onError at once when nothing was sent, otherwise whatever WeChat answers.
 * Bind then forwards WeChat's auth code to sdk/wechat/bind and reports the server's verdict.
 */
package com.bradalix.sdk.wechat;

import android.app.Activity;

import com.bradalix.sdk.SDKManager;
import com.bradalix.sdk.bean.SDKShareParam;
import com.bradalix.sdk.commom.AdReporter;
import com.bradalix.sdk.framework.okhttp.callback.JsonCallback;
import com.bradalix.sdk.util.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * WeChat bind and share; WeChat answers through the host's WXEntryActivity and
 * SDKManager.onWechatResp.
 */
public class WeChatManager {
    private static WeChatManager instance;

    public static synchronized WeChatManager getInstance() {
        if (instance == null) {
            instance = new WeChatManager();
        }
        return instance;
    }

    public void bind(final BindListener listener) {
        // Captured once and reused as the Context for the later server post.
        final Activity activity = SDKManager.getInstance().getActivity();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        boolean sent = send(activity, req, new SDKManager.RespListener() {
            @Override
            public void onResp(BaseResp resp) {
                // The cast below needs an auth response, so a response of another type fails just
                // like an error code.
                if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
                    listener.onError();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // Only WeChat's auth code is sent; the server's answer decides success.
                map.put("code", ((SendAuth.Resp) resp).code);
                AdReporter.post(activity, "sdk/wechat/bind", map, new JsonCallback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // super.onError keeps the default log line before the listener hears of
                        // the failure.
                        super.onError(code, msg);
                        listener.onError();
                    }
                });
            }
        });
        // Not sent means WeChat is not installed; the listener hears onError at once, and no
        // response listener was registered.
        if (!sent) {
            listener.onError();
        }
    }

    public void share(SDKShareParam param, final ShareListener listener) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = param.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = param.getTitle();
        message.description = param.getDesc();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp makes each share's transaction tag distinct.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession targets a chat rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        boolean sent = send(SDKManager.getInstance().getActivity(), req, new SDKManager.RespListener() {
            @Override
            public void onResp(BaseResp resp) {
                // Any other code, cancel included, counts as failure.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
        if (!sent) {
            listener.onError();
        }
    }

    /**
     * False without WeChat on the device; else the request goes out and its answer to respListener.
     */
    private boolean send(Activity activity, BaseReq req, SDKManager.RespListener respListener) {
        String appId = PreferenceUtil.getInstance().getSDKInitInfo().getWx_app_id();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(appId);
        // Set before sendReq so that an answer never arrives with no listener in place.
        SDKManager.getInstance().setRespListener(respListener);
        api.sendReq(req);
        return true;
    }
}
