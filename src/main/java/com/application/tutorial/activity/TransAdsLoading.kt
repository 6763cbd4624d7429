/*
 * A transition screen that may show a full-screen ad between tutorial page two and page three. On
 * create it records analytics and, for users who have not purchased and are online, shows a full
 * ad once today has reached the configured start date. Every other branch, the ad's completion
 * callback and the back button all end in goToTutorial, which opens page three and finishes this
 * screen.
 */
package com.application.tutorial.activity

import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat

import com.application.tutorial.R
import com.application.tutorial.databinding.TransAdsActivityBinding

import engine.app.adshandler.AHandler
import engine.app.analytics.AppAnalytics
import engine.app.enginev4.LoadAdData
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

class TransAdsLoading: BaseActivity() {

    fun goToTutorial() {
        // Finishing here keeps this screen out of the back stack, so leaving page three never
        // returns to it.
        startActivity(Intent(this@TransAdsLoading, TutorialActivity3::class.java))
        this@TransAdsLoading.overridePendingTransition(
            R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this@TransAdsLoading, R.color.white)

        setContentView(TransAdsActivityBinding.inflate(layoutInflater).root)
        AppAnalytics(this@TransAdsLoading, "GA_TUTORIAL_PAGE_")
        if (!Slave.hasPurchased(this@TransAdsLoading) && Utils.isNetworkConnected(this@TransAdsLoading)) {
            val aHandler = AHandler.getInstance()
            AppAnalytics(this@TransAdsLoading, "Onboard_FULL_ADS_")
            if (Slave.hasPurchased(this@TransAdsLoading)) {
                goToTutorial()
            } else {
                val currentDate = Utils.getCurrentDate(this@TransAdsLoading)
                val showAdDate = Utils.parseDate(Slave.SUGGESTED_ADS_start_date)
                // The ad appears only from the start date onward: if that date is still in the
                // future, the user moves straight on.
                if (currentDate >= showAdDate) {
                    val loadAdData = LoadAdData()
                    // Ad type 0 is the same value the first tutorial page uses when it caches a
                    // full ad.
                    loadAdData.adType = 0
                    aHandler.showFullAds(
                        this@TransAdsLoading, "TRANS_ACTI_", loadAdData
                    ) { goToTutorial() }
                } else {
                    goToTutorial()
                }
            }
        } else {
            goToTutorial()
        }
        // Back does not leave the flow; it skips ahead to page three like the other paths.
        onBackPressedDispatcher.addCallback(this@TransAdsLoading, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goToTutorial()
            }})
    }
}
