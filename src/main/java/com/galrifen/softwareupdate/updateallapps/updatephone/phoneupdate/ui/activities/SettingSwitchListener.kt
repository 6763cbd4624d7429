package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton

import engine.app.analytics.logAnalyticsEvent

/**
 * Modes 0 and 1 cast target to SettingActivity, so a target of the wrong type throws
 * ClassCastException; other modes do nothing.
 */
class SettingSwitchListener(
    private val target: KeyEvent.Callback,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            1 -> {
                val target = target as SettingActivity
                val switchMaterial = target.binding!!.scUpdate

                // The state is read from the binding's switch, not from the isChecked or
                // buttonView parameters.
                if (switchMaterial.isChecked) {
                    //Store switch on/off key's value as true
                    val preferences = target.preference
                    // With no preferences the on/off value is not saved, but the interval layout
                    // is still shown.
                    if (preferences != null) {
                        val editor = preferences.editor
                        editor.putBoolean("key_checked", true)
                        // commit() writes synchronously, unlike apply(), so the value is stored
                        // before the layout changes.
                        editor.commit()
                    }

                    //Show the update interval layout
                    target.binding?.rlFilter?.visibility = View.VISIBLE

                    //Apply the stored update interval
                    target.selectUpdateInterval(
                        target.preference!!.prefs.getInt("key_selected", 0)
                    )
                } else {
                    //Store switch on/off key's value as false
                    val preferences = target.preference
                    if (preferences != null) {
                        val editor = preferences.editor
                        editor.putBoolean("key_checked", false)
                        editor.commit()
                    }

                    //Hide the update interval layout
                    target.binding?.rlFilter?.visibility = View.GONE
                }
                // Logged for both on and off.
                logAnalyticsEvent(
                    target,
                    "SETTING_APP_NOTIFICATION"
                )
            }
            0 -> {
                val target = target as SettingActivity
                // This stores the same key as type 0 of SettingOptionClickListener, so a toggle
                // and a click agree.
                val checked = target.binding!!.scApp.isChecked
                val preferences = target.preference
                val editor = preferences!!.editor
                editor.putBoolean("new_app_alert", checked)
                editor.commit()
                logAnalyticsEvent(
                    target,
                    "SETTING_INSTALL_APP"
                )
            }
        }
    }
}
