package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent

/**
 * The main toolbar's two buttons: Settings goes the way MainDashboardClickListener's action 0 does,
 * Pro opens the premium page for the given source.
 */
object NavigationUtils {
    fun navigateToSettingsActivity(activity: MainActivity) {
        MainDashboardClickListener(activity, 0).onClick(null)
    }

    fun navigateToPremiumActivity(activity: MainActivity, source: String) {
        AHandler.getInstance().showInAppPurchase(activity, source)
        logAnalyticsEvent(activity, "DASHBOARD_IN_APP")
    }
}
