package com.bradalix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;

public class EmulatorChecker {

    public static boolean isEmulator(Context context) {
        if (emulatorCache != null) {
            return emulatorCache;
        }
        // 0. 判断版本是否小于API 26
        boolean sdkCheck = true;
        int sdkVersion = Build.VERSION.SDK_INT;
        // 如果小于API 26
        if (sdkVersion < 26) {
            LOG.d("TAG22", "Build.VERSION.SDK_INT --------> " + sdkVersion);
            // 1. 判断是否可以拨打电话
            // Intent.ACTION_DIAL  ->  打开系统拨号键盘
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:" + "123456"));
            intent.setAction(Intent.ACTION_DIAL);
            if (null != intent.resolveActivity(context.getPackageManager())) {
                sdkCheck = true;
            } else {
                sdkCheck = false;
            }
            LOG.d("TAG22", "canCallPhone --------> " + sdkCheck);
        }
        // Build.FINGERPRINT
        boolean check1 = Build.FINGERPRINT.toLowerCase().startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.FINGERPRINT.toLowerCase().contains("vbox");
        // Build.BRAND
        boolean check2 = Build.BRAND.toLowerCase().startsWith("generic");
        // Build.MODEL
        boolean check3 = Build.MODEL.toLowerCase().contains("emulator") || Build.MODEL.toLowerCase().contains("mumu");
        boolean check4 = Build.MODEL.toLowerCase().contains("virtual");

        // x86 检测仅在前面的判断都不成立时执行
        emulatorCache = check1 || check2 || check3 || check4 || isX86Abi() || !sdkCheck;
        return emulatorCache;
    }

    /**
     * 判断 CPU 架构是否为 x86
     *
     * @return 是true  否false
     */
    private static boolean isX86Abi() {
        boolean flag = false;
        String supportedAbis[] = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 21) {
            supportedAbis = Build.SUPPORTED_ABIS;
            if (null != supportedAbis && supportedAbis.length > 0) {
                String abi = supportedAbis[0];
                flag = abi.contains("x86");
            }
        }
        boolean result = flag || "x86".equals(Build.CPU_ABI);
        LOG.d("TAG22", "flag --------> " + result);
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
        if (Build.VERSION.SDK_INT >= 21) {
            sb.append("Build.SUPPORTED_ABIS:" + Arrays.toString(Build.SUPPORTED_ABIS) + "\n");
        }
        return sb.toString();
    }

}
