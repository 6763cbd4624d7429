package com.application.tutorial.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import com.application.tutorial.R
import com.application.tutorial.databinding.ActivityTutorial2Binding

import engine.app.adshandler.AHandler
import engine.app.analytics.AppAnalytics

class TutorialActivity2 : BaseActivity() {
    var binding: ActivityTutorial2Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#131F22")
        binding = ActivityTutorial2Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        AppAnalytics(this@TutorialActivity2, "TUTORIAL_PAGE2")
        binding?.nextButton?.setOnClickListener {
            // Next goes through TransAdsLoading, which may show an ad, before page three.
            startActivity(Intent(this@TutorialActivity2, TransAdsLoading::class.java))
            this@TutorialActivity2.overridePendingTransition(
                R.anim.animate_slide_left_enter,
                R.anim.animate_slide_left_exit
            )
            finish()
        }
        binding?.previousButton?.setOnClickListener {
            // Previous creates a new first page, which runs its ad prefetch and analytics again.
            startActivity(Intent(this@TutorialActivity2, TutorialActivity::class.java))
            // Calls finish so going back and forth does not stack copies of the pages.
            finish()
        }
        binding?.adsContainer?.addView(AHandler.getInstance().getBannerView(this))

        // Swallows back presses on this page
        onBackPressedDispatcher.addCallback(this@TutorialActivity2, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {


            }})
    }

}
