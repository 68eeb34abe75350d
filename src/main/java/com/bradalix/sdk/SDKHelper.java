/*
 * Static entry point for a host app. init runs the application setup, gets the SDKApi from
 * SDKManager and starts the X5 web engine. The login, pay, share, account and Activity lifecycle
 * methods forward to that SDKApi and only log until init has run. appOnCreate runs once per
 * process: it sets up screen scaling, the log manager, preferences, the shared OkHttp client and
 * the OAID query. It then calls a class looked up by name through reflection, which the other
 * application hooks also call. The OAID and AAID are kept both in static fields and in
 * PreferenceUtil, and are read through getOaid and getAaid.
 */
package com.bradalix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKPayParam;
import com.bradalix.sdk.bean.SDKShareParam;
import com.bradalix.sdk.commom.AdReporter;
import com.bradalix.sdk.commom.Constants;
import com.bradalix.sdk.framework.okhttp.OkHttpUtils;
import com.bradalix.sdk.framework.okhttp.callback.StringCallback;

import com.bradalix.sdk.framework.okhttp.log.Level;
import com.bradalix.sdk.framework.okhttp.log.LoggingInterceptor;
import com.bradalix.sdk.log.LogManager;
import com.bradalix.sdk.util.AppConfig;
import com.bradalix.sdk.util.AppUtil;
import com.bradalix.sdk.util.EmulatorChecker;
import com.bradalix.sdk.util.FileUtil;
import com.bradalix.sdk.util.LOG;
import com.bradalix.sdk.util.PreferenceUtil;
import com.bradalix.sdk.wechat.BindListener;
import com.bradalix.sdk.wechat.ShareListener;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SDKHelper {
    private static final String TAG = SDKHelper.class.getSimpleName();

    /**
     * Null until init runs; each forwarding method checks it, so calls made before init are logged
     * and otherwise dropped.
     */
    private static SDKApi mSDKApi;
    /**
     * Makes appOnCreate a one-time step, so a host that calls it directly and then calls init does
     * not rebuild logging, the HTTP client or the OAID query.
     */
    private static boolean isOnCreate = false;
    /**
     * Both stay empty until getOAIDDeviceIds fills them from the cache or the OAID callback; below
     * Android 10 they are never filled.
     */
    private static String aaid = "";
    private static String oaid = "";

    /**
     * 初始化 SDKApi
     */
    public static void init(Activity activity, SDKCallBack callBack) {
        LOG.i(TAG, "init()");
        // Must come before the SDKApi init so that preferences, the HTTP client and the log
        // manager are ready; it returns at once if the host already called it.
        appOnCreate(activity.getApplication());
        mSDKApi = SDKManager.getInstance();
        mSDKApi.init(activity, callBack);
        initX5(activity);
    }

    /**
     * 登录入口
     */
    public static void login() {
        LOG.i(TAG, "login()");
        if (mSDKApi != null) {
            mSDKApi.login();
        }
    }

    /**
     * Activity onNewIntent 回调方法
     */
    public static void onNewIntent(Intent intent) {
        LOG.i(TAG, "onNewIntent()");
        if (mSDKApi != null) {
            mSDKApi.onNewIntent(intent);
        }
    }

    /**
     * Activity onStart 回调方法
     */
    public static void onStart(){
        LOG.i(TAG, "onStart()");
        if (mSDKApi != null) {
            mSDKApi.onStart();
        }
    }

    /**
     * Activity onResume 回调方法
     */
    public static void onResume(){
        LOG.i(TAG, "onResume()");
        if (mSDKApi != null) {
            mSDKApi.onResume();
        }
    }
    /**
     * Activity onRestart 回调方法
     */
    public static void onRestart(){
        LOG.i(TAG, "onRestart()");
        if (mSDKApi != null) {
            mSDKApi.onRestart();
        }
    }


    /**
     * Activity onPause 回调方法
     */
    public static void onPause(){
        LOG.i(TAG, "onPause()");
        if (mSDKApi != null) {
            mSDKApi.onPause();
        }
    }

    /**
     * Activity onStop 回调方法
     */
    public static void onStop(){
        LOG.i(TAG, "onStop()");
        if (mSDKApi != null) {
            mSDKApi.onStop();
        }
    }

    /**
     * Activity onDestroy 回调方法
     */
    public static void onDestroy(){
        LOG.i(TAG, "onDestroy()");
        if (mSDKApi != null) {
            mSDKApi.onDestroy();
        }
    }

    /**
     * Application onCreate 方法
     */
    public static void appOnCreate(Application application) {
        if (isOnCreate) {
            return;
        }
        isOnCreate = true;
        LOG.i(TAG, "appOnCreate()");
        //分辨率适配
        AppConfig.percentReflex = Constants.getPercentReflex(application);
        //初始化 LogManager
        LogManager.getInstance().init(application, FileUtil.getLogPath());
        //初始化 PreferenceUtil
        PreferenceUtil.getInstance(application);
        //初始化 okhttp
        initOkHttp(application);
        // Has to follow the PreferenceUtil setup above, because the OAID code reads and writes the
        // cached IDs through getInstance() with no context.
        getOAIDDeviceIds(application);
        try {
            // A missing class throws ClassNotFoundException and a missing method throws
            // NoSuchMethodException; both are caught and logged. The static method is invoked with
            // a null receiver, and a null or non-Boolean result fails on the cast and is caught
            // too.
            Class<?> clazz = Class.forName("com.pay.realize.Initialization");
            Method method = clazz.getMethod("onCreate", Application.class);
            boolean isInit = (boolean) method.invoke(null, application);
            LOG.i(TAG, "Initialization appOnCreate------>" + isInit);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    private static void getOAIDDeviceIds(Context context) {
        LOG.d(TAG, "getOAIDDeviceIds()");
        // The query runs only on API 29 (Q) and later; earlier versions log the level and leave
        // both IDs empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LOG.d(TAG, "Build.VERSION.SDK_INT:"+ Build.VERSION.SDK_INT);
            return;
        }
        // A cached OAID skips the query, and AAID is taken from the cache even if empty. On this
        // path resolveDeviceId is not called.
        String oaidStr = PreferenceUtil.getInstance().getOAID();
        if (!TextUtils.isEmpty(oaidStr)) {
            oaid = oaidStr;
            LOG.d(TAG, "getOAID():");
            aaid = PreferenceUtil.getInstance().getAAID();
            LOG.d(TAG, "getAAID():");
            return;
        }
        //------------------------Callback 可以兼容同步和异步获取id的不同方式----------------------//

        OAIDHelper helper = new OAIDHelper(new OAIDHelper.OAIDCallback() {
            @Override
            public void onIds(String oaid, String aaid) {
                // The all-zero UUID string is replaced with an empty string before caching, and a
                // null passes through unchanged to saveOAID.
                if (!TextUtils.isEmpty(oaid) && oaid.equals("00000000-0000-0000-0000-000000000000")) {
                    oaid = "";
                }
                PreferenceUtil.getInstance().saveOAID(oaid);
                // The parameter shadows the static field of the same name, so the field must be
                // written through the class name.
                SDKHelper.oaid = oaid;
                LOG.d(TAG, "saveOAID():");

                if (!TextUtils.isEmpty(aaid) && aaid.equals("00000000-0000-0000-0000-000000000000")) {
                    aaid = "";
                }
                PreferenceUtil.getInstance().saveAAID(aaid);
                SDKHelper.aaid = aaid;
                LOG.d(TAG, "saveAAID():");
                // Runs inside the callback after both IDs are stored, so when the SDK answers
                // asynchronously it happens after getOAIDDeviceIds has already returned.
                AppUtil.resolveDeviceId(context);
            }

        });

        // Reached only from appOnCreate, so a query starts at most once per process; the result
        // arrives through the callback above, either before this call returns or later.
        helper.getDeviceIds(context);
    }

    /**
     * Returns the empty string until the cache has been read or the callback has run, so early
     * callers must accept an empty ID.
     */
    public static String getAaid() {
        return aaid;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Application onConfigurationChanged 方法
     */
    public static void appOnConfigurationChanged(Application application, Configuration newConfig) {
        // Uses the same reflective call as appOnCreate with the new Configuration added; it needs
        // neither init nor appOnCreate to have run.
        LOG.i(TAG, "appOnConfigurationChanged()");
        try {
            Class<?> clazz = Class.forName("com.pay.realize.Initialization");
            Method method = clazz.getMethod("onConfigurationChanged", Application.class, Configuration.class);
            boolean isInit = (boolean) method.invoke(null, application, newConfig);
            LOG.i(TAG, "Initialization appOnConfigurationChanged------>" + isInit);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /**
     * Application attachBaseContext 方法
     */
    public static void appAttachBaseContext(Application application) {
        // LOG.DEBUG is set only in initOkHttp, so until appOnCreate runs, logging here follows
        // LOG's initial setting.
        LOG.i(TAG, "appAttachBaseContext()");
        try {
            Class<?> clazz = Class.forName("com.pay.realize.Initialization");
            Method method = clazz.getMethod("attachBaseContext", Application.class);
            boolean isInit = (boolean) method.invoke(null, application);
            LOG.i(TAG, "Initialization appAttachBaseContext------>" + isInit);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /**
     * pay()
     * 支付
     */
    public static void pay(SDKPayParam payParam) {
        LOG.i(TAG, "pay()");
        if (mSDKApi != null) {
            mSDKApi.pay(payParam);
        }
    }

    /**
     * chat()
     * 聊天
     */
    public static void chat(String userId) {
        LOG.i(TAG, "chat()");
        if (mSDKApi != null) {
            mSDKApi.openChat(userId);
        }
    }

    /**
     * wechatBind()
     * 微信绑定
     */
    public static void wechatBind(BindListener listener) {
        LOG.i(TAG, "wechatBind()");
        if (mSDKApi != null) {
            mSDKApi.bindWeChat(listener);
        }
    }

    /**
     * wechatShare()
     * 微信分享
     */
    public static void wechatShare(SDKShareParam shareParam, ShareListener listener) {
        LOG.i(TAG, "wechatShare()");
        if (mSDKApi != null) {
            mSDKApi.share(shareParam, listener);
        }
    }

    /**
     * 角色上报
     */
    public static void gameAccount(SDKGameAccountParam gameAccountParam) {
        LOG.i(TAG, "gameAccount()");
        if (mSDKApi != null) {
            mSDKApi.submitGameAccount(gameAccountParam);
        }
    }

    //退出 SDK
    public static void exit() {
        LOG.i(TAG, "exit()");
        if (mSDKApi != null) {
            mSDKApi.exit();
        }
    }

    //权限请求结果回调
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LOG.i(TAG, "onRequestPermissionsResult()");
        if (mSDKApi != null) {
            mSDKApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //切换账号
    public static void logout() {
        LOG.i(TAG, "logout()");
        if (mSDKApi != null) {
            mSDKApi.logout();
        }
    }

    /**
     * Like the other forwarders, results that arrive before init are lost because mSDKApi is still
     * null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult()");
        if (mSDKApi != null) {
            mSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LOG.i(TAG, "onConfigurationChanged()");
        if (mSDKApi != null) {
            mSDKApi.onConfigurationChanged(newConfig);
        }
    }

    /**
     * A single debug flag from Constants switches both the SDK's own LOG output and the HTTP
     * request and response logging below.
     */
    private static void initOkHttp(Application application) {
        //是否开启调试模式
        boolean isDebug = Constants.getDebug(application);
        //是否开启调试模式
        LOG.DEBUG = isDebug;
        //okHttp的拦截器配置
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()//构建者模式
                .loggable(isDebug)                    //是否开启日志打印
                .setLevel(Level.BASIC)                //打印的等级
                .log(Log.INFO)                 // 打印类型
                .request("Request")                        // request的Tag
                .response("Response")                    // Response的Tag
                .build();
        // 30000L milliseconds gives 30-second connect and read timeouts; the write timeout is not
        // set here, so OkHttp's default applies.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();

        // The client built here goes to OkHttpUtils.initClient; since appOnCreate runs once, that
        // happens once per process.
        OkHttpUtils.initClient(okHttpClient);
    }

    public static void quickLogout() {
        LOG.i(TAG, "quickLogout()");
        if (mSDKApi != null) {
            mSDKApi.quickLogout();
        }
    }

    /**
     * Emulators get the system WebView and skip X5 setup entirely, so the callbacks below never
     * fire on them.
     */
    private static void initX5(Context context) {
        //x5内核初始化接口
        if (EmulatorChecker.isEmulator(context)) {
            //模拟器使用系统内核
            QbSdk.forceSysWebView();
            return;
        }
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LOG.e(TAG, " onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LOG.e(TAG, " onViewInitFinished is " + b);
            }
        });
    }

    /**
     * map must be non-null because toString is called on it before reporting. The callback turns
     * off the loading indicator and only logs the response; it does not override any failure
     * handling.
     */
    public static void adRepost(Context context, HashMap<String, Object> map) {
        LOG.i(TAG, "adRepost()");
        LOG.e(TAG, map.toString());
        AdReporter.report(context, map, new StringCallback() {
            @Override
            protected boolean needShowLoading() {
                return false;
            }

            @Override
            public void onResponse(String response) {
                LOG.e("Callback", "adRepost():" + response);
            }
        });
    }
}
