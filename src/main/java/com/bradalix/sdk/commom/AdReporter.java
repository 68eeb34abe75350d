/*
 * Sends every SDK request through post. post merges the caller's params with device, version and
 * time fields and the saved token if there is one, adds a sign computed over all of them, and
 * posts to the configured host plus the path. The other methods build a small param map, usually
 * just an event name. Activation answers are only logged, while role reports and chat openings end
 * in SDKManager's success or failure calls. Chat and the role report read the init info, token and
 * role saved in PreferenceUtil rather than taking them as arguments.
 */
package com.bradalix.sdk.commom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bradalix.sdk.BuildConfig;
import com.bradalix.sdk.SDKHelper;
import com.bradalix.sdk.SDKManager;
import com.bradalix.sdk.android.activity.WebViewActivity;
import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKInitInfo;
import com.bradalix.sdk.framework.okhttp.OkHttpUtils;
import com.bradalix.sdk.framework.okhttp.callback.Callback;
import com.bradalix.sdk.framework.okhttp.callback.JsonCallback;
import com.bradalix.sdk.framework.okhttp.callback.StringCallback;
import com.bradalix.sdk.util.AppUtil;
import com.bradalix.sdk.util.LOG;
import com.bradalix.sdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's requests to its server: init info, events, and the pages that need the init info.
 */
public class AdReporter {
    private static final String TAG = "AdReporter";

    /**
     * Posts to the SDK server with the common params and their sign.
     */
    public static void post(Context context, String path, Map<String, Object> params, Callback<?> callback) {
        // The caller's params are copied into a new map, so the fields added below never change
        // the caller's map.
        HashMap<String, Object> all = new HashMap<>(params);
        all.put("device_id", AppUtil.getStoredDeviceId(context));
        all.put("oaid", SDKHelper.getOaid());
        all.put("model", AppUtil.getDeviceModel());
        all.put("os_version", AppUtil.getOsVersion());
        all.put("sdk_version", BuildConfig.VERSION_NAME);
        all.put("is_simulator", Constants.IS_SIMULATOR);
        all.put("time", AppUtil.getCurrentTimestamp());
        // When no token is saved, the key is left out rather than sent empty.
        String token = PreferenceUtil.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            all.put("token", token);
        }
        // Nulls, whether from the caller or from the fields above, become empty strings before
        // signing, so the sign covers exactly the values that are posted.
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        // The sign is added last, so it is not part of the map it is computed from.
        all.put("sign", AppUtil.signParams(all));
        // getHost ends with a slash, so paths are written without a leading one: host plus
        // sdk/init.
        OkHttpUtils.post(Constants.getHost(context) + path, all, callback);
    }

    public static void requestInitInfo(JsonCallback<SDKInitInfo> callback) {
        // No context is passed in, so the activity comes from SDKManager.getActivity.
        post(SDKManager.getInstance().getActivity(), "sdk/init", new HashMap<String, Object>(), callback);
    }

    public static void onInitSuccess(Activity activity) {
        // needShowLoading is overridden to false, and the answer is only logged. The init flow is
        // never told whether activation was recorded.
        report(activity, event("activate"), new StringCallback() {
            @Override
            protected boolean needShowLoading() {
                return false;
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG, "activate:" + response);
            }
        });
    }

    /**
     * Role types 2 and 3 of the stored account become the events create_role and level_up.
     */
    public static void reportRole(Activity activity) {
        SDKGameAccountParam account = PreferenceUtil.getInstance().getGameAccount();
        // Only role_type 2 maps to create_role; every other value, 3 for example, is sent as
        // level_up. The stored role's fields are read without a null check.
        HashMap<String, Object> map = event(account.getRole_type() == 2 ? "create_role" : "level_up");
        map.put("role_id", account.getRole_id());
        map.put("role_name", account.getRole_name());
        map.put("role_level", account.getRole_level());
        map.put("server_id", account.getServer_id());
        // The server's answer decides the game's callback. Success calls onGameAccountSuccess; an
        // error passes its code and message to notifyGameAccountFailed.
        report(activity, map, new JsonCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                SDKManager.getInstance().onGameAccountSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                SDKManager.getInstance().notifyGameAccountFailed(code, msg);
            }
        });
    }

    public static void openChat(Activity activity, String roleId) {
        SDKInitInfo info = PreferenceUtil.getInstance().getSDKInitInfo();
        // Missing init info or an empty chat url fails at once with code 1 and opens nothing.
        if (info == null || TextUtils.isEmpty(info.getChat_url())) {
            SDKManager.getInstance().notifyChatFailed(1, "客服地址未配置！");
            return;
        }
        // The role id and token are both URL-encoded into the query. With role id 7, the url is
        // chat_url plus ?role_id=7&token= and the encoded token.
        String url = info.getChat_url() + "?role_id=" + AppUtil.urlEncode(roleId)
                + "&token=" + AppUtil.urlEncode(PreferenceUtil.getInstance().getToken());
        WebViewActivity.start(activity, "客服", url);
        // Success is reported as soon as the page is started, not when it finishes loading.
        SDKManager.getInstance().onChatSuccess();
    }

    public static void report(Context context, HashMap<String, Object> map, Callback<?> callback) {
        // All events share one path; the event field inside the params tells them apart.
        post(context, "sdk/ad/report", map, callback);
    }

    private static HashMap<String, Object> event(String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", name);
        return map;
    }
}
