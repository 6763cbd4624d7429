/*
 * Handles a click in one of two ways, chosen by the type given at construction. Type 0 starts a
 * system uninstall prompt for every checked app in a BatchUninstallFragment's adapter. Any other
 * type opens the device-info settings screen from a PhoneOsFragment.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.BatchData
import engine.app.openads.AppOpenAdsHandler

class ActionClickListener(private val fragment: BaseFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The cast only checks the type, and it throws ClassCastException if the fragment
                // is of another class.
                fragment as BatchUninstallFragment
                // Walks from the last item to the first. If three items are checked as true,
                // false, true, prompts go out for index 2 and then index 0, each with request code
                // 75.
                for (i in fragment.adapter!!.items!!.size - 1 downTo 0) {
                    if (fragment.adapter?.checkedStates != null && fragment.adapter!!
                            .checkedStates!![i]
                    ) {
                        val data: BatchData = fragment.adapter!!.items!![i]
                        val packageName: String = data.packageName!!
                        val intent = Intent(Intent.ACTION_DELETE)
                        intent.data = Uri.parse("package:$packageName")
                        fragment.startActivityForResult(intent, 75)
                    }
                }
            }
            else -> {
                fragment as PhoneOsFragment
                AppOpenAdsHandler.canShowAppOpenAd = false
                fragment.startActivity(Intent("android.settings.DEVICE_INFO_SETTINGS"))
            }
        }
    }
}
