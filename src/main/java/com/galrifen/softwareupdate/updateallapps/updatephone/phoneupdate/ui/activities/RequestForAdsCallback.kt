/*
 * Reports the outcome of SplashActivity's full-screen ad caching back to the activity, treating
 * success and failure the same way. Each marks the full-ad step finished. Only once the banner
 * step has also finished does it reveal the start button on a first run, or launch the app on
 * later runs.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.util.Log

import engine.app.listener.OnCacheFullAdLoaded

class RequestForAdsCallback(private val activity: SplashActivity) : OnCacheFullAdLoaded {
    override fun onFullAdsCacheLoaded() {
        Log.d("Dana SplashActivity", "openDashboardThroughFullAdsCacheLoad ${activity.bannerFinished}")
        activity.fullAdsFinished = true
        if (activity.gcmPreferences?.isFirsttime() == true && activity.bannerFinished) {
            activity.showButtonAfterAdsLoad("openDashboardThroughFullAdsCacheLoad", true)
        }
        // The !! requires gcmPreferences to be set already, which SplashActivity.loadData does;
        // otherwise this throws NullPointerException.
        if (!activity.gcmPreferences?.isFirsttime()!! && activity.bannerFinished) {
            // launchApp ignores repeat calls, so racing with the banner callback or the splash
            // timer starts the next screen at most once.
            try {
                activity.launchApp()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                println("Dana SplashActivity exception splash 1 $e")
            }
        }

    }

    override fun onFullAdsCacheFailed() {
        Log.d("Dana SplashActivity", "openDashboardThroughFullAdsCacheFailed ${activity.bannerFinished}")
        activity.fullAdsFinished = true
        if (activity.gcmPreferences?.isFirsttime() == true && activity.bannerFinished) {
            activity.showButtonAfterAdsLoad("openDashboardThroughFullAdsCacheFailed", true)
        }
        if (!activity.gcmPreferences?.isFirsttime()!! && activity.bannerFinished) {
            try {
                activity.launchApp()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                println("Dana SplashActivity exception splash 1 $e")
            }
        }
    }
}
