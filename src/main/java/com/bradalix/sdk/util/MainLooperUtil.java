/*
 * Runs a callback on Android's main thread: directly when the caller is already there, otherwise
 * posted through the Activity's runOnUiThread.
 */
package com.bradalix.sdk.util;

import android.app.Activity;
import android.os.Looper;

public class MainLooperUtil {
    private static final String TAG = "MainLooper";

    public interface MainLooperListener{
        void run();
    }

    public static void onRun(Activity activity,final MainLooperListener callback) {
        // A thread with no Looper gets null here, which also differs from the main Looper and
        // takes the posting branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG,"未在主线程调用");
            // Off the main thread, a null or finishing activity means the callback is silently
            // dropped.
            if (activity  == null || activity.isFinishing()){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        }else {
            LOG.d(TAG,"主线程调用");
            if (callback != null){
                callback.run();
            }
        }
    }
}
