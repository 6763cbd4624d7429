/*
 * Runs the app's launch sequence after the splash screen, driven by the "full_ads_type" intent
 * extra: an optional tutorial, the language page, the permission page, an in-app billing page,
 * then full-screen launch ads, ending at MainActivity. onCreate picks the first step.
 * Activity-result launchers and the Tutorial_Mapper_For_App local broadcast move control to the
 * next step. fullAdsType, mapperConstant and preferences are set in onCreate and read by every
 * later step. Every path that reaches MainActivity goes through openMainScreen, which forwards the
 * click_type, click_value and PackageName extras from the launching intent.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.launcher.LaunchResultCallback
import app.pnd.adshandler.R
import com.application.appsrc.activity.LanguageActivity
import com.application.tutorial.activity.TutorialActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import engine.app.PrintLog
import engine.app.adshandler.AHandler
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListActivitytheme1
import engine.app.inapp.BillingListActivitytheme2
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

class TransLaunchFullAdsActivity : AppCompatActivity() {
    /**
     * Read from the "full_ads_type" extra, and null when that extra is absent, in which case
     * onCreate finishes at once. Only "Launch", compared case-insensitively, leads to ads or to
     * MainActivity.
     */
    private var fullAdsType: String? = null
    private var mapperConstant: AppMapperConstant? = null
    /**
     * Assigned in onCreate only after the null checks, which is why the receiver and showLaunchAds
     * reach it through safe calls.
     */
    var preferences: GCMPreferences? = null

    /**
     * LanguageActivity's RESULT_OK opens the permission page (unless it was skipped before), and the
     * permission page's RESULT_OK moves on to the in-app purchase step (LaunchResultCallback).
     */
    private val languageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), LaunchResultCallback(this, 0)
    )

    /**
     * Must be registered during construction, as every result launcher must be before the activity
     * starts. The second LaunchResultCallback argument, 1 here and 0 for languageLauncher, tells
     * the two result sources apart.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), LaunchResultCallback(this, 1)
    )

    /**
     * Any result from the billing page, purchase or not, continues to the ads step, so closing
     * that page does not stop the sequence.
     */
    private val billingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        showLaunchAds()
    }

    /**
     * Receives the Tutorial_Mapper_For_App broadcast and resumes the sequence. It checks
     * isLanguagePageShown, whereas onCreate checks isLanguage when making the same choice.
     */
    private val mapperReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Log.d("TransLaunchFullAdsActivity", "onReceive323232 A15 : ${preferences?.isLanguagePageShown}")
            if (preferences?.isLanguagePageShown == false) {
                Log.d("TransLaunchFullAdsActivity", "openLanguageActivity A15 : ")

                val intent = Intent(this@TransLaunchFullAdsActivity, LanguageActivity::class.java)
                    .putExtra("come_from", true)
                languageLauncher.launch(intent)
            } else {
                showAfterSplashInapp()
            }
        }
    }

    /**
     * Ads are only requested for users who have not purchased, when the device is online and the type is
     * "Launch". Otherwise a "Launch" type goes straight to MainActivity.
     */
    fun showLaunchAds() {
        // Clearing languageDelegate lets a later onCreate open TutorialActivity again while
        // largeBannerOccurrence is still above remainingTutorialPage.
        preferences?.setLanguageDelegate(false)
        if (!Slave.hasPurchased(this) && Utils.isNetworkConnected(this)) {
            // Throws if mapperConstant is null. onCreate returns before any step runs in that
            // case, so it is set by the time this runs.
            mapperConstant!!
            if ("Launch".equals(fullAdsType, ignoreCase = true)) {
                run {
                    val adsHandler = AHandler.getInstance()
                    PrintLog.print("handle launch trans prompt full ads  " + DataHubConstant.APP_LAUNCH_COUNT + " " + Slave.LAUNCH_REPEAT_FULL_ADS)
                    // Stores this class's name in preferences as the trans-launch name before any
                    // ad is requested.
                    GCMPreferences(this).setTransLaunchName(TransLaunchFullAdsActivity::class.java.name)

                    // Full ads on a listed non-repeat launch count, otherwise every repeat-count launches.
                    val nonRepeatCounts = Slave.LAUNCH_NON_REPEAT_COUNT
                    if (nonRepeatCounts != null && nonRepeatCounts.size > 0) {
                        var index = 0
                        // Example: if the launch_full values are "2" and "5" and APP_LAUNCH_COUNT
                        // is 5, the second entry matches, an ad is shown and the repeat check
                        // below is skipped.
                        while (index < Slave.LAUNCH_NON_REPEAT_COUNT.size) {
                            val launchFull = Utils.stringToInt(Slave.LAUNCH_NON_REPEAT_COUNT[index].launch_full)
                            PrintLog.print("handle launch trans fullads  " + DataHubConstant.APP_LAUNCH_COUNT + " " + launchFull)
                            if (DataHubConstant.APP_LAUNCH_COUNT == launchFull) {
                                PrintLog.print("handle launch trans fullads non repeat..")
                                adsHandler.showFullAdsOnLaunch(this@TransLaunchFullAdsActivity) { onLaunchAdsFinished() }
                                // Leaves showLaunchAds at once. The ad callback then opens
                                // MainActivity and finishes through onLaunchAdsFinished.
                                return
                            }
                            index++
                        }
                    }

                    PrintLog.print("handle launch trans prompt repease " + DataHubConstant.APP_LAUNCH_COUNT + " " + Slave.LAUNCH_REPEAT_FULL_ADS)
                    val repeatFullAds = Slave.LAUNCH_REPEAT_FULL_ADS
                    // Example: with LAUNCH_REPEAT_FULL_ADS "3", launches 3, 6 and 9 show an ad and
                    // launch 4 goes straight to MainActivity. An empty value skips the ad.
                    if (repeatFullAds != null && !repeatFullAds.equals("", ignoreCase = true)
                        && DataHubConstant.APP_LAUNCH_COUNT % Utils.stringToInt(Slave.LAUNCH_REPEAT_FULL_ADS) == 0
                    ) {
                        PrintLog.print("handle launch trans fullads repeat..")
                        adsHandler.showFullAdsOnLaunch(this@TransLaunchFullAdsActivity) { onLaunchAdsFinished() }
                    } else {
                        onLaunchAdsFinished()
                    }
                }
            }
        } else {
            // Purchased or offline: a "Launch" type opens MainActivity, and the activity finishes
            // for any type.
            run {
                mapperConstant!!
                if ("Launch".equals(fullAdsType, ignoreCase = true)) {
                    openMainScreen()
                }

                finish()
            }
        }
    }

    /**
     * Shared ending for the ad path and the no-ad path: MainActivity first, then this activity
     * closes.
     */
    private fun onLaunchAdsFinished() {
        openMainScreen()
        finish()
    }

    fun showAfterSplashInapp() {
        val adsHandler = AHandler.getInstance()
        val preferencesRE = GCMPreferences(this)
        // Counts how often the billing page has already been shown after the splash. It is capped
        // by INAPP_SHOW_COUNT.
        var showaftersplashcount: Int = preferencesRE.afterSplashCount

        if (!Slave.hasPurchased(this)) {

            try {
                Log.d("AHandler", "NewEngine After Splash Inapp  " + Slave.INAPP_SHOW_COUNT + " show after  " + Slave.INAPP_SHOW_AFTER_LAUNCH + "  " + DataHubConstant.APP_LAUNCH_COUNT + "  " + showaftersplashcount + "  " + Slave.INAPP_SHOW_AFTER_LAUNCH + "  ")
                // Example: INAPP_SHOW_COUNT "2", INAPP_SHOW_AFTER_LAUNCH "3", launch count 4,
                // stored count 1 and do-not-show not "true" give a count of 2 and the page opens.
                // On the next launch 2 < 2 fails and the sequence goes straight to ads.
                if (Slave.INAPP_SHOW_COUNT.isNotEmpty() && Slave.INAPP_SHOW_COUNT.toInt() > 0 && DataHubConstant.APP_LAUNCH_COUNT >= Slave.INAPP_SHOW_AFTER_LAUNCH.toInt() && !preferencesRE.isDoNotShow()
                        .equals("true") && showaftersplashcount < Slave.INAPP_SHOW_COUNT.toInt()
                ) {
                    // The count is saved before the page is launched, so it stays even if the page
                    // never returns a result.
                    showaftersplashcount++
                    preferencesRE.setAfterSplashCount(showaftersplashcount)


                } else {
                    showLaunchAds()

                    return
                }
            } catch (e: Exception) {
                // A non-numeric server value makes toInt throw, and it lands here and falls back
                // to the ads step.
                Log.d("AHandler", "NewEngine After Splash Inapp  " + e.message)
                showLaunchAds()

                return
            }

            AHandler.getInstance()
            var intent: Intent
            try {
                val theme = Slave.INAPP_THEME_TYPE
                // "theme2", in any case, selects the second billing layout. Anything else, null
                // included, gets theme1 with the same extras.
                if (theme != null && theme.equals("theme2", ignoreCase = true)) {
                    intent = Intent(this, BillingListActivitytheme2::class.java)
                    intent.putExtra("FromSplash", "true")
                    intent.putExtra("Billing_PageId", "TRANS_LAUNCH_PAGE")

                } else {
                    intent = Intent(this, BillingListActivitytheme1::class.java)
                    intent.putExtra("FromSplash", "true")
                    intent.putExtra("Billing_PageId", "TRANS_LAUNCH_PAGE")
                }
            } catch (e: Exception) {
                intent = Intent(this, BillingListActivitytheme1::class.java)
                intent.putExtra("FromSplash", "true")
                intent.putExtra("Billing_PageId", "TRANS_LAUNCH_PAGE")
            }
            // The result arrives in billingLauncher, which continues with showLaunchAds.
            billingLauncher.launch(intent)


        } else {
            showLaunchAds()
        }

    }

    /**
     * The deep-link extras are forwarded only when both click_type and click_value are present.
     * PackageName may still be null.
     */
    fun openMainScreen() {
        val intent = intent
        val clickType = intent.getStringExtra("click_type")
        val clickValue = intent.getStringExtra("click_value")
        val packageName = intent.getStringExtra("PackageName")
        try {
            if (clickType != null && clickValue != null) {
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .putExtra("click_type", clickType)
                        .putExtra("click_value", clickValue)
                        .putExtra("PackageName", packageName)
                )
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
        } catch (e: Exception) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Back press follows the purchased/offline branch of showLaunchAds: MainActivity only for
     * "Launch", then finish.
     */
    override fun onBackPressed() {
        mapperConstant!!
        if ("Launch".equals(fullAdsType, ignoreCase = true))
            openMainScreen()

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trans_full_ads_activity)
        mapperConstant = AppMapperConstant.getInstance()
        val intent = intent
        if (intent != null && mapperConstant != null) {
            fullAdsType = intent.getStringExtra("full_ads_type")
        }



        // finish() only schedules the close, so onCreate returns here.
        if (fullAdsType == null || mapperConstant == null) {
            finish()
            return
        }
        preferences = GCMPreferences(this)
        var largeBannerOccurrence: Int
        // Registered only after the early-return checks. onDestroy removes it.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mapperReceiver, IntentFilter("Tutorial_Mapper_For_App"))


        val preferencesRE = GCMPreferences(this)

        // Falls back to 0 when LARGE_BANNER_OCCURANCE is not a number.
        largeBannerOccurrence = try {
            Slave.LARGE_BANNER_OCCURANCE.toInt()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            0
        }

        val currentTutorialPage: Int = preferences?.remainingTutorialPage ?: 0
        Log.d("TransLaunchFullAdsActivity", "onCreate312312312312 A15 : $currentTutorialPage ${preferences?.languageDelegate}")
        // Example: occurrence 3, remaining page 1 and languageDelegate false open
        // TutorialActivity.
        if ((largeBannerOccurrence > currentTutorialPage)) {

            if (preferences?.languageDelegate == false) {
                // Based on show count intent application needs to call.
                startActivity(Intent(this, TutorialActivity::class.java))
                // Returns without finishing, so this activity stays alive to receive the
                // Tutorial_Mapper_For_App broadcast that resumes the sequence.
                return
            }
        }
        // isLanguage false sends the user to the language page first. Otherwise the sequence moves
        // straight to the billing step.
        if (preferences?.isLanguage == false) {

            Log.d("TransLaunchFullAdsActivity", "openLanguageActivity A15 : ")

            val intent = Intent(this, LanguageActivity::class.java)
                .putExtra("come_from", true)
            languageLauncher.launch(intent)
        } else {
            showAfterSplashInapp()

        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mapperReceiver)
        super.onDestroy()
    }
}
