/*
 * When every app has loaded, logs the top package count and then calls the fragment's addTopsApps.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.util.Log

internal class ViewCreatedLoadListener(
    private val fragment: DashboardFragment
) : DashboardFragment.AllAppsLoad {
    override fun onLoadFinished() {
        Log.d("DashboardFragment", "LoadTopApplications: topAppsList " + fragment.topAppPackages?.size)
        fragment.addTopsApps()
    }
}
