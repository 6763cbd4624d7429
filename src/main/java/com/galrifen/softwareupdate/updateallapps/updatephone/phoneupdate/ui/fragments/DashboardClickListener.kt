/*
 * Routes taps on dashboard tiles to their screens, with the tile chosen by the action code given
 * at construction. The first three codes share a guard. If app data has not loaded, a flag is set
 * on the fragment and loading starts. If data has loaded but the privacy policy dialog has not
 * been shown, the dashboard is reloaded. Only after both checks does the tap log an event and
 * navigate. Codes 0 to 3 act only when appContext is a MainActivity. Codes 4 and 5 open tool
 * screens directly, and any other code opens the top apps list.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.navigation.findNavController
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.ShowToolsActivity
import engine.app.adshandler.AHandler
import engine.app.analytics.logFragmentEvent

class DashboardClickListener(
    private val fragment: DashboardFragment,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(v: View) {
        when (action) {
            // Install apps tile: passes the download list to the update screen.
            0 -> {
                val prefs = fragment.preference
                Log.d("DashboardFragment", "onViewCreated33232 A15 : " + prefs?.isAppsDataLoaded)
                // A null preference counts as not loaded and falls through to the loading branch.
                if (prefs?.isAppsDataLoaded == true) {
                    if (prefs != null && prefs.isPrivacyPolicyDialogShown) {
                        if (fragment.appContext is MainActivity) {
                            logFragmentEvent(fragment, "DASHBOARD_INSTALL_APPS")

                            val mainActivity = fragment.appContext as MainActivity
                            val isRunning = MainActivity.isRunning
                            // downloadList is forced with !!, so a loaded preference without that
                            // list throws. This call passes false, while the system apps branch
                            // passes true with systemList.
                            mainActivity.navigateToUpdate(prefs?.downloadList!!, false)
                        }
                    } else {
                        fragment.loadDashboard()
                    }
                } else {
                    // Each of the first three tiles sets a different fragment flag before
                    // loadApplications: scanPending here, dataLoading for pending updates and
                    // systemAppsRequested for system apps.
                    fragment.scanPending = true
                    fragment.loadApplications()
                }
            }
            1 -> {

                val prefs = fragment.preference
                Log.d("DashboardFragment", "onViewCreated34343443 A15 : " + prefs?.isAppsDataLoaded)
                if (prefs?.isAppsDataLoaded == true) {
                    if (prefs != null && prefs.isPrivacyPolicyDialogShown) {
                        if (fragment.appContext is MainActivity) {
                            logFragmentEvent(fragment, "DASHBOARD_PENDING_APPS")

                            val mainActivity = fragment.appContext as MainActivity
                            // Closes any progress dialog before leaving the dashboard.
                            mainActivity.dismissProgressDialog()
                            // The lookup goes through the activity, so nav_host_fragment must
                            // exist in MainActivity's layout.
                            val navController = mainActivity.findNavController(R.id.nav_host_fragment)

                            navController.navigate(
                                R.id.pendingUpdateFragment,
                                null
                            )
                            // The full-screen ad request is made after navigate and is tagged with
                            // the screen and source labels.
                            AHandler.getInstance().showFullAds(
                                mainActivity,
                                "Dashboard",
                                "pendingupdates"
                            )
                        }
                    } else {
                        fragment.loadDashboard()
                    }
                } else {
                    fragment.dataLoading = true
                    fragment.loadApplications()
                }

            }
            2 -> {
                val prefs = fragment.preference
                if (prefs?.isAppsDataLoaded == true) {
                    if (prefs != null && prefs.isPrivacyPolicyDialogShown) {
                        if (fragment.appContext is MainActivity) {
                            logFragmentEvent(fragment, "DASHBOARD_SYSTEM_APPS")

                            val mainActivity = fragment.appContext as MainActivity
                            mainActivity.navigateToUpdate(prefs?.systemList!!, true)
                        }
                    } else {
                        fragment.loadDashboard()
                    }
                } else {
                    fragment.systemAppsRequested = true
                    fragment.loadApplications()
                }
            }
            // OS update tile: opens ShowToolsActivity at position 3. Unlike the first three tiles,
            // it needs neither loaded data nor the privacy dialog flag.
            3 -> {

                if (fragment.appContext is MainActivity) {
                    logFragmentEvent(fragment, "DASHBOARD_OS_UPDATE")

                    val activity = fragment.appContext as MainActivity
                    activity.dismissProgressDialog()

                    ShowToolsActivity.start(
                        activity,
                        3,
                        true
                    )
                }

            }
            // Codes 4 and 5 skip the MainActivity check and force appContext with !!, so a null
            // context throws.
            4 -> {
                logFragmentEvent(fragment, "APP_STATICS")

                ShowToolsActivity.start(
                    fragment.appContext!!,
                    1,true
                )
            }
            5 -> {
                logFragmentEvent(fragment, "BATCH_UNINSTALLER")

                ShowToolsActivity.start(
                    fragment.appContext!!,
                    2,true
                )
            }
            else -> {
                // Top apps checks only the privacy flag, not isAppsDataLoaded.
                val prefs = fragment.preference
                if (prefs != null && prefs.isPrivacyPolicyDialogShown) {
                    logFragmentEvent(fragment, "DASHBOARD_TOP_APPS")

                    val apps = fragment.topApps
                    // A null or empty topApps list makes the tap do nothing.
                    if (apps != null && apps.size > 0) {
                        val context = fragment.appContext!!
                        val intent = Intent(context, ShowToolsActivity::class.java)
                        // The intent is built by hand with position 0, ads enabled and the app
                        // list in the _data extra.
                        intent.putExtra("KEY_POSITION", 0)
                        intent.putExtra("KEY_SHOW_ADS", true)
                        intent.putExtra("_data", fragment.topApps!!)
                        context.startActivity(intent)
                    }
                } else {
                    fragment.loadDashboard()
                }
            }
        }

    }

}
