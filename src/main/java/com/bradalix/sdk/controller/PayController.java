/*
 * Posts an order built from the pay params and the role, keeps the order_id from the answer, and
 * opens its pay_url in WebViewActivity. On the next resume, onResume asks the server once for that
 * order's status and reports paySuccess with the order id or payFailed. Errors from either request
 * go to payFailed with the server's code. The pending order lives in one field, so a second pay
 * before a resume replaces the first.
 */
package com.bradalix.sdk.controller;

import android.app.Activity;

import com.bradalix.sdk.SDKCallBack;
import com.bradalix.sdk.SDKManager;
import com.bradalix.sdk.android.activity.WebViewActivity;
import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKPayParam;
import com.bradalix.sdk.commom.AdReporter;
import com.bradalix.sdk.framework.okhttp.callback.JsonCallback;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Places an order, opens its cashier page, and asks for its state when the game resumes.
 */
public class PayController {
    private String orderId;

    /**
     * Does nothing when no callback is registered.
     */
    public static void notifyPayFailed(int code, String message) {
        SDKCallBack callBack = SDKManager.getInstance().getCallBack();
        if (callBack != null) {
            callBack.payFailed(code, message);
        }
    }

    public void pay(SDKPayParam param, SDKGameAccountParam gameAccount) {
        final Activity activity = SDKManager.getInstance().getActivity();
        HashMap<String, Object> map = new HashMap<>();
        map.put("cp_order_id", param.getCp_order_id());
        map.put("amount", param.getAmount());
        map.put("goods_id", param.getGoods_id());
        map.put("goods_desc", param.getGoods_desc());
        map.put("role_id", gameAccount.getRole_id());
        map.put("server_id", gameAccount.getServer_id());
        AdReporter.post(activity, "sdk/order", map, new JsonCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Kept so the next onResume, when the game comes back from the pay page, can query
                // this order.
                orderId = response.get("order_id").getAsString();
                WebViewActivity.start(activity, "支付", response.get("pay_url").getAsString());
            }

            @Override
            public void onError(int code, String msg) {
                notifyPayFailed(code, msg);
            }
        });
    }

    /**
     * A kept order is asked for once, then forgotten.
     */
    public void onResume() {
        if (orderId == null) {
            return;
        }
        // The field is cleared before the request is sent, so a later resume, even while this
        // query is still running, does not query the same order again.
        final String id = orderId;
        orderId = null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", id);
        AdReporter.post(SDKManager.getInstance().getActivity(), "sdk/order/query", map, new JsonCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                SDKCallBack callBack = SDKManager.getInstance().getCallBack();
                // Any status other than 1 counts as unpaid and is reported with code 1. Status 1
                // reports success with the SDK's order id, not the game's cp_order_id.
                if (response.get("status").getAsInt() != 1) {
                    notifyPayFailed(1, "支付未完成");
                } else if (callBack != null) {
                    callBack.paySuccess(id);
                }
            }

            @Override
            public void onError(int code, String msg) {
                notifyPayFailed(code, msg);
            }
        });
    }
}
