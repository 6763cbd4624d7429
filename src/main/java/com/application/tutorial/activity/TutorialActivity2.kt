package com.application.tutorial.activity

import android.graphics.Color
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import com.application.tutorial.databinding.ActivityTutorial2Binding

import app.callbacks.TutorialPage2ClickListener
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
        // Next goes through TransAdsLoading, which may show an ad, before page three; previous
        // goes back to page one. Both finish this page so copies do not stack.
        binding?.nextButton?.setOnClickListener(TutorialPage2ClickListener(this, 0))
        binding?.previousButton?.setOnClickListener(TutorialPage2ClickListener(this, 1))
        binding?.adsContainer?.addView(AHandler.getInstance().getBannerView(this))

        // Swallows back presses on this page
        onBackPressedDispatcher.addCallback(this@TutorialActivity2, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {


            }})
    }

}
