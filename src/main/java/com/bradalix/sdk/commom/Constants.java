/*
 * Keeps SDK-wide settings: the simulator flag sent with every request, the signing key, lookups of
 * the host and debug switch in the app's manifest meta-data, and a screen scale factor.
 */
package com.bradalix.sdk.commom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class Constants {
    /**
     * 是否模拟器：1 是，0 否，init 时写入
     */
    public static int IS_SIMULATOR = 0;
    /**
     * 签名密钥，与服务器约定
     */
    public static final String PRODUCT_KEY = "b7e1c2d94f3a4e5db0c8a6f21d9e7c35";
    private static final String DEFAULT_HOST = "https://sdk.example/";

    /**
     * A missing package and a manifest without meta-data both give an empty Bundle, so the getters
     * below fall back to their defaults instead of failing.
     */
    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * 服务器地址：meta-data SDK_HOST，以 / 结尾
     */
    public static String getHost(Context context) {
        return getMetaData(context).getString("SDK_HOST", DEFAULT_HOST);
    }

    /**
     * 调试模式：meta-data SDK_DEBUG
     */
    public static boolean getDebug(Context context) {
        return getMetaData(context).getBoolean("SDK_DEBUG", false);
    }

    public static float getPercentReflex(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales against a 720-pixel short side. A 1080 by 2340 screen gives 1080 / 720 = 1.5; a
        // 720-pixel short side gives 1.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 720f;
    }
}
