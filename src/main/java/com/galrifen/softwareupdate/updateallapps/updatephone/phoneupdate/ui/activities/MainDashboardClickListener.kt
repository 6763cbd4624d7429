/*
 * Handles dashboard clicks for MainActivity, choosing its behaviour from the action code fixed at
 * construction. Code 0 opens settings, logs the tap and asks the ad handler for a full-screen ad.
 * Any other code opens the in-app purchase screen and logs that.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.content.Intent
import android.view.View

import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent

class MainDashboardClickListener(private val activity: MainActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {

        when (action) {
            0 -> {
                activity.startActivity(Intent(activity, SettingActivity::class.java))
                logAnalyticsEvent(activity, "DASHBOARD_SETTING")
                AHandler.getInstance().showFullAds(activity, "MAIN_ACTI_", "default_page_id")


            }

            else -> {
                AHandler.getInstance().showInAppPurchase(activity, "DASHBOARD")
                logAnalyticsEvent(activity, "DASHBOARD_IN_APP")
            }
        }
    }

}
