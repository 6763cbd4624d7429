/*
 * Handles a click on a settings row, picking an action on SettingActivity from the listener's type
 * code. Types 1 to 4, and any other value but 0, choose an update-interval index: it is saved
 * through the activity's preference object and then applied with selectUpdateInterval. Type 0
 * saves the scApp switch state and logs an analytics event.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.view.View

import engine.app.analytics.logAnalyticsEvent

class SettingOptionClickListener(private val activity: SettingActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // For types 1 to 4 the index is type minus one, so type 3 selects index 2. The else branch
        // takes any other value except 0, such as 5 or -1, and selects index 4.
        when (type) {
            1 -> {
                val preferences = activity.preference
                preferences!!.setSelected(0)
                activity.selectUpdateInterval(0)
            }
            2 -> {
                val preferences = activity.preference
                preferences!!.setSelected(1)
                activity.selectUpdateInterval(1)
            }
            3 -> {
                val preferences = activity.preference
                preferences!!.setSelected(2)
                activity.selectUpdateInterval(2)
            }
            4 -> {
                val preferences = activity.preference
                preferences!!.setSelected(3)
                activity.selectUpdateInterval(3)
            }
            0 -> {
                val preferences = activity.preference
                val install = activity.binding!!.scApp

                // This writes the same "new_app_alert" key as SettingSwitchListener mode 0. It
                // reads the switch state at click time, and it throws if preference is null.
                val editor = preferences!!.editor
                editor.putBoolean("new_app_alert", install.isChecked)
                editor.commit()

                logAnalyticsEvent(
                    activity,
                    "SETTING_INSTALL_APP"
                )
            }
            else -> {
                val preferences = activity.preference
                preferences!!.setSelected(4)
                activity.selectUpdateInterval(4)
            }
        }
    }
}
