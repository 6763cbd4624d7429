/*
 * Runs when the dashboard's apps have finished loading: it builds the dashboard and then hides the
 * loader, but skips hiding the loader once the fragment's binding is null.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.util.Log
import android.view.View

internal class AppsLoadListener(private val fragment: DashboardFragment) :
    DashboardFragment.AllAppsLoad {
    override fun onLoadFinished() {
        Log.d(" DashboardFragment", "init : ")
        fragment.loadDashboard()
        if (fragment.binding != null) {
            fragment.binding!!.loaderView.visibility = View.GONE
        }
    }
}
