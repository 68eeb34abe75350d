/*
 * A global scale applied to view sizes, 1 until assigned; at 1.5, 120 px becomes 180.
 */
package com.bradalix.sdk.util;

public class AppConfig {
    /**
     * 分辨率适配比例：屏幕短边 / 720
     */
    public static float percentReflex = 1f;
}
