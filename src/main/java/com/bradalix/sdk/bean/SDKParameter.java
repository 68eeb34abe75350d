/*
 * Pairs an activity with its callback in one immutable object. Both fields are final and set only
 * by the constructor, which stores them as given, null included.
 */
package com.bradalix.sdk.bean;

import android.app.Activity;

import com.bradalix.sdk.SDKCallBack;

/**
 * The activity and callback of the latest init call.
 */
public class SDKParameter {
    private final Activity activity;
    private final SDKCallBack sdkCallBack;

    public SDKParameter(Activity activity, SDKCallBack sdkCallBack) {
        this.activity = activity;
        this.sdkCallBack = sdkCallBack;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKCallBack getSdkCallBack() {
        return sdkCallBack;
    }
}
