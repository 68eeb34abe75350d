/*
 * Starts the SDK from onCreate with one callback object that logs every answer at info level. That
 * callback asks for login as soon as init succeeds and finishes the activity when the SDK confirms
 * exit. Every other lifecycle, result, permission and configuration call is passed to SDKHelper
 * after the framework's own handling, except onDestroy, where the SDK goes first. The callback is
 * the only path by which the SDK reaches this screen, so each of its methods runs whenever the
 * matching answer arrives.
 */
package com.bradalix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bradalix.sdk.SDKCallBack;
import com.bradalix.sdk.SDKHelper;

/**
 * The host game's screen: starts the SDK, logs in once it is ready, logs every answer under the
 * tag "GameActivity", and forwards each lifecycle call.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and this callback are handed over together. Every later answer arrives
        // through the methods below, including answers to pay, role and chat requests made
        // elsewhere.
        SDKHelper.init(this, new SDKCallBack() {
            @Override
            public void initSuccess() {
                Log.i(TAG, "initSuccess");
                // Login is chained here rather than called in onCreate, so it starts only after
                // init has reported success; after initFailed nothing more is attempted.
                SDKHelper.login();
            }

            @Override
            public void initFailed(int code, String msg) {
                Log.i(TAG, "initFailed " + code + " " + msg);
            }

            @Override
            public void loginSuccess(String uid, String token) {
                // The uid and token are only logged; this screen keeps no copy of them.
                Log.i(TAG, "loginSuccess " + uid + " " + token);
            }

            @Override
            public void loginFailed(int code, String msg) {
                Log.i(TAG, "loginFailed " + code + " " + msg);
            }

            @Override
            public void logoutSuccess() {
                Log.i(TAG, "logoutSuccess");
            }

            @Override
            public void paySuccess(String orderId) {
                Log.i(TAG, "paySuccess " + orderId);
            }

            @Override
            public void payFailed(int code, String msg) {
                Log.i(TAG, "payFailed " + code + " " + msg);
            }

            @Override
            public void gameAccountSuccess() {
                Log.i(TAG, "gameAccountSuccess");
            }

            @Override
            public void gameAccountFailed(int code, String msg) {
                Log.i(TAG, "gameAccountFailed " + code + " " + msg);
            }

            @Override
            public void chatSuccess() {
                Log.i(TAG, "chatSuccess");
            }

            @Override
            public void chatFailed(int code, String msg) {
                Log.i(TAG, "chatFailed " + code + " " + msg);
            }

            // The callback has no success counterpart for show and hide, so only failures of the
            // float button calls reach this screen.
            @Override
            public void showFailed(int code, String msg) {
                Log.i(TAG, "showFailed " + code + " " + msg);
            }

            @Override
            public void hideFailed(int code, String msg) {
                Log.i(TAG, "hideFailed " + code + " " + msg);
            }

            @Override
            public void exitSuccess() {
                Log.i(TAG, "exitSuccess");
                // Finishing here makes a confirmed exit close the activity. If the user cancels
                // the exit dialog, no callback fires and the activity stays.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each hook calls super first and then the SDKHelper method of the same name, with the
        // arguments unchanged.
        SDKHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other hooks, the SDK is told before super.onDestroy, so it runs before the
        // framework's own teardown.
        SDKHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.onConfigurationChanged(newConfig);
    }
}
