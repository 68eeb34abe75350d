/*
 * Drives one request's lifecycle: onStart may show a dialog, then on the main looper onFinish
 * dismisses it and parse, supplied by subclasses, routes the body to onResponse or onError. The
 * loading field links the UI-thread post in onStart with onFinish.
 */
package com.bradalix.sdk.framework.okhttp.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bradalix.sdk.SDKManager;
import com.bradalix.sdk.util.LOG;

/**
 * A request's answer, on the main looper. While the request runs a loading dialog shows on the
 * SDK's live activity, unless needShowLoading() says no.
 */
public abstract class Callback<T> {
    private ProgressDialog loading;

    protected boolean needShowLoading() {
        return true;
    }

    public abstract void onResponse(T response);

    public void onError(int code, String msg) {
        LOG.e("Callback", "onError(" + code + "): " + msg);
    }

    /**
     * Turns the body into onResponse or onError.
     */
    public abstract void parse(String body);

    public void onStart() {
        final Activity activity = SDKManager.getInstance().getActivity();
        // A ProgressDialog needs a live window, so with no activity or a finishing one no dialog
        // is made and onFinish does nothing.
        if (!needShowLoading() || activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = new ProgressDialog(activity);
                loading.setMessage("加载中...");
                // Only onFinish can close it while the request runs.
                loading.setCancelable(false);
                loading.show();
            }
        });
    }

    public void onFinish() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
