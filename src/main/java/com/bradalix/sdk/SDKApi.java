/*
 * Declares the SDK's public operations: init with an activity and callback; the account, pay,
 * role, chat, WeChat and UI actions; and one method per activity lifecycle or result hook. Every
 * method returns void. Outcomes come back through the SDKCallBack given to init, or through the
 * listener passed to bindWeChat or share.
 */
package com.bradalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKPayParam;
import com.bradalix.sdk.bean.SDKShareParam;
import com.bradalix.sdk.wechat.BindListener;
import com.bradalix.sdk.wechat.ShareListener;

/**
 * What SDKHelper forwards to; SDKManager implements it.
 */
public interface SDKApi {

    void init(Activity activity, SDKCallBack callBack);

    void login();

    void logout();

    void quickLogout();

    void pay(SDKPayParam param);

    void submitGameAccount(SDKGameAccountParam param);

    void openChat(String roleId);

    void bindWeChat(BindListener listener);

    void share(SDKShareParam param, ShareListener listener);

    void showFloat();

    void hideFloat();

    void showUserCenter();

    void exit();

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);
}
