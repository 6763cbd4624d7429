/*
 * Deferred splash step. Mode 0 launches the app, and any other mode may mark the banner finished
 * and call showButtonAfterAdsLoad.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

class SplashTask(private val activity: SplashActivity, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> activity.launchApp()
            else -> {
                val gcmPreferences = this.activity.gcmPreferences
                // This passes on a first launch, or when either ad flag is still false. A null
                // gcmPreferences only skips the first-launch test.
                if ((gcmPreferences != null && gcmPreferences.isFirsttime
                            || !this.activity.fullAdsFinished)
                    || !this.activity.bannerFinished
                ) {
                    this.activity.bannerFinished = true
                    this.activity.showButtonAfterAdsLoad("ads loaded", true)
                }
            }
        }
    }

}
