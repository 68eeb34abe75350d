/*
 * Queries the device's OAID and AAID through MdidSdkHelper and hands both to the one OAIDCallback
 * given at construction. The constructor loads the native library and checks the SDK version; it
 * logs failures of either and does not abort. getDeviceIds tries certificate setup until it
 * succeeds on this instance, starts the SDK with this object as its listener, and inspects the
 * returned code. For the five codes whose message says the SDK will not call back, it calls
 * onSupport itself with a new IdSupplierImpl so the callback still runs. Every path to the
 * callback goes through onSupport, whether the SDK calls it or getDeviceIds does.
 */
package com.bradalix.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

/**
 * 在这里直接主动获取device ids
 * Queries OAID and AAID through the MSA SDK and passes them to OAIDCallback.
 */
public class OAIDHelper implements IIdentifierListener {
    private static final String TAG = "OAIDHelper";
    private final OAIDCallback listener;
    private static final int EXPECTED_SDK_VERSION = 20211214;
    /**
     * Set only from InitCert's result, so a failed certificate init is tried again on the next
     * getDeviceIds call on this instance; InitSdk still runs when it stays false.
     */
    private boolean certInitialized = false;
    /**
     * Passed straight to InitSdk as its debug flag; public so a caller can change it before
     * calling getDeviceIds.
     */
    public boolean debug = true;

    public interface OAIDCallback {
        void onIds(String oaid, String aaid);
    }

    public OAIDHelper(OAIDCallback listener) {
        this.listener = listener;
        // 加载 OAID SDK 的 so 库
        try {
            // A library that can't be loaded is logged, not fatal; so is a version mismatch below.
            System.loadLibrary("msaoaidsec");
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        if (MdidSdkHelper.SDK_VERSION_CODE != EXPECTED_SDK_VERSION) {
            Log.e(TAG, "SDK version not match.");
        }
    }

    /**
     * @param cxt 上下文
     */

    public void getDeviceIds(Context cxt){
//      调用sdk前必须先初始化证书，只需执行一次即可
        if(!certInitialized) {
            certInitialized = MdidSdkHelper.InitCert(cxt,"");
            if(!certInitialized){
                Log.e(TAG, "getDeviceIds: cert init failed");
            }
        }

//      sdk初始化并调用
        int errCode = MdidSdkHelper.InitSdk(cxt, debug, this);

        IdSupplier supplier = new IdSupplierImpl(); //防止初始化返回异常时onSupport永远不会回调时导致相应的处理不能执行


        // Stays empty for the two codes whose log says the SDK will call back and for any unknown
        // code, so only the five listed codes lead to the direct onSupport call below.
        String msg = "";

        if (errCode == 1008616) {
            msg = "证书未初始化或证书无效，SDK内部不会回调";
        } else if (errCode == 1008612) {
            msg = "不支持的设备, SDK内部不会回调";
        } else if (errCode == 1008613) {
            msg = "加载配置文件出错, SDK内部不会回调";
        } else if (errCode == 1008611) {
            msg = "不支持的设备厂商, SDK内部不会回调";
        } else if (errCode == 1008615) {
            msg = "sdk调用出错, SSDK内部不会回调";
        } else if (errCode == 1008614) {
            Log.i(TAG, "获取接口是异步的，SDK内部会回调");
        } else if (errCode == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调");
        } else {
            Log.e(TAG, "getDeviceIds: unknown code: " + errCode);
        }

        if (!TextUtils.isEmpty(msg)){
            Log.e(TAG, msg);
            // On this path the IDs come from the IdSupplierImpl created above rather than from the
            // SDK, so the callback receives whatever that object returns.
            this.onSupport(supplier);
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            Log.e(TAG, "onSupport: supplier is null");
            return;
        }
        // listener is final and comes from the constructor, so a null passed there makes every
        // onSupport call log and return without reporting IDs.
        if (listener == null) {
            Log.e(TAG, "onSupport: callbackListener is null");
            return;
        }
        Log.d(TAG, "onSupport: " + supplier.getOAID());
        listener.onIds(supplier.getOAID(), supplier.getAAID());
    }
}
