/*
 * Connects an Egret native game to three ad SDKs, TTAdSdk, GDTAdSdk and ATSDK, and sends each show
 * request to TtAd, GdtAd or TopOnAd according to the platform name in AdInfo. The static init
 * methods read app ids from manifest metadata or from server configs. They skip any SDK whose
 * initialised flag on SdkUtil is already set. Every show method calls initPlatform before building
 * its ad object, so the SDK for that ad is set up first. Banners share one lazily created
 * container per AdManager, which hideBanner empties, and two dialogs let a user pick an ad from
 * configs or from fixed debug ids.
 */
package com.garvefen.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.garvefen.sdk.SdkUtil;
import com.garvefen.sdk.ad.GdtAd;
import com.garvefen.sdk.ad.TopOnAd;
import com.garvefen.sdk.ad.TtAd;
import com.garvefen.sdk.bean.AdConfig;
import com.garvefen.sdk.bean.AdInfo;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lm.ndwz.R;
import com.bradalix.sdk.util.GsonUtil;
import com.bradalix.sdk.util.LOG;
import com.bradalix.sdk.util.PreferenceUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class AdManager {
    private final Activity activity;
    private final EgretNativeAndroid egretNative;
    /**
     * Cached height from SdkUtil; 0 means it has not been read yet.
     */
    private int screenHeight;
    /**
     * Null until the first banner request, then reused for every later banner of this instance.
     */
    private FrameLayout bannerContainer;

    public AdManager(Activity activity, EgretNativeAndroid egretNative) {
        this.activity = activity;
        this.egretNative = egretNative;
    }

    /**
     * 广告初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        Log.d("AdSdk", "AdManager.init:");
        // The TT and GDT ids are joined with an empty string to turn them into strings, and each
        // init method skips its SDK when the id is empty.
        initTtAd(context, SdkUtil.getMetaData(context, "AD_TT_APP_ID") + "");
        initGdt(context, SdkUtil.getMetaData(context, "AD_GDT_APP_ID") + "");
        initTopOn(context, SdkUtil.getMetaDataString(context, "AD_TOP_ON_APP_ID"));
    }

    private static void initTtAd(Context context, String tt_appId) {
        // The flag is set only in the success callback below, so a call made while asyncInit is
        // still running, or after a failed init, calls TTAdSdk.init again.
        if (SdkUtil.ttInitialized) {
            return;
        }
        String tt_appName = SdkUtil.getAppName(context);
        // An empty id, the id "0" or a missing app name leaves the SDK uninitialised, and nothing
        // is logged.
        if (TextUtils.isEmpty(tt_appId) || tt_appId.equals("0") || TextUtils.isEmpty(tt_appName)) {
            return;
        }
        Log.d("AdSdk", "穿山甲初始化");
        Log.d("AdSdk", "tt_appId:" + tt_appId);
        Log.d("AdSdk", "tt_appName:" + tt_appName);
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(tt_appId)
                        .useTextureView(true)
                        .appName(tt_appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(true)
                        .asyncInit(true)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.d("AdSdk", "TTAdSdk init fail： code = " + code + "  msg=" + msg);
                    }

                    @Override
                    public void success() {
                        Log.d("AdSdk", "TTAdSdk init success");
                        SdkUtil.ttInitialized = true;
                    }
                });
    }

    private static void initTopOn(Context context, String topOn_appId) {
        if (SdkUtil.topOnInitialized) {
            return;
        }
        // The key is always read from metadata, even when the id came from a server config through
        // initPlatform.
        String topOn_appKey = SdkUtil.getMetaDataString(context, "AD_TOP_ON_APP_KEY");
        if (TextUtils.isEmpty(topOn_appId) || TextUtils.isEmpty(topOn_appKey)) {
            Log.d("AdSdk", "无TopOn参数");
            return;
        }
        Log.d("AdSdk", "TopOn初始化");
        Log.d("AdSdk", "topOn_appId:" + topOn_appId);
        Log.d("AdSdk", "topOn_appKey:***");
        ATSDK.init(context, topOn_appId, topOn_appKey);
        ATSDK.setNetworkLogDebug(SdkUtil.isDebug(context));
        ATSDK.integrationChecking(context);
        String channel = SdkUtil.getChannel(context);
        Log.d("AdSdk", "channel:" + channel);
        ATSDK.setChannel(channel);
        // Unlike the TT path, the flag is set as soon as ATSDK.init returns, without waiting for
        // any result.
        SdkUtil.topOnInitialized = true;
        Log.d("AdSdk", "topOn_SDKVersion:" + ATSDK.getSDKVersionName());
    }

    /**
     * Type 1 marks the request as a rewarded video. The AdInfo is changed in place before it goes
     * to TtAd, GdtAd or TopOnAd, and a name that matches none of the three cases does nothing.
     */
    public void showRewardVideo(AdInfo adInfo) {
        // Initialises the matching SDK with this ad's own app id first, so an ad can still be
        // shown when init(Context) found no id in metadata.
        initPlatform(activity, adInfo.getName(), adInfo.getAppId());
        adInfo.setType(1);
        LOG.d("AdSdk", "mAdInfo:" + GsonUtil.bean2Json(adInfo));
        switch (adInfo.getName()) {
            case "穿山甲":
                new TtAd(activity, egretNative, adInfo).showRewardVideo();
                break;
            case "优量汇":
                new GdtAd(activity, egretNative, adInfo).showRewardVideo();
                break;
            case "topOn":
                new TopOnAd(activity, egretNative, adInfo).showRewardVideo();
                break;
        }
    }

    /**
     * Routes the same way as showRewardVideo, but sets type 3 and makes each platform's
     * full-screen call.
     */
    public void showFullScreenVideo(AdInfo adInfo) {
        initPlatform(activity, adInfo.getName(), adInfo.getAppId());
        adInfo.setType(3);
        LOG.d("AdSdk", "mAdInfo:" + GsonUtil.bean2Json(adInfo));
        switch (adInfo.getName()) {
            case "穿山甲":
                new TtAd(activity, egretNative, adInfo).showFullScreenVideo();
                break;
            case "优量汇":
                new GdtAd(activity, egretNative, adInfo).showFullScreenVideo();
                break;
            case "topOn":
                new TopOnAd(activity, egretNative, adInfo).showFullScreenVideo();
                break;
        }
    }

    /**
     * Builds one map from isp_name to app id so each platform is initialised once. A later config
     * with the same isp_name overwrites an earlier one: two "topOn" entries with ids A then B
     * initialise TopOn with B. HashMap iteration leaves the order across platforms unspecified.
     */
    public static void initAdConfigs(Context context, List<AdConfig> adConfigs) {
        Log.d("AdSdk", "AdManager.init:" + GsonUtil.bean2Json(adConfigs));
        Map<String, String> adMap = new HashMap<>();
        for (AdConfig adConfig : adConfigs) {
            String key = adConfig.getIsp_name();
            String value = adConfig.getAd_app_id();
            adMap.put(key, value);
        }
        for (Map.Entry<String, String> map : adMap.entrySet()) {
            initPlatform(context, map.getKey(), map.getValue());
        }
    }

    /**
     * An empty app id skips the platform before the switch. adName must be non-null, because
     * switching on a null String throws NullPointerException, and unknown names are ignored.
     */
    private static void initPlatform(Context context, String adName, String adValue) {
        if (TextUtils.isEmpty(adValue))
            return;
        switch (adName) {
            case "穿山甲":
                initTtAd(context, adValue);
                break;
            case "优量汇":
                initGdt(context, adValue);
                break;
            case "topOn":
                initTopOn(context, adValue);
                break;
        }
    }

    /**
     * Reads the height once and caches it. A result of 0 looks the same as not-yet-read, so it
     * would be fetched again on the next call.
     */
    private int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = SdkUtil.getScreenHeight(activity);
        }
        return screenHeight;
    }

    /**
     * Creates the banner host once, hidden and anchored bottom-centre over the activity content,
     * and returns the same view on later calls. Example: a screen height of 1920 gives 1920 / 8 =
     * 240f, which is passed to dp2px for the bottom margin.
     */
    private FrameLayout getBannerContainer() {

        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            bannerContainer.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = SdkUtil.dp2px(getScreenHeight() / 8f);
            activity.addContentView(bannerContainer, params);
        }
        return bannerContainer;
    }

    /**
     * Like the TopOn path, the flag is set synchronously after GDTAdSdk.init, and an id of "0" is
     * treated as absent.
     */
    private static void initGdt(Context context, String gdt_appId) {
        if (SdkUtil.gdtInitialized) {
            return;
        }
        if (TextUtils.isEmpty(gdt_appId) || gdt_appId.equals("0")) {
            return;
        }
        Log.d("AdSdk", "优量汇初始化");
        Log.d("AdSdk", "gdt_appId:" + gdt_appId);
        GDTAdSdk.init(context, gdt_appId);
        SdkUtil.gdtInitialized = true;
    }

    /**
     * Sets type 3 and clears loadingFlag. Each platform gets its own call here: TtAd shows its
     * full-screen video, GdtAd calls showNewInterstitial and TopOnAd calls showInterstitial.
     */
    public void showInterstitial(AdInfo adInfo) {
        initPlatform(activity, adInfo.getName(), adInfo.getAppId());
        adInfo.setType(3);
        adInfo.setLoadingFlag(false);
        LOG.d("AdSdk", "mAdInfo:" + GsonUtil.bean2Json(adInfo));
        switch (adInfo.getName()) {
            case "穿山甲":
                new TtAd(activity, egretNative, adInfo).showFullScreenVideo();
                break;
            case "优量汇":
                new GdtAd(activity, egretNative, adInfo).showNewInterstitial();
                break;
            case "topOn":
                new TopOnAd(activity, egretNative, adInfo).showInterstitial();
                break;
        }
    }

    /**
     * Sets type 4 and clears loadingFlag. Every platform draws into the shared container from
     * getBannerContainer, which is created on the first banner call.
     */
    public void showBanner(AdInfo adInfo) {
        initPlatform(activity, adInfo.getName(), adInfo.getAppId());
        adInfo.setType(4);
        adInfo.setLoadingFlag(false);
        LOG.d("AdSdk", "mAdInfo:" + GsonUtil.bean2Json(adInfo));
        switch (adInfo.getName()) {
            case "穿山甲":
                new TtAd(activity, egretNative, adInfo).showBanner(getBannerContainer());
                break;
            case "优量汇":
                new GdtAd(activity, egretNative, adInfo).showBanner(getBannerContainer());
                break;
            case "topOn":
                new TopOnAd(activity, egretNative, adInfo).showBanner(getBannerContainer());
                break;
        }
    }

    /**
     * Also uses type 3, like showInterstitial, but sends TtAd and GdtAd to their showInterstitial
     * methods.
     */
    public void showInsert(AdInfo adInfo) {
        initPlatform(activity, adInfo.getName(), adInfo.getAppId());
        adInfo.setType(3);
        adInfo.setLoadingFlag(false);
        LOG.d("AdSdk", "mAdInfo:" + GsonUtil.bean2Json(adInfo));
        switch (adInfo.getName()) {
            case "穿山甲":
                new TtAd(activity, egretNative, adInfo).showInterstitial();
                break;
            case "优量汇":
                new GdtAd(activity, egretNative, adInfo).showInterstitial();
                break;
            case "topOn":
                new TopOnAd(activity, egretNative, adInfo).showInterstitial();
                break;
        }
    }

    /**
     * Removes the current banner views and hides the container, which stays attached for reuse.
     * Does nothing when no banner was ever requested.
     */
    public void hideBanner() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog items follow the order of configs, so the clicked index which selects the matching
     * config.
     */
    public void showAdChooser(List<AdConfig> configs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        builder.setTitle("选择广告方式");
        final String[] list = new String[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            list[i] = configs.get(i).getName();
        }
        builder.setItems(list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AdInfo adInfo = new AdInfo();
                dialog.dismiss();
                adInfo.setName(configs.get(which).getIsp_name());
                adInfo.setCodeId(configs.get(which).getAd_code_id());
                // Type 1 shows a rewarded video, types 2 and 4 show an insert, and type 3 shows a
                // banner. For type 3, the name, app id, code id and 600 by 0 size are fixed here
                // and replace the values read from the config. Any other type closes the dialog
                // and shows nothing.
                switch (configs.get(which).getType()) {
                    case 1:
                        showRewardVideo(adInfo);
                        break;
                    case 2:
                    case 4:
                        showInsert(adInfo);
                        break;
                    case 3:
                        adInfo.setName("穿山甲");
                        adInfo.setAppId("YOUR_TT_APP_ID");
                        adInfo.setCodeId("YOUR_TT_BANNER_CODE_ID");
                        adInfo.setWidth(600);
                        adInfo.setHeight(0);
                        showBanner(adInfo);
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * The platform comes from the saved AD_NAME preference, which defaults to "topOn". The clicked
     * index picks both the code id from that platform's array and the show method: index 1 with
     * "优量汇" uses pla_gdt[1] and showRewardVideo.
     */
    public void showDebugAdDialog(final String userId, final String mediaExtra) {
        String[] adTypeNames = new String[]{"全屏视频", "激励视频", "模块插屏", "新模块插屏", "Banner"};
        final String[] pla_tt = {"YOUR_TT_CODE_ID_1", "YOUR_TT_CODE_ID_2", "YOUR_TT_CODE_ID_3", "YOUR_TT_CODE_ID_4", "YOUR_TT_CODE_ID_5", "YOUR_TT_CODE_ID_6"};
        final String[] pla_gdt = {"YOUR_GDT_POS_ID", "YOUR_GDT_POS_ID", "YOUR_GDT_POS_ID", "YOUR_GDT_POS_ID", "YOUR_GDT_POS_ID"};
        final String[] pla_topOn = {"YOUR_TOPON_PLACEMENT_ID_1", "YOUR_TOPON_PLACEMENT_ID_2", "YOUR_TOPON_PLACEMENT_ID_1", "YOUR_TOPON_PLACEMENT_ID_1", "YOUR_TOPON_PLACEMENT_ID_3"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        builder.setTitle("选择广告方式");

        builder.setItems(adTypeNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AdInfo adInfo = new AdInfo();
                String adName = PreferenceUtil.getInstance().getString("AD_NAME", "topOn");
                // A saved name outside the three cases leaves the code id unset but still passes
                // the name on.
                switch (adName) {
                    case "穿山甲":
                        adInfo.setCodeId(pla_tt[which]);
                        break;
                    case "优量汇":
                        adInfo.setCodeId(pla_gdt[which]);
                        break;
                    case "topOn":
                        adInfo.setCodeId(pla_topOn[which]);
                        break;
                }
                adInfo.setName(adName);
                adInfo.setUserId(userId);
                adInfo.setMediaExtra(mediaExtra);
                switch (which) {
                    case 0:
                        showFullScreenVideo(adInfo);
                        break;
                    case 1:
                        showRewardVideo(adInfo);
                        break;
                    case 2:
                        showInsert(adInfo);
                        break;
                    case 3:
                        showInterstitial(adInfo);
                        break;
                    case 4:
                        showBanner(adInfo);
                        break;
                    case 5:
                        adInfo.setWidth(600);
                        adInfo.setHeight(90);
                        showBanner(adInfo);
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
