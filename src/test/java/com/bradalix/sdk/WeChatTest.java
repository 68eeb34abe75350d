/*
 * Checks WeChat bind and share through SDKHelper and the answers fed back through
 * SDKManager.onWechatResp. A package entry for WeChat is installed so the SDK will send its
 * request, and the sent intent is read from the application's started activities. Listener appends
 * each callback to heard, so every assertion compares the whole callback history of the test, not
 * only the latest callback.
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bradalix.sdk.bean.SDKShareParam;
import com.bradalix.sdk.wechat.BindListener;
import com.bradalix.sdk.wechat.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class WeChatTest extends GameTestBase {
    /**
     * JUnit creates a new test instance per test method, so heard starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * An inner class, not static, so it can append to the enclosing test's heard list.
     */
    private class Listener implements BindListener, ShareListener {
        @Override
        public void onSuccess() {
            heard.add("onSuccess");
        }

        @Override
        public void onError() {
            heard.add("onError");
        }
    }

    /** Stands in for the WeChat app on the device. */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Without this entry, bind fails at once with onError and sends nothing.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private static Intent sentToWeChat() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one request;
        // the request must target the WeChat package.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent;
    }

    /**
     * Sets the code on the given object and returns it, so a response can be built inline.
     */
    private static BaseResp answer(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void bindSendsAuthAndReportsCode() {
        startLoggedIn();
        installWeChat();
        SDKHelper.wechatBind(new Listener());
        // A bind request asks WeChat for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", sentToWeChat().getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        SDKManager.getInstance().onWechatResp(answer(resp, BaseResp.ErrCode.ERR_OK));
        waitFor(() -> !heard.isEmpty());
        assertEquals("[onSuccess]", heard.toString());
        assertTrue(server.received.contains("/sdk/wechat/bind"));
        // The listener is dropped after its first answer, so the repeated answer adds nothing.
        SDKManager.getInstance().onWechatResp(answer(resp, BaseResp.ErrCode.ERR_OK));
        assertEquals("a second answer reaches no listener", "[onSuccess]", heard.toString());
    }

    @Test
    public void bindRefusals() {
        // With no server init fails, so bind is refused at once and a later answer finds no
        // listener.
        server.stop();
        startGame();
        SDKHelper.wechatBind(new Listener());
        assertEquals("[onError]", heard.toString());
        SDKManager.getInstance().onWechatResp(answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK));
        assertEquals("[onError]", heard.toString());
    }

    @Test
    public void bindWithoutWeChatOrWithErrorAnswerFails() {
        startLoggedIn();
        SDKHelper.wechatBind(new Listener());
        assertEquals("[onError]", heard.toString());
        installWeChat();
        SDKHelper.wechatBind(new Listener());
        // A denied answer gives onError and the bind endpoint is never called.
        SDKManager.getInstance().onWechatResp(answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("[onError, onError]", heard.toString());
        assertTrue(!server.received.contains("/sdk/wechat/bind"));
    }

    @Test
    public void shareSendsWebpage() {
        startLoggedIn();
        installWeChat();
        SDKShareParam share = new SDKShareParam();
        share.setTitle("来玩");
        share.setDesc("一起冒险");
        share.setUrl("http://127.0.0.1:18080/share");
        SDKHelper.wechatShare(share, new Listener());
        Intent sent = sentToWeChat();
        assertEquals("来玩", sent.getStringExtra("_wxobject_title"));
        assertEquals("一起冒险", sent.getStringExtra("_wxobject_description"));
        assertEquals("http://127.0.0.1:18080/share", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        SDKManager.getInstance().onWechatResp(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
        assertEquals("[onSuccess]", heard.toString());
        SDKHelper.wechatShare(share, new Listener());
        // Each share registers its own listener; a cancelled share answers onError.
        SDKManager.getInstance().onWechatResp(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("[onSuccess, onError]", heard.toString());
    }
}
