/*
 * Sets the update state of one AppDetail when a version lookup reports back. A non-empty version
 * equal to currentVersion, or the text "Varies with device", gives "UpdateCheck". Any other
 * non-empty version gives "UpdateAvailable". A null or empty version gives "UpdateError". The
 * fields are changed in place and nothing else is told.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.util.Log

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import com.drametix.versionupdate.listener.AppVersionListener

internal class AddAppDetailsListener(
    private val appDetail: AppDetail
) : AppVersionListener {
    override fun onAppVersionFound(
        version: String?,
        packageName: String?,
        lastSyncTime: Long,
        requestType: String?,
        webviewLoading: Boolean
    ) {
        if (version != null && version.isNotEmpty()) {
            if (version == appDetail.currentVersion || version == "Varies with device")
                appDetail.versionType = "UpdateCheck"
            else
                appDetail.versionType = "UpdateAvailable"
            Log.d("DashboardFragment", "addAppDetails: " + appDetail.appName + " " + appDetail.currentVersion + " " + version)
        } else {
            appDetail.versionType = "UpdateError"
        }
    }
}
