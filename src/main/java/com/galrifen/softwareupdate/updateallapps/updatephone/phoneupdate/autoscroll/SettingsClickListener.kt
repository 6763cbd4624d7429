/*
 * Click handler that, for every clickKey except 1, checks PermissionUtils.hasUsageStatsPermission.
 * When that check passes, it opens the system usage-access settings screen with request code 77,
 * so the result reaches the activity's onActivityResult. When it fails, it calls
 * AppUtils.requestPermissions with code 171. Before launching settings it sets
 * AppOpenAdsHandler.canShowAppOpenAd to false.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils
import engine.app.openads.AppOpenAdsHandler
import engine.app.serviceprovider.Utils

/**
 * clickKey 1 calls Utils.moreApps; 0 and every other value behave identically.
 */
class SettingsClickListener(private val _activity: Activity?, private val clickKey: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (clickKey) {
            0 -> {
                if(PermissionUtils.hasUsageStatsPermission(_activity)) {
                    try {
                        // The flag is set before the launch and is not restored in the catch. It
                        // stays false even if startActivityForResult throws.
                        AppOpenAdsHandler.canShowAppOpenAd = false

                        // With a null activity nothing is launched, but the ad flag has already
                        // been cleared.
                        if (_activity != null)
                            _activity.startActivityForResult(
                                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                                77
                            )
                    } catch (e: Exception) {
                        // Any exception from the launch is printed and swallowed, so the click has
                        // no visible effect.
                        e.printStackTrace()
                    }
                } else {
                    // 171 is the request code that the permission result is delivered with.
                    AppUtils.requestPermissions(_activity, 171)
                }
            }

            1 -> {
                Utils.moreApps(_activity)

            }
            else -> {
                // This branch duplicates branch 0, so any change must be made in both places.
                if(PermissionUtils.hasUsageStatsPermission(_activity)) {
                    try {
                        AppOpenAdsHandler.canShowAppOpenAd = false

                        if (_activity != null)
                            _activity.startActivityForResult(
                                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                                77
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.requestPermissions(_activity, 171)
                }
            }
        }
    }
}
