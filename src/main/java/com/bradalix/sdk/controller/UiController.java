/*
 * Builds the SDK's UI in code on the activity that SDKManager holds. This covers a login dialog
 * that posts the account and hashed password and stores the returned uid and token, an exit
 * confirmation, a float button that opens the user center, and that page itself. Outcomes reach
 * the game only through SDKManager's callback, and every callback call is skipped when none is
 * registered. The float button is created once and afterwards only shown or hidden, so it stays
 * attached to the first activity it was added to.
 */
package com.bradalix.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalix.sdk.SDKCallBack;
import com.bradalix.sdk.SDKManager;
import com.bradalix.sdk.android.activity.WebViewActivity;
import com.bradalix.sdk.commom.AdReporter;
import com.bradalix.sdk.framework.okhttp.callback.JsonCallback;
import com.bradalix.sdk.util.AppConfig;
import com.bradalix.sdk.util.AppUtil;
import com.bradalix.sdk.util.PreferenceUtil;
import com.bradalix.sdk.util.ToastUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * The SDK's screens on the game's activity: login and exit dialogs, float button, user center.
 */
public class UiController {
    private TextView floatView;

    /**
     * Both static notifiers look the callback up at call time, so any code can use them without a
     * UiController instance.
     */
    public static void notifyShowFailed(int code, String message) {
        SDKCallBack callBack = SDKManager.getInstance().getCallBack();
        if (callBack != null) {
            callBack.showFailed(code, message);
        }
    }

    public static void notifyHideFailed(int code, String message) {
        SDKCallBack callBack = SDKManager.getInstance().getCallBack();
        if (callBack != null) {
            callBack.hideFailed(code, message);
        }
    }

    public void showLogin() {
        final Activity activity = SDKManager.getInstance().getActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(activity);
        account.setHint("账号");
        layout.addView(account);
        final EditText password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        // Not cancelable, so back presses and outside taps leave it open. The user leaves only by
        // logging in or by pressing Cancel, which reports loginFailed with code 1.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("账号登录")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("登录", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SDKCallBack callBack = SDKManager.getInstance().getCallBack();
                        if (callBack != null) {
                            callBack.loginFailed(1, "取消登录");
                        }
                    }
                })
                .create();
        dialog.show();
        // Set after show, so a refused login keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so a password made only of spaces counts as empty and nothing
                // is sent. Spaces around a real password are not part of its hash.
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(activity, "账号和密码不能为空");
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("account", name);
                // The password is sent as AppUtil.md5 of the trimmed text, not as typed.
                map.put("password", AppUtil.md5(pwd));
                AdReporter.post(activity, "sdk/login", map, new JsonCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        String uid = response.get("uid").getAsString();
                        String token = response.get("token").getAsString();
                        // The uid and token are saved before the game hears of success, so
                        // AdReporter.post already adds the token to the game's next request.
                        PreferenceUtil.getInstance().saveUid(uid);
                        PreferenceUtil.getInstance().saveToken(token);
                        // The dialog closes only on success. On error the server's message is
                        // shown as a toast and the fields stay filled for another try.
                        dialog.dismiss();
                        SDKCallBack callBack = SDKManager.getInstance().getCallBack();
                        if (callBack != null) {
                            callBack.loginSuccess(uid, token);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(activity, msg);
                    }
                });
            }
        });
    }

    public void showFloat() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (floatView == null) {
            // 120 units scaled by AppConfig.percentReflex; with a factor of 1.5 the button is 180
            // pixels square.
            int size = (int) (120 * AppConfig.percentReflex);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.parseColor("#1E6FD9"));
            floatView = new TextView(activity);
            floatView.setText("SDK");
            floatView.setTextColor(Color.WHITE);
            floatView.setGravity(Gravity.CENTER);
            floatView.setBackground(background);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDKManager.getInstance().showUserCenter();
                }
            });
            // addContentView layers the button over the activity's existing content, at the start
            // edge and vertically centred.
            activity.addContentView(floatView,
                    new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // This runs on every call, so repeated calls keep the same single view visible.
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloat() {
        if (floatView != null) {
            // Before any showFloat there is no view, so hiding does nothing and no hideFailed is
            // sent.
            floatView.setVisibility(View.GONE);
        }
    }

    public void showUserCenter() {
        // Reads the saved init info and token and URL-encodes the token into the query:
        // user_center_url plus ?token= and the encoded token.
        String url = PreferenceUtil.getInstance().getSDKInitInfo().getUser_center_url()
                + "?token=" + AppUtil.urlEncode(PreferenceUtil.getInstance().getToken());
        WebViewActivity.start(SDKManager.getInstance().getActivity(), "用户中心", url);
    }

    public void exit() {
        // Only the exit button reports exitSuccess. Cancel closes the dialog with no callback, so
        // the game keeps running.
        new AlertDialog.Builder(SDKManager.getInstance().getActivity())
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SDKCallBack callBack = SDKManager.getInstance().getCallBack();
                        if (callBack != null) {
                            callBack.exitSuccess();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
