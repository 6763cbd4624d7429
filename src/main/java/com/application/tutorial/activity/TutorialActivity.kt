/*
 * The first tutorial page. It applies the dark status bar colour and inflates the layout. For
 * online users who have not purchased, it starts caching a full-screen ad. It then records
 * analytics, wires the next button to the shared click listener and fills the ad container with a
 * banner.
 */
package com.application.tutorial.activity

import android.graphics.Color
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import com.application.tutorial.databinding.ActivityTutorial1Binding

import app.callbacks.MultiActionClickListener
import engine.app.adshandler.AHandler
import engine.app.analytics.AppAnalytics
import engine.app.enginev4.LoadAdData
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

class TutorialActivity : BaseActivity() {
    var binding: ActivityTutorial1Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#131F22")
        binding = ActivityTutorial1Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        val aHandler = AHandler.getInstance()
        System.out.println("BBB AHandler.onFullAdLoaded111 " + "OnBoarding..." + Slave.hasPurchased(this@TutorialActivity))
        // Caching is skipped when offline or purchased, so a full ad is requested only for users
        // who can be shown one.
        if (Utils.isNetworkConnected(this@TutorialActivity) && !Slave.hasPurchased(this@TutorialActivity)) {

            val loadAdData = LoadAdData()
            loadAdData.adType = 0

            // The ad is cached here, early in the tutorial, rather than when it is shown; no
            // completion listener is passed.
            aHandler.cacheFullAds(
                this@TutorialActivity, "handleOnBoardingCache",
                loadAdData
            )
        }
        AppAnalytics(this@TutorialActivity, "GA_TUTORIAL_PAGE_")
        // Next opens page two through the shared listener (analytics, slide, finish).
        binding?.nextButton?.setOnClickListener(MultiActionClickListener(this, 0))
        // The banner view is added as a child of adsContainer, so the layout must keep that
        // container present.
        binding?.adsContainer?.addView(AHandler.getInstance().getBannerView(this))

        // Swallows back presses on this page
        onBackPressedDispatcher.addCallback(this@TutorialActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }})
    }

}
