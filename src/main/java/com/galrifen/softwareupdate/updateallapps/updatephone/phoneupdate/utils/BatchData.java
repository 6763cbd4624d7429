/*
 * Holds one app's name, package and version for JSON through Gson. It also has runtime-only icon,
 * version code, last-used time, size and progress fields, which Gson skips because they are
 * transient.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class BatchData {
    @SerializedName("app_name")
    private CharSequence appName;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("currentversion")
    private String currentVersion;

    /**
     * These transient values are lost on any Gson round trip and must be filled again after
     * parsing.
     */
    public transient Drawable icon;
    public transient String versionCode;
    public transient long lastUsedTime;
    public transient long size;
    public transient int progress;
    public CharSequence getAppName() {
        return appName;
    }

    /**
     * Takes a String even though the field and getter use CharSequence.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }
}
