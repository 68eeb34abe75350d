/*
 * Passes the three Application-level events to SDKHelper, each after the framework's own handling
 * and with the Application itself as context. attachBaseContext runs before onCreate, so the SDK
 * gets its first hook before any activity exists.
 */
package com.bradalix.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bradalix.sdk.SDKHelper;

/**
 * The host game's Application: the SDK's three Application hooks.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDKHelper.appAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKHelper.appOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.appOnConfigurationChanged(this, newConfig);
    }
}
