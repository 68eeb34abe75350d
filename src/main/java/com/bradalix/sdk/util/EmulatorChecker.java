/*
 * Guesses whether the app runs on an emulator by checking build fingerprint, brand, model and CPU
 * ABI strings, and below API 26 also whether any app can open the dialer. The first answer is
 * stored in a static Boolean and returned on every later call. getDeviceInfo returns the same
 * build fields as text for logging.
 */
package com.bradalix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;

public class EmulatorChecker {
    private static final String TAG = "EmulatorChecker";

    public static boolean isEmulator(Context context) {
        // Once set, the cache holds for the whole process. Later calls ignore their context and
        // any changes in the environment.
        if (emulatorCache != null) {
            return emulatorCache;
        }
        // 0. 判断版本是否小于API 26
        boolean canCallPhone = true;
        // 如果小于API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LOG.d(TAG, "Build.VERSION.SDK_INT --------> " + Build.VERSION.SDK_INT);
            // 1. 判断是否可以拨打电话
            // Intent.ACTION_DIAL  ->  打开系统拨号键盘
            Intent intent = new Intent();
            // Builds an ACTION_DIAL intent for a tel: URI. If resolveActivity finds no app to
            // handle it, the device counts as unable to call.
            intent.setData(Uri.parse("tel:" + "123456"));
            intent.setAction(Intent.ACTION_DIAL);
            canCallPhone = null != intent.resolveActivity(context.getPackageManager());
            LOG.d(TAG, "canCallPhone --------> " + canCallPhone);
        }
        // Build.FINGERPRINT
        boolean genericFingerprint = Build.FINGERPRINT.toLowerCase().startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.FINGERPRINT.toLowerCase().contains("vbox");
        // Build.BRAND
        boolean genericBrand = Build.BRAND.toLowerCase().startsWith("generic");
        // Build.MODEL
        boolean emulatorModel = Build.MODEL.toLowerCase().contains("emulator") || Build.MODEL.toLowerCase().contains("mumu");
        boolean virtualModel = Build.MODEL.toLowerCase().contains("virtual");

        // x86 检测仅在前面的判断都不成立时执行
        emulatorCache = genericFingerprint || genericBrand || emulatorModel || virtualModel || isX86Abi() || !canCallPhone;
        return emulatorCache;
    }

    /**
     * 判断 CPU 架构是否为 x86
     *
     * @return 是true  否false
     */
    private static boolean isX86Abi() {
        boolean primaryAbiIsX86 = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (null != supportedAbis && supportedAbis.length > 0) {
                // Only the first supported ABI is checked, and "contains" also matches "x86_64".
                // CPU_ABI must equal "x86" exactly.
                primaryAbiIsX86 = supportedAbis[0].contains("x86");
            }
        }
        boolean result = primaryAbiIsX86 || "x86".equals(Build.CPU_ABI);
        LOG.d(TAG, "isX86Abi --------> " + result);
        return result;
    }

    private static Boolean emulatorCache = null;

    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "\n");
        sb.append("Build.FINGERPRINT:" + Build.FINGERPRINT + "\n");
        sb.append("Build.BRAND:" + Build.BRAND + "\n");
        sb.append("Build.DEVICE:" + Build.DEVICE + "\n");
        sb.append("Build.MODEL:" + Build.MODEL + "\n");
        sb.append("Build.CPU_ABI:" + Build.CPU_ABI + "\n");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sb.append("Build.SUPPORTED_ABIS:" + Arrays.toString(Build.SUPPORTED_ABIS) + "\n");
        }
        return sb.toString();
    }

}
