package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import com.drametix.versionupdate.listener.AppVersionListener

import java.util.HashMap

internal class AppListFilterListener(
    private val fragment: DashboardFragment,
    private val appDetail: AppDetail,
    private val appMap: HashMap<String, String>
) : AppVersionListener {
    override fun onAppVersionFound(
        version: String?,
        packageName: String?,
        lastSyncTime: Long,
        requestType: String?,
        webviewLoading: Boolean
    ) {
        // A null version is passed on too, so a failed lookup still moves the walk to the next app.
        fragment.listFilterVariesApps(version, appDetail, appMap)
    }
}
