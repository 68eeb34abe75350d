/*
 * Checks DEBUG before every message, then sends it to android.util.Log and to LogManager, which
 * writes nothing until its init has run.
 */
package com.bradalix.sdk.util;

import android.util.Log;

import com.bradalix.sdk.log.LogManager;

/**
 * The SDK's log: android.util.Log and the log file, only while DEBUG (set from the host's
 * SDK_DEBUG meta-data at start-up).
 */
public class LOG {
    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
            LogManager.getInstance().write("I", tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
            LogManager.getInstance().write("D", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf keeps a null message from reaching android.util.Log as null.
            Log.e(tag, String.valueOf(msg));
            LogManager.getInstance().write("E", tag, msg);
        }
    }
}
