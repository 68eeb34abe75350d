/*
 * Acts as the entry point a game calls: a lazily created singleton that keeps the activity and
 * callback from init, builds the UI and pay controllers, and gates each user-facing call on a
 * successful init-info request and a stored login token. Calls that touch the UI are posted to the
 * activity's UI thread when made off the main thread, and are dropped if the activity is missing
 * or finishing. Activity lifecycle events go to BCSDK and to optional listeners that other SDK
 * parts register. Results reach the game through the SDKCallBack given to init, while login and
 * role state live in PreferenceUtil.
 */
package com.bradalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bradalix.pay.virtual.BCSDK;
import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKInitInfo;
import com.bradalix.sdk.bean.SDKParameter;
import com.bradalix.sdk.bean.SDKPayParam;
import com.bradalix.sdk.bean.SDKShareParam;
import com.bradalix.sdk.commom.AdReporter;
import com.bradalix.sdk.commom.Constants;
import com.bradalix.sdk.controller.PayController;
import com.bradalix.sdk.controller.UiController;
import com.bradalix.sdk.framework.okhttp.callback.JsonCallback;
import com.bradalix.sdk.util.EmulatorChecker;
import com.bradalix.sdk.util.GameAccountReporter;
import com.bradalix.sdk.util.LOG;
import com.bradalix.sdk.util.MainLooperUtil;
import com.bradalix.sdk.util.PreferenceUtil;
import com.bradalix.sdk.wechat.BindListener;
import com.bradalix.sdk.wechat.ShareListener;
import com.bradalix.sdk.wechat.WeChatManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SDKManager implements SDKApi {
    private static final String TAG = "SDKManager";
    /**
     * Created on the first getInstance call and kept for the process, so every caller shares the
     * fields below.
     */
    private static SDKManager instance;
    /**
     * Replaced by each init call, which sets a new activity and callback. It is null until then,
     * and getActivity and the notify methods check for that.
     */
    private SDKParameter sdkParameter;
    /**
     * Both controllers are created in initModules before the init request is sent, so they exist
     * whenever initialized is true.
     */
    private UiController uiController;
    private PayController payController;
    /**
     * Each hook holds at most one listener, and a later setter call replaces the earlier one.
     */
    private ActivityResultListener activityResultListener;
    private ResumeListener resumeListener;
    private RespListener respListener;
    /**
     * Set to true only when the init-info request succeeds. Nothing in this class sets it back to
     * false.
     */
    private boolean initialized = false;

    /**
     * Synchronized, so two threads calling at the same time cannot each create an instance.
     */
    public synchronized static SDKManager getInstance() {
        Log.d(TAG, "SDKManager getInstance");
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * A non-empty stored token counts as logged in. quickLogout clears it by saving an empty
     * string.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(PreferenceUtil.getInstance().getToken());
    }

    @Override
    public void onPause() {
        BCSDK.getInstance().onPause();
    }

    @Override
    public void showUserCenter() {
        // Failures here go through UiController's static notifier with code 1, not through the
        // game callback directly.
        if (!initialized) {
            UiController.notifyShowFailed(1, "SDK尚未初始化");
            return;
        }
        if (!isLoggedIn()) {
            UiController.notifyShowFailed(1, "SDK尚未登录");
            return;
        }
        // Off the main thread the call is posted to the activity's UI thread. If the activity is
        // null or finishing, the call is dropped and no failure is reported.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG, "未在主线程调用");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiController.showUserCenter();
                }
            });
        } else {
            LOG.d(TAG, "主线程调用");
            uiController.showUserCenter();
        }
    }

    @Override
    public void exit() {
        // exit is not gated on initialization or login, but before init there is no activity to
        // show the dialog on, so it returns.
        if (uiController == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG, "未在主线程调用");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiController.exit();
                }
            });
        } else {
            LOG.d(TAG, "主线程调用");
            uiController.exit();
        }
    }

    @Override
    public void onRestart() {
        BCSDK.getInstance().onRestart();
    }

    /**
     * Return paths for results produced elsewhere in the SDK. They do nothing before init or when
     * the game passed a null callback.
     */
    public void onChatSuccess() {
        if (sdkParameter != null && sdkParameter.getSdkCallBack() != null) {
            sdkParameter.getSdkCallBack().chatSuccess();
        }
    }

    public void onGameAccountSuccess() {
        if (sdkParameter != null && sdkParameter.getSdkCallBack() != null) {
            sdkParameter.getSdkCallBack().gameAccountSuccess();
        }
    }

    /**
     * Returns the activity from the latest init, or null with an error log before init. Callers
     * below check for null and isFinishing before using it.
     */
    public Activity getActivity() {
        if (sdkParameter == null) {
            LOG.e(TAG, "getActivity 尚未初始化");
            return null;
        }
        return sdkParameter.getActivity();
    }

    public UiController getUiController() {
        return uiController;
    }

    public PayController getPayController() {
        return payController;
    }

    public SDKParameter getSdkParameter() {
        return sdkParameter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * BCSDK is always notified, but preference cleanup runs only when an activity exists and is
     * not finishing.
     */
    @Override
    public void onDestroy() {
        BCSDK.getInstance().onDestroy();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            PreferenceUtil.getInstance(activity).destroy();
        }
    }

    @Override
    public void onStart() {
        BCSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        BCSDK.getInstance().onStop();
    }

    @Override
    public void hideFloat() {
        // Unlike showFloat, hiding requires only init, not login.
        if (!initialized) {
            UiController.notifyHideFailed(1, "SDK尚未初始化");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG, "未在主线程调用");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiController.hideFloat();
                }
            });
        } else {
            LOG.d(TAG, "主线程调用");
            uiController.hideFloat();
        }
    }

    @Override
    public void showFloat() {
        if (!initialized) {
            UiController.notifyShowFailed(1, "SDK尚未初始化");
            return;
        }
        if (!isLoggedIn()) {
            UiController.notifyShowFailed(1, "SDK尚未登录");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG, "未在主线程调用");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiController.showFloat();
                }
            });
        } else {
            LOG.d(TAG, "主线程调用");
            uiController.showFloat();
        }
    }

    @Override
    public void init(final Activity activity, SDKCallBack callBack) {
        // The emulator flag is written to a global as 1 or 0 before any module starts, so the
        // modules set up below can read it.
        boolean isEmulator = EmulatorChecker.isEmulator(activity);
        Constants.IS_SIMULATOR = isEmulator ? 1 : 0;
        // Replaced before module setup, so a repeated init with a new activity also redirects
        // getActivity and all later callbacks.
        sdkParameter = new SDKParameter(activity, callBack);
        // initModules has to run on the UI thread. The passed activity is used directly here
        // because it is the same one just stored in sdkParameter.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG, "未在主线程调用");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initModules(activity);
                }
            });
        } else {
            LOG.d(TAG, "主线程调用");
            initModules(activity);
        }
    }

    private void reportGameAccountError(String message) {
        notifyGameAccountFailed(1, message);
    }

    /**
     * The controllers exist before the network reply arrives, but initialized changes only on
     * success. Until then every gated call fails with its not-initialized message. On error,
     * initialized stays false, the game is told through initFailed, and a later init call can
     * retry.
     */
    private void initModules(final Activity activity) {
        uiController = new UiController();
        payController = new PayController();
        GameAccountReporter.init(activity);
        AdReporter.requestInitInfo(new JsonCallback<SDKInitInfo>() {
            @Override
            public void onResponse(SDKInitInfo response) {
                AdReporter.onInitSuccess(activity);
                PreferenceUtil.getInstance().saveSDKInitInfo(response);
                // Set after the init info is saved, so code that runs after initSuccess can read
                // that info from preferences.
                initialized = true;
                if (sdkParameter != null && sdkParameter.getSdkCallBack() != null) {
                    sdkParameter.getSdkCallBack().initSuccess();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (sdkParameter != null && sdkParameter.getSdkCallBack() != null) {
                    sdkParameter.getSdkCallBack().initFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * Logs the message, then passes code and message to gameAccountFailed. It is skipped before
     * init or when the callback is null.
     */
    public void notifyGameAccountFailed(int code, String message) {
        Log.e(TAG, message);
        if (sdkParameter != null && sdkParameter.getSdkCallBack() != null) {
            sdkParameter.getSdkCallBack().gameAccountFailed(code, message);
        }
    }

    /**
     * Pay errors are logged here and then reported through PayController's static notifier with
     * code 1.
     */
    private void reportPayError(String message) {
        Log.e(TAG, message);
        PayController.notifyPayFailed(1, message);
    }

    @Override
    public void bindWeChat(BindListener listener) {
        // Before init the listener gets onError. After init, a missing or finishing activity drops
        // the request without notifying the listener.
        if (!initialized) {
            listener.onError();
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        WeChatManager.getInstance().bind(listener);
    }

    @Override
    public void share(SDKShareParam param, ShareListener listener) {
        if (!initialized) {
            listener.onError();
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        WeChatManager.getInstance().share(param, listener);
    }

    @Override
    public void pay(final SDKPayParam param) {
        // Checks run in order and stop at the first failure: init, login, a stored role from
        // submitGameAccount, then the four required order fields. For example, a param with a
        // valid order id but an empty amount fails with the price message, and pay never starts.
        if (!initialized) {
            reportPayError("SDK尚未初始化！");
            return;
        }
        if (!isLoggedIn()) {
            reportPayError("SDK尚未登录");
            return;
        }
        // Captured as final, so the same stored role is passed even when the pay call is posted to
        // the UI thread.
        final SDKGameAccountParam gameAccount = PreferenceUtil.getInstance().getGameAccount();
        if (gameAccount == null) {
            reportPayError("角色信息未上传！");
            return;
        }
        if (TextUtils.isEmpty(param.getCp_order_id())) {
            reportPayError("订单号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getAmount())) {
            reportPayError("商品价格不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getGoods_id())) {
            reportPayError("道具ID不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getGoods_desc())) {
            reportPayError("道具描述不能为空！");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LOG.d(TAG, "未在主线程调用");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payController.pay(param, gameAccount);
                }
            });
        } else {
            LOG.d(TAG, "主线程调用");
            payController.pay(param, gameAccount);
        }
    }

    @Override
    public void submitGameAccount(final SDKGameAccountParam param) {
        // Checks init and login, then each role field in turn. role_type and role_level are
        // checked only for null, and the string fields with isEmpty. The role is saved only after
        // every check passes, and pay and openChat later require that saved role.
        if (!initialized) {
            reportGameAccountError("SDK尚未初始化");
            return;
        }
        if (!isLoggedIn()) {
            reportGameAccountError("SDK尚未登录");
            return;
        }
        if (param == null) {
            reportGameAccountError("角色对象不能为空！");
            return;
        }
        if (param.getRole_type() == null) {
            reportGameAccountError("角色类型不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getRole_id())) {
            reportGameAccountError("角色ID不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getRole_name())) {
            reportGameAccountError("角色名称不能为空！");
            return;
        }
        if (param.getRole_level() == null) {
            reportGameAccountError("角色等级不能为空！如果没有请填0");
            return;
        }
        if (TextUtils.isEmpty(param.getServer_id())) {
            reportGameAccountError("服务器ID不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getServer_name())) {
            reportGameAccountError("服务器名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getCreate_role_time())) {
            reportGameAccountError("创角时间不能为空！如果没有，请填1");
            return;
        }
        if (TextUtils.isEmpty(param.getMoney())) {
            reportGameAccountError("金钱不能为空！如果没有，请填0");
            return;
        }
        if (TextUtils.isEmpty(param.getExperience())) {
            reportGameAccountError("经验不能为空！如果没有，请填0");
            return;
        }
        // Saving comes before reporting and before the type branch, so the role stays stored even
        // if the activity check below fails.
        PreferenceUtil.getInstance().saveGameAccount(param);
        GameAccountReporter.report(param);
        // Role types 2 and 3 are forwarded to the reporter, which reports the result itself
        if (param.getRole_type() == 2 || param.getRole_type() == 3) {
            // If the activity is gone, the game gets gameAccountFailed, although the role has
            // already been saved and reported.
            if (getActivity() == null || getActivity().isFinishing()) {
                reportGameAccountError("Activity被销毁");
            } else {
                AdReporter.reportRole(getActivity());
            }
        } else {
            // Any other role type counts as success as soon as the role is saved and reported.
            onGameAccountSuccess();
        }
    }

    @Override
    public void openChat(String roleId) {
        // Needs init, login and a stored role. Each failure goes to chatFailed with code 1, but a
        // missing activity returns without notifying anyone.
        if (!initialized) {
            notifyChatFailed(1, "SDK尚未初始化");
            return;
        }
        if (!isLoggedIn()) {
            notifyChatFailed(1, "SDK尚未登录");
            return;
        }
        SDKGameAccountParam param = PreferenceUtil.getInstance().getGameAccount();
        if (param == null) {
            notifyChatFailed(1, "角色信息未上传！");
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AdReporter.openChat(getActivity(), roleId);
    }

    /**
     * A stored token logs in at once; otherwise the login dialog shows.
     */
    @Override
    public void login() {
        // The callback is read once. Before init it is null, so a login called that early reports
        // nothing.
        SDKCallBack callBack = getCallBack();
        if (!initialized) {
            if (callBack != null) {
                callBack.loginFailed(1, "SDK尚未初始化");
            }
            return;
        }
        if (isLoggedIn()) {
            if (callBack != null) {
                callBack.loginSuccess(PreferenceUtil.getInstance().getUid(), PreferenceUtil.getInstance().getToken());
            }
            return;
        }
        // The dialog is shown through MainLooperUtil with the current activity, instead of the
        // inline thread check the other UI calls use.
        MainLooperUtil.onRun(getActivity(), new MainLooperUtil.MainLooperListener() {
            @Override
            public void run() {
                uiController.showLogin();
            }
        });
    }

    @Override
    public void logout() {
        // Clearing the session first means login finds no token and shows the login dialog instead
        // of succeeding at once. The game receives logoutSuccess before that happens.
        quickLogout();
        login();
    }

    @Override
    public void quickLogout() {
        // Token, uid and stored role are cleared together. Afterwards isLoggedIn is false, and pay
        // and openChat fail until a login and a new role submission. logoutSuccess fires even if
        // nothing was stored.
        PreferenceUtil.getInstance().saveToken("");
        PreferenceUtil.getInstance().saveUid("");
        PreferenceUtil.getInstance().saveGameAccount(null);
        SDKCallBack callBack = getCallBack();
        if (callBack != null) {
            callBack.logoutSuccess();
        }
    }

    /**
     * The callback of the latest init, or null before init.
     */
    public SDKCallBack getCallBack() {
        return sdkParameter == null ? null : sdkParameter.getSdkCallBack();
    }

    public void notifyChatFailed(int code, String message) {
        Log.e(TAG, message);
        if (sdkParameter != null && sdkParameter.getSdkCallBack() != null) {
            sdkParameter.getSdkCallBack().chatFailed(code, message);
        }
    }

    @Override
    public void onResume() {
        // BCSDK is resumed first, then the registered resume listener, then the pay controller.
        // The pay controller is null before init, and that step is then skipped.
        BCSDK.getInstance().onResume();
        if (resumeListener != null) {
            resumeListener.onResume();
        }
        if (payController != null) {
            payController.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to BCSDK first, then to the registered listener if one is set.
        BCSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setActivityResultListener(ActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    public void setResumeListener(ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    public void setRespListener(RespListener respListener) {
        this.respListener = respListener;
    }

    /**
     * Called with each WeChat response. With no listener registered, the response is dropped.
     */
    public void onWechatResp(BaseResp resp) {
        // The listener only receives a single response
        if (respListener != null) {
            respListener.onResp(resp);
            respListener = null;
        }
    }

    /**
     * Implemented by other SDK parts and installed through the setters above, to receive forwarded
     * activity results, resumes and WeChat responses.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ResumeListener {
        void onResume();
    }

    public interface RespListener {
        void onResp(BaseResp resp);
    }
}
