package com.drametix.versionupdate.listener

/**
 * Arguments in the order AppPackageManager dispatches them; any may be null, and an empty version
 * means the lookup failed.
 */
interface AppVersionListener {
    public fun onAppVersionFound(
        versionName: String?,
        packageName: String?,
        lastSyncTime: Long,
        requestType: String?,
        webviewLoading: Boolean)
}
