/*
 * The last tutorial page. Next and previous are handled by TutorialPage3ClickListener with action
 * codes 0 and 1. Back ends the tutorial through finishTutorial, which raises a stored page
 * counter, sends a local broadcast that the flow is over and closes the page.
 */
package com.application.tutorial.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.application.tutorial.databinding.ActivityTutorial3Binding

import app.callbacks.TutorialPage3ClickListener
import engine.app.adshandler.AHandler
import engine.app.analytics.AppAnalytics
import engine.app.fcm.GCMPreferences

class TutorialActivity3 : BaseActivity() {
    var binding: ActivityTutorial3Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#131F22")
        binding = ActivityTutorial3Binding.inflate(layoutInflater)
        setContentView(binding?.root)

        AppAnalytics(this@TutorialActivity3, "TUTORIAL_PAGE3")
        binding?.nextButton?.setOnClickListener(TutorialPage3ClickListener(this, 0))
        binding?.previousButton?.setOnClickListener(TutorialPage3ClickListener(this, 1))
        binding?.adsContainer?.addView(AHandler.getInstance().getBannerView(this))
        // Back is not swallowed here as on earlier pages; it completes the tutorial.
        onBackPressedDispatcher.addCallback(this@TutorialActivity3, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishTutorial()
            }})
    }

    // Counts the page as seen and notifies the app that the tutorial flow ended
    fun finishTutorial() {
        val preferences = GCMPreferences(this)
        // A plain read-then-write increment: a stored 0 becomes 1, and each call adds one more.
        preferences.remainingTutorialPage = preferences.remainingTutorialPage + 1
        val intent = Intent("Tutorial_Mapper_For_App")
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process for the "Tutorial_Mapper_For_App" action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // The page finishes after the broadcast is sent, so receivers are notified before it
        // closes.
        finish()
    }

}
