/*
 * Handles package-manager and intent tasks for one activity: launching another installed app,
 * opening an agreement page in WebViewActivity, and listing installed non-system apps on a
 * background thread. openApp depends on isAppInstalled. loadInstalledApps hands its list to an
 * AppListCallback on the main thread through AsyncTask.onPostExecute.
 */
package com.garvefen.sdk.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garvefen.sdk.bean.AppInfo;
import com.bradalix.sdk.android.activity.WebViewActivity;
import com.bradalix.sdk.util.GsonUtil;
import com.bradalix.sdk.util.LOG;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static final String TAG = "AppManager";
    private final Activity activity;

    public AppManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when the package is not installed or has no launch intent.
     */
    public void openApp(String packageName) {
        if (isAppInstalled(packageName)) {
            LOG.e(TAG, "open(String packageName)=" + packageName);
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * An empty or null url falls back to the built-in agreement page and its title. A url supplied
     * by the caller opens with an empty title.
     */
    public void openUserAgreement(String url) {
        String title = "";
        if (TextUtils.isEmpty(url)) {
            title = "《服务协议和隐私政策》";
            url = "https://sdk.example/wap/agreement";
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    public void loadInstalledApps(final AppListCallback callback) {
        // 后台获取已安装的非系统应用
        final long startTime = System.currentTimeMillis();
        // AsyncTask runs doInBackground off the UI thread and onPostExecute on it.
        new AsyncTask<Void, Void, List<AppInfo>>() {

            @NonNull
            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                List<AppInfo> appInfos = new ArrayList<>();
                // An exception ends the scan, but the apps gathered so far are still returned, so
                // the callback always gets a non-null list, possibly empty.
                try {
                    PackageManager pManager = activity.getPackageManager();
                    List<PackageInfo> infoList = pManager.getInstalledPackages(0);
                    for (PackageInfo pack : infoList) {
                        AppInfo app = new AppInfo();
                        app.setPackageName(pack.packageName);
                        app.setAppName(getAppLabel(pManager, pack.packageName));
                        // Apps with FLAG_SYSTEM are logged and left out. Every other package is
                        // kept, including ones whose label lookup failed and so carry an empty
                        // name.
                        if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            appInfos.add(app);
                        } else {
                            LOG.d(TAG, "系统应用：" + GsonUtil.bean2Json(app));
                        }
                    }
                } catch (Exception e) {
                    LOG.e(TAG, "Exception：" + e.getMessage());
                }
                return appInfos;
            }

            @Override
            protected void onPostExecute(@NonNull List<AppInfo> appInfos) {
                // Elapsed time is in milliseconds since loadInstalledApps was called.
                LOG.e(TAG, "应用数：" + appInfos.size() + "\n获取时长：" + (System.currentTimeMillis() - startTime));
                // A null callback is allowed, and the result is then discarded.
                if (callback != null) {
                    callback.onAppsLoaded(appInfos);
                }
            }
        }.execute();
    }

    /**
     * Returns an empty string when the package lookup or the label read throws.
     */
    private String getAppLabel(PackageManager packageManager, String packageName) {
        String label = "";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            label = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception ignored) {
        }
        return label;
    }

    /**
     * Any exception from getPackageInfo, such as NameNotFoundException for an unknown package, is
     * treated as not installed.
     */
    public boolean isAppInstalled(String packageName) {
        boolean isAvailable;
        try {
            this.activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            isAvailable = true;
        } catch (Exception e) {
            isAvailable = false;
        }
        LOG.e(TAG, "isAvailable=" + isAvailable);
        return isAvailable;
    }

    /**
     * Passing an empty url makes openUserAgreement use its default page and title.
     */
    public void openDefaultAgreement() {
        openUserAgreement("");
    }

    /**
     * Receives the non-system app list on the main thread.
     */
    public interface AppListCallback {
        void onAppsLoaded(List<AppInfo> appInfos);
    }
}
