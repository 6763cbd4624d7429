/*
 * Handles each loading-state value from the version scan. When loading stops, it clears the
 * earlier results, resets currentIndex and starts getAppListFilter on
 * AppPackageManager.foundVersions. It then dismisses the progress dialog, runs at most one pending
 * navigation, marks the apps data as loaded and removes the fragment's updateStatus observers.
 * While loading, it shows the progress dialog once and passes installedPackages to
 * updateProgressDialog. For either value, once versionCount equals the number of installed
 * packages, it sets the button text and dismisses the dialog.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.util.Log

import androidx.navigation.findNavController

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import com.drametix.versionupdate.AppPackageManager

import engine.app.adshandler.AHandler

internal class LoadingStateListener(
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        Log.d("DashboardFragment", "isLoadingLiveData: $isLoading")
        if (!isLoading) {
            // Results and currentIndex are reset before getAppListFilter, so a new pass does not mix
            // with the previous one.
            fragment.upToDatePackages?.clear()
            fragment.updatePackages?.clear()
            fragment.updateVersions?.clear()
            fragment.currentIndex = 0
            // foundVersions is read after the reset and passed on as the map that getAppListFilter
            // works through.
            val appMap = AppPackageManager.foundVersions
            Log.d("DashboardFragment", "loadingLiveData121212 A15 : " + appMap.size)
            fragment.getAppListFilter(appMap)
            // Only a MainActivity host gets the dialog dismissal, the navigation and the
            // isAppsDataLoaded flag.
            when (val activity = fragment.appContext) {
                is MainActivity -> {
                    activity.dismissProgressDialog()
                    if (fragment.activity is MainActivity) {
                        val mainActivity = fragment.activity as MainActivity
                        // At most one pending action runs per call, checked in the order
                        // dataLoading, systemAppsRequested, scanPending; each flag is cleared first so it
                        // fires only once.
                        if (fragment.dataLoading) {
                            fragment.dataLoading = false
                            mainActivity.dismissProgressDialog()
                            mainActivity.findNavController(R.id.nav_host_fragment)
                                .navigate(R.id.pendingUpdateFragment, null)
                            AHandler.getInstance().showFullAds(mainActivity, "Dashboard", "pendingupdates")
                        } else if (fragment.systemAppsRequested) {
                            fragment.systemAppsRequested = false
                            val list = fragment.preference?.systemList
                            // The !! throws if the preference or systemList is null, so
                            // systemAppsRequested should only be set once systemList exists.
                            mainActivity.navigateToUpdate(list!!, true)
                        } else if (fragment.scanPending) {
                            fragment.scanPending = false
                            val list = fragment.preference?.downloadList
                            // Likewise, this throws if downloadList is null when scanPending is
                            // set.
                            mainActivity.navigateToUpdate(list!!, false)
                        }
                    }
                    // Set on every finished load with a MainActivity host, whether or not a
                    // navigation ran.
                    fragment.preference?.isAppsDataLoaded = true
                }
            }

            // Drops every updateStatus observer whose owner is this fragment, whatever the host
            // activity is.
            AppPackageManager.updateStatus.removeObservers(fragment)

        } else {
            when (val activity = fragment.appContext) {
                is MainActivity -> {
                    // DialogFragment.show commits a transaction, and that throws once the state is
                    // saved, so the dialog is skipped then.
                    if (!activity.supportFragmentManager.isStateSaved) {

                        if (!activity.progressDialogFragment.adsShown) {
                            Log.d("MainActivity", "showProgressFragment A15 : ")
                            val fragmentManager = activity.supportFragmentManager
                            val progressDialog = activity.progressDialogFragment
                            // show() gives the dialog its fragment manager before the transaction
                            // runs, so repeated true values do not show the dialog twice.
                            if (progressDialog.fragmentManager == null) progressDialog.show(
                                fragmentManager,
                                "PROGRESS_DIALOG_FRAGMENT"
                            )
                        }
                    }
                }
            }
            // Exceptions from updateProgressDialog are logged and swallowed, so the version-count
            // check below still runs.
            try {
                if (AppPackageManager.lastPackageName != null && fragment.appContext is MainActivity)
                    (fragment.appContext as MainActivity).updateProgressDialog(
                        fragment.installedPackages
                    )
            } catch (e: Exception) {
                Log.d("DashboardFragment", "loadingLiveData A15 Exception : ${e.message}")
                e.printStackTrace()
            }
        }
        // Runs for both true and false values. With 40 installed packages, for example, the text
        // changes only when versionCount reaches exactly 40.
        fragment.installedPackages?.let { installedPackages ->
            if (AppPackageManager.versionCount == installedPackages.size) {
                fragment.binding?.tvUpdateNow?.text = fragment.appContext?.resources?.getString(R.string.update_now)
                if (fragment.appContext is MainActivity) {
                    when (val activity = fragment.appContext) {
                        is MainActivity -> {
                            activity.dismissProgressDialog()
                        }
                    }

                }
            }
        }
    }
}
