/*
 * Wraps one private SharedPreferences file as a lazily built singleton. getInstance(Context)
 * records the application context and the no-argument getInstance uses it, so the context variant
 * must run first or construction gets a null context. Strings default to "", and beans are stored
 * as JSON text.
 */
package com.bradalix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKInitInfo;

/**
 * The SDK's stored state: login, role, init info and device ids.
 */
public class PreferenceUtil {
    private static final String NAME = "bradalix_sdk";
    private static PreferenceUtil instance;
    /**
     * Replaced on every getInstance(Context) call, but an existing instance keeps the preferences
     * it already opened.
     */
    private static Context appContext;
    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        appContext = context.getApplicationContext();
        return getInstance();
    }

    /**
     * After destroy() a new instance is made from the kept application context.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil(appContext);
        }
        return instance;
    }

    /**
     * Clears only the singleton; stored values stay, and the next getInstance() reads them again.
     */
    public synchronized void destroy() {
        instance = null;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public String getToken() {
        return getString("TOKEN", "");
    }

    public void saveToken(String token) {
        saveString("TOKEN", token);
    }

    public String getUid() {
        return getString("UID", "");
    }

    public void saveUid(String uid) {
        saveString("UID", uid);
    }

    public SDKGameAccountParam getGameAccount() {
        // An empty stored value reads back as null, as after saveGameAccount(null).
        return GsonUtil.json2Bean(getString("GAME_ACCOUNT", ""), SDKGameAccountParam.class);
    }

    public void saveGameAccount(SDKGameAccountParam param) {
        // Saving null stores "", which the logout test reads back as null.
        saveString("GAME_ACCOUNT", param == null ? "" : GsonUtil.bean2Json(param));
    }

    public SDKInitInfo getSDKInitInfo() {
        return GsonUtil.json2Bean(getString("SDK_INIT_INFO", ""), SDKInitInfo.class);
    }

    public void saveSDKInitInfo(SDKInitInfo info) {
        saveString("SDK_INIT_INFO", GsonUtil.bean2Json(info));
    }

    public String getOAID() {
        return getString("OAID", "");
    }

    public void saveOAID(String oaid) {
        saveString("OAID", oaid);
    }

    public String getAAID() {
        return getString("AAID", "");
    }

    public void saveAAID(String aaid) {
        saveString("AAID", aaid);
    }
}
