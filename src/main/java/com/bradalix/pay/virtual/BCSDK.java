/*
 * Relays each activity lifecycle call, by reflection, to the static method with the same name and
 * parameter types on com.pay.realize.Initialization. Every public method goes through call, which
 * logs the method name, looks the class up again on each call and invokes the method with a null
 * receiver. A missing class or method, or an exception thrown inside the target, is caught and
 * logged as an error rather than passed back to the caller.
 */
package com.bradalix.pay.virtual;

import android.content.Intent;
import android.content.res.Configuration;

import com.bradalix.pay.virtual.utils.LOG;

/**
 * Hands the game's lifecycle to the pay channel: the static method of the same name on
 * com.pay.realize.Initialization. Without the channel it only logs.
 */
public class BCSDK {
    private static final String TAG = "BCSDK";
    private static BCSDK instance;

    /**
     * Lazily created singleton. It is synchronized so two threads cannot both see null and each
     * build an instance.
     */
    public static synchronized BCSDK getInstance() {
        if (instance == null) {
            instance = new BCSDK();
        }
        return instance;
    }

    private void call(String name, Class<?>[] types, Object... args) {
        LOG.i(TAG, name + "()");
        try {
            Class<?> clazz = Class.forName("com.pay.realize.Initialization");
            // The types array must match the target's declared parameter types exactly, primitives
            // such as int.class included, or getMethod fails. invoke with a null receiver also
            // requires the target to be static.
            clazz.getMethod(name, types).invoke(null, args);
        } catch (Exception e) {
            LOG.e(TAG, name + ": " + e);
        }
    }

    public void onStart() {
        call("onStart", new Class<?>[0]);
    }

    public void onResume() {
        call("onResume", new Class<?>[0]);
    }

    public void onRestart() {
        call("onRestart", new Class<?>[0]);
    }

    public void onPause() {
        call("onPause", new Class<?>[0]);
    }

    public void onStop() {
        call("onStop", new Class<?>[0]);
    }

    public void onDestroy() {
        call("onDestroy", new Class<?>[0]);
    }

    public void onNewIntent(Intent intent) {
        call("onNewIntent", new Class<?>[]{Intent.class}, intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        call("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class},
                requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        call("onConfigurationChanged", new Class<?>[]{Configuration.class}, newConfig);
    }
}
