package com.drametix.versionupdate.listener

/**
 * All arguments are non-null, unlike the nullable version fields of AppData.
 */
interface AppVersionListener {
    public fun onAppVersionFound(
        packageName: String,
        currentVersion: String,
        lastSyncTime: Long,
        availableVersion: String,
        webLoading: Boolean)
}
