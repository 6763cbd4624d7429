/*
 * Reacts to the settings switch for phone-use alerts. Turning it on sends the user to the system
 * usage-access screen if permission is missing, saves key_phone_use_checked as true and shows the
 * progress label and seek bar. Turning it off saves false and hides both, and every toggle is
 * logged.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils

import engine.app.analytics.logAnalyticsEvent
import engine.app.openads.AppOpenAdsHandler

class UsageAccessSwitchListener(
    private val settingActivity: SettingActivity,
    private val progressText: TextView,
    private val seekBar: SeekBar
) : CompoundButton.OnCheckedChangeListener{
     override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {

            if (!PermissionUtils.hasUsageStatsPermission(settingActivity))
            {
                // App-open ads are blocked before leaving for the system settings screen. The
                // preference below is saved as true even if the user then declines the permission.
                AppOpenAdsHandler.canShowAppOpenAd = false
                settingActivity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
            }
            settingActivity.preference!!.apply {
                editor.putBoolean("key_phone_use_checked", true)
                editor.commit()
            }

            progressText.visibility = View.VISIBLE
            seekBar.visibility= View.VISIBLE
        } else {
            settingActivity.preference!!.apply {
                editor.putBoolean("key_phone_use_checked", false)
                editor.commit()
            }

            progressText.visibility = View.GONE
            seekBar.visibility= View.GONE
        }

        logAnalyticsEvent(settingActivity,"SETTING_APP_USES_ALERT")

    }

}
