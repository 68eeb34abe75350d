/*
 * Carries an installed app's package name and display name; both stay null until set, and
 * Serializable lets it travel in an Intent or Bundle.
 */
package com.garvefen.sdk.bean;

import java.io.Serializable;

/**
 * An installed app, as AppManager lists it.
 */
public class AppInfo implements Serializable {
    private String packageName;
    private String appName;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
