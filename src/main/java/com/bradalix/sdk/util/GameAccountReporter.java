/*
 * Reports a game role to the server: init keeps the application context, and each report copies
 * the role's fields into a map under the server's names and posts it to sdk/role through
 * AdReporter. init must run first, because report passes the stored context.
 */
package com.bradalix.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.commom.AdReporter;
import com.bradalix.sdk.framework.okhttp.callback.JsonCallback;

import java.util.HashMap;

/**
 * Sends each submitted role to /sdk/role; the answer is only logged.
 */
public class GameAccountReporter {
    private static final String TAG = "GameAccountReporter";
    /**
     * The application context is kept so that this static holds no activity.
     */
    private static Context context;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static void report(SDKGameAccountParam param) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_type", param.getRole_type());
        map.put("role_id", param.getRole_id());
        map.put("role_name", param.getRole_name());
        map.put("role_level", param.getRole_level());
        map.put("server_id", param.getServer_id());
        map.put("server_name", param.getServer_name());
        map.put("create_role_time", param.getCreate_role_time());
        map.put("money", param.getMoney());
        map.put("experience", param.getExperience());
        AdReporter.post(context, "sdk/role", map, new JsonCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                LOG.i(TAG, "角色上报成功");
            }

            // Overriding onError replaces Callback's default log line with this one.
            @Override
            public void onError(int code, String msg) {
                LOG.e(TAG, "角色上报失败：" + code + " " + msg);
            }
        });
    }
}
