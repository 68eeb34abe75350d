/* Stand-in for a pay channel's com.pay.realize.Initialization, which the SDK reaches by
   reflection: each method logs what it got under the tag "Initialization". */
package com.pay.realize;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.bradalix.pay.virtual.IInit;

import java.util.Arrays;

public class Initialization implements IInit {
    private static final String TAG = "Initialization";

    private static boolean log(String what) {
        Log.i(TAG, what);
        return true;
    }

    public static boolean onCreate(Application application) {
        return log("onCreate " + application.getPackageName());
    }

    public static boolean onConfigurationChanged(Application application, Configuration newConfig) {
        return log("onConfigurationChanged " + application.getPackageName() + " " + newConfig.orientation);
    }

    public static boolean attachBaseContext(Application application) {
        return log("attachBaseContext " + application.getClass().getSimpleName());
    }

    @Override
    public void initSDK() {
        log("initSDK");
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onRestart() {
        log("onRestart");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        log("onNewIntent " + intent.getAction());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged " + newConfig.orientation);
    }
}
