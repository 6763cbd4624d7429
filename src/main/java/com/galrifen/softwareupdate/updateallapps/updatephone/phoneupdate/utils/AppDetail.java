/*
 * Carries one app's update record: installed and available version, size, dates and status. Gson's
 * SerializedName maps each field to a fixed JSON key, and the class is also Java-serializable.
 * Because the annotations fix the stored names, a field can be renamed without changing its JSON
 * form, but changing a key string stops existing JSON with the old key from mapping to that field.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppDetail implements Serializable {
    @SerializedName("currentversion")
    private String currentVersion;

    @SerializedName("app_name")
    private CharSequence appName;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("availableVersion")
    private String availableVersion;

    @SerializedName("appSize")
    private String appSize;
    @SerializedName("currentVersionCode")
    private String currentVersionCode;

    /**
     * Defaults to 0 and changes only through setPriorityCount.
     */
    @SerializedName("priorityCount")
    private int priorityCount;

    /**
     * Held as text, while actualDate below is a long; the two are set separately and nothing here
     * keeps them in step.
     */
    @SerializedName("installDate")
    private String installDate;

    @SerializedName("lastSyncTime")
    private long lastSyncTime;

    @SerializedName("actualDate")
    private long actualDate;

    /**
     * Stays 0 when the JSON lacks this key.
     */
    @SerializedName("apkLength")
    private long apkLength;

    /**
     * The class has a no-argument constructor, so Gson runs this initializer before reading, and
     * JSON without versionType keeps UpdateCheck.
     */
    @SerializedName("versionType")
    private String versionType = "UpdateCheck";

    @SerializedName("isLoading")
    private boolean isLoading;
    /**
     * transient keeps the Drawable out of both Gson output and Java serialization, so the icon
     * must be loaded again after an object is read back.
     */
    public transient Drawable icon;

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public long getApkLength() {
        return apkLength;
    }

    public void setApkLength(long apkLength) {
        this.apkLength = apkLength;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public long getActualDate() {
        return actualDate;
    }

    public void setActualDate(long actualDate) {
        this.actualDate = actualDate;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public int getPriorityCount() {
        return priorityCount;
    }

    public void setPriorityCount(int priorityCount) {
        this.priorityCount = priorityCount;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public String getAvailableVersion() {
        return availableVersion;
    }

    public void setAvailableVersion(String availableVersion) {
        this.availableVersion = availableVersion;
    }
}
