/*
 * Thin wrappers that pass a tag and message to Android's Log at error and info level.
 */
package com.bradalix.pay.virtual.utils;

import android.util.Log;

/**
 * The pay layer's log.
 */
public class LOG {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
