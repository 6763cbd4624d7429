/*
 * Sets up DashboardFragment state and fills the dashboard's pending, install and system icon tiles
 * from the package lists saved in Preference. It first replaces every list field with a fresh
 * empty ArrayList and creates the Preference, so code that runs after initDashboard finds empty
 * lists rather than null. Then, for each of updateList, downloadList and systemList, it gets icons
 * from getAppIcons and starts one main-dispatcher coroutine for each non-null icon among the first
 * four. Last, it reads the installed applications and splits them by the system flag.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun DashboardFragment.initDashboard() {
    // Taken from appContext, so it stays null while appContext is null.
    packageManager = appContext?.packageManager
    allApps = ArrayList()
    topApps = ArrayList()
    upToDatePackages = ArrayList()
    updatePackages = ArrayList()
    updateVersions = ArrayList()
    topAppPackages = ArrayList()
    preference = Preference(appContext)
    installedPackages = ArrayList()

    // A null Preference or a null updateList counts as size 0, so the block is skipped and the
    // pending tiles keep their current images.
    if ((preference?.updateList?.size ?: 0) > 0) {
      val imageList =   preference?.updateList?.let { getAppIcons(it) }
        if (imageList != null) {
            Log.d("DashboardFragment","setInstallIcon A15 : " + imageList.size)

            if (imageList.isNotEmpty()) {
                // Each slot is checked on its own, so a null icon at index 0 still lets the later
                // slots fill. The size guards keep the index inside the list: with 2 icons only
                // indexes 0 and 1 are read.
                if (imageList[0] != null) {
                    // Each setter runs in its own coroutine on the main dispatcher in the
                    // fragment's lifecycleScope, so the view changes happen on the UI thread and
                    // are cancelled along with that scope.
                    lifecycleScope.launch(Dispatchers.Main) {
                        setPendingIcon1(imageList)
                    }

                }
                if (imageList.size > 1 && imageList[1] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setPendingIcon2(imageList)
                    }
                }
                if (imageList.size > 2 && imageList[2] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setPendingIcon3(imageList)
                    }
                }
                if (imageList.size > 3 && imageList[3] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setPendingIcon4(imageList)
                    }
                }
            }
        }
    }

    // The install tiles follow the same steps, driven by downloadList.
    if ((preference?.downloadList?.size ?: 0) > 0) {
        val imageList = preference?.downloadList?.let { getAppIcons(it) }
        if (imageList != null) {
            Log.d("DashboardFragment","setInstallIcon A15 : " + imageList.size)

            if (imageList.isNotEmpty()) {
                if (imageList[0] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setInstallIcon1(imageList)
                    }

                }
                if (imageList.size > 1 && imageList[1] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setInstallIcon2(imageList)
                    }
                }
                if (imageList.size > 2 && imageList[2] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setInstallIcon3(imageList)
                    }
                }
                if (imageList.size > 3 && imageList[3] != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setInstallIcon4(imageList)
                    }
                }
            }
        }
    }

    if ((preference?.systemList?.size ?: 0) > 0) {
        val imageList = preference?.systemList?.let { getAppIcons(it) }
        // isNotEmpty() == true is false for a null list, so this one check covers both the null
        // and the empty case.
        if (imageList?.isNotEmpty() == true) {
            if (imageList[0] != null) {
                lifecycleScope.launch(Dispatchers.Main) {
                    setSystemIcon1(imageList)
                }

            }
            if (imageList.size > 1 && imageList[1] != null) {
                lifecycleScope.launch(Dispatchers.Main) {
                    setSystemIcon2(imageList)
                }
            }
            if (imageList.size > 2 && imageList[2] != null) {
                lifecycleScope.launch(Dispatchers.Main) {
                    setSystemIcon3(imageList)
                }
            }
            if (imageList.size > 3 && imageList[3] != null) {
                lifecycleScope.launch(Dispatchers.Main) {
                    setSystemIcon4(imageList)
                }
            }
        }
    }

    // Uses the fragment's own context rather than appContext, so nothing here runs while the
    // fragment has no context.
    context?.let { context ->
        val packageManager = context.packageManager
        // GET_META_DATA asks for each ApplicationInfo with its meta-data filled in.
        val installedApplications = packageManager?.getInstalledApplications(PackageManager.GET_META_DATA)
        if (installedApplications != null) {
            val userApps = ArrayList<ApplicationInfo>()
            val systemApps = ArrayList<ApplicationInfo>()

            // An app counts as a system app when FLAG_SYSTEM is set in its flags. Every other app
            // is a user app.
            installedApplications.forEach { app ->
                if ((app.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                    systemApps.add(app)
                } else {
                    userApps.add(app)
                }
            }

            Log.d("DashboardFragment", "getAllAppsList A15 : " + userApps.size + " " + systemApps.size)
        }
    }

}

// The tile icon slots: slot n of a group shows entry n-1 of that group's icon list.
private fun setIcon(view: ImageView?, icon: Drawable?) = view?.setImageDrawable(icon)
/**
 * Each setter reads a fixed index, so the caller must first check that the list is long enough, as
 * initDashboard does with its size guards.
 */
private fun DashboardFragment.setPendingIcon1(list: ArrayList<Drawable?>) = setIcon(binding?.ivFirstPendingIcon, list[0])
private fun DashboardFragment.setPendingIcon2(list: ArrayList<Drawable?>) = setIcon(binding?.ivSecondPendingIcon, list[1])
private fun DashboardFragment.setPendingIcon3(list: ArrayList<Drawable?>) = setIcon(binding?.ivThirdPendingIcon, list[2])
private fun DashboardFragment.setPendingIcon4(list: ArrayList<Drawable?>) = setIcon(binding?.ivFourthPendingIcon, list[3])
private fun DashboardFragment.setInstallIcon1(list: ArrayList<Drawable?>) = setIcon(binding?.ivFirstInstallIcon, list[0])
private fun DashboardFragment.setInstallIcon2(list: ArrayList<Drawable?>) = setIcon(binding?.ivSecondInstallIcon, list[1])
private fun DashboardFragment.setInstallIcon3(list: ArrayList<Drawable?>) = setIcon(binding?.ivThirdInstallIcon, list[2])
private fun DashboardFragment.setInstallIcon4(list: ArrayList<Drawable?>) = setIcon(binding?.ivFourthInstallIcon, list[3])
private fun DashboardFragment.setSystemIcon1(list: ArrayList<Drawable?>) = setIcon(binding?.ivFirstSystemIcon, list[0])
private fun DashboardFragment.setSystemIcon2(list: ArrayList<Drawable?>) = setIcon(binding?.ivSecondSystemIcon, list[1])
private fun DashboardFragment.setSystemIcon3(list: ArrayList<Drawable?>) = setIcon(binding?.ivThirdSystemIcon, list[2])
private fun DashboardFragment.setSystemIcon4(list: ArrayList<Drawable?>) = SystemIconLoader(this, list).showFourthIcon()
