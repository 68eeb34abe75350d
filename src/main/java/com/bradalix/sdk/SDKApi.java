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

    void onResume2();

    void onRestart2();

    void onPause2();

    void onStop();

    void onDestroy();

    void onNewIntent2(Intent intent);

    void onActivityResult2(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);
}
