/*
 * Drives the splash screen, which waits for two ad steps, the banner and the cached full-screen
 * ad, before moving on. On a first run it then shows a start button, and on later runs it launches
 * the next screen; a 10-second timer acts as a fallback. loadData sets up first-run state,
 * schedules the timer, starts the consent request, wires the start button, sets an alarm one day
 * ahead and scans installed apps in the background. The bannerFinished and fullAdsFinished flags
 * are shared with RequestForAdsCallback, and launched keeps launchApp to a single run however many
 * paths call it.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.ActivitySplashBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.engine.TransLaunchFullAdsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.MyAlarmReceiver
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference

import app.callbacks.ListenerDispatcher
import app.callbacks.MultiActionClickListener
import consent.ConsentResultCallback

import engine.app.analytics.logAnalyticsEvent
import engine.app.fcm.GCMPreferences
import engine.app.gdpr.ConsentRequestHandler
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.serviceprovider.Utils

import java.lang.ref.WeakReference

class SplashActivity : BaseActivity(), OnBannerAdsIdLoaded {
    /**
     * Null until setupViews inflates it, so createContentView returns null if called before then.
     */
    var binding: ActivitySplashBinding? = null
    /**
     * After 10000 ms the timer launches the app or shows the start button, whatever state the ad
     * callbacks have reached.
     */
    private val splashDelayMillis = 10000L
    var gcmPreferences: GCMPreferences? = null
    /**
     * These two flags are set by the banner callbacks here and by the full-ad callbacks in
     * RequestForAdsCallback. Only the callback that finds both true moves on; for example, if the
     * full ad finished first, the banner callback acts.
     */
    var bannerFinished = false
    var fullAdsFinished = false
    /**
     * Guards launchApp so the timer, the ad callbacks and the start button cannot open the next
     * screen twice.
     */
    private var launched = false

    override fun onBannerAdLoaded() {
        println("Dana SplashActivity.loadandshowBannerAds")
        Log.d("Dana SplashActivity", "openDashboardThroughBannerFailed: $fullAdsFinished")
        bannerFinished = true
        if (gcmPreferences?.isFirsttime() == true && fullAdsFinished) {
            showButtonAfterAdsLoad("openDashboardThroughBannerLoaded", true)
        }

        if (!gcmPreferences?.isFirsttime()!! && fullAdsFinished) {
            launchApp()
        }

    }

    /**
     * A failed banner still counts as finished, so a missing banner never blocks the splash.
     */
    override fun onBannerFailToLoad() {
        println("Dana SplashActivity.onBannerFailToLoad")
        bannerFinished = true
        Log.d("Dana SplashActivity", "openDashboardThroughBannerFailed: $fullAdsFinished")
        if (gcmPreferences?.isFirsttime() == true && fullAdsFinished) {
            showButtonAfterAdsLoad("openDashboardThroughBannerFailed", true)
        }

        if (!gcmPreferences?.isFirsttime()!! && fullAdsFinished) {
            launchApp()
        }

    }

    override fun setupViews() {
        binding = ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun createContentView(): View? {
        return binding?.root
    }

    override fun loadData() {
        Preference(this@SplashActivity).setAppsDataLoaded(false)
        MainActivity.isRunning = false
        // When the splash is not the task root, for example when it is reopened above a running
        // task, it closes at once and none of the setup below runs.
        if (!isTaskRoot) {
            finish()
            return
        }
        launched = false
        gcmPreferences = GCMPreferences(this@SplashActivity)
        // Copies the stored text flag into the boolean flag: only the exact string "true" counts
        // as first time, and null or any other text means false.
        if (gcmPreferences!!.firsttimeString == "true") {
            gcmPreferences?.setFirstTime(true)
        } else {
            gcmPreferences?.setFirstTime(false)
        }

        // On a first run the loader shows and the timer later reveals the start button. On later
        // runs the timer launches the app directly.
        if (gcmPreferences?.isFirsttime() == true) {
            showButtonAfterAdsLoad("isFirsttime false", false)

            handler.postDelayed(firstTimeRunnable, splashDelayMillis)


        } else {
            handler.postDelayed(dashboardRunnable, splashDelayMillis)


        }

        //GDPR
        val listenerDispatcher = ListenerDispatcher(this@SplashActivity, 18)
        // canRequestAds starts false and becomes true here only when consent stored from an
        // earlier session already allows ads.
        val consentRequestHandler = ConsentRequestHandler()
        consentRequestHandler.canRequestAds = false
        logAnalyticsEvent(this@SplashActivity, "FIREBASE_CONSENT_REQUEST")

        // The debug settings make the consent SDK treat the listed test device as being in the
        // EEA, so the consent flow can be exercised there.
        val debugSettings: ConsentDebugSettings =
            ConsentDebugSettings.Builder(this@SplashActivity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("A4FE29D954283CF90EC7FC0E438CBC86")
                .build()
        val params =
            ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build()

        val informationForRequest =
            UserMessagingPlatform.getConsentInformation(this@SplashActivity).also {
                consentRequestHandler.consentInformation = it
            }

        // Separate ConsentResultCallback instances act as the success listener and the failure
        // listener, and both share the same handler and dispatcher.
        informationForRequest.requestConsentInfoUpdate(
            this@SplashActivity, params,
            ConsentResultCallback(
                consentRequestHandler,
                this@SplashActivity,
                listenerDispatcher
            ), ConsentResultCallback(
                consentRequestHandler,
                this@SplashActivity,
                listenerDispatcher
            )
        )
        // This reads consent already stored on the device, so the splash banner can be requested
        // at once instead of waiting for the update above to return.
        if (informationForRequest.canRequestAds()) {
            Log.d("ConsentRequestHandler", "previous session canRequestAds: ")
            consentRequestHandler.canRequestAds = true
            logAnalyticsEvent(this@SplashActivity, "FIREBASE_CONSENT_PREVIOUS_SESSION")
            listenerDispatcher.showSplashBanner()
        }

        binding?.layoutStart?.setOnClickListener(MultiActionClickListener(this@SplashActivity, 4))

        Utils.showTermsAndConditions(
            this@SplashActivity,
            findViewById<LinearLayout>(R.id.layout_tnc),
            gcmPreferences?.isFirsttime()!!
        )

        logAnalyticsEvent(this@SplashActivity, "SPLASH_SET_ALARM")
        val alarmIntent = Intent(this@SplashActivity, MyAlarmReceiver::class.java)

        // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this, 0, alarmIntent, PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12, exact alarms need the user's permission. Without it an inexact
            // alarm is set for the same moment, one day from now.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
            } else {
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
            }
        } else {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }

        // Scans installed packages off the main thread; the results are saved in onPostExecute.
        LoadApplications(this).execute()
    }

    /**
     * Opens the next screen once and finishes the splash. Without notification extras it starts
     * TransLaunchFullAdsActivity in "Launch" mode; otherwise it forwards the click extras through
     * launchAppWithMapper. Any exception falls back to the plain launch.
     */
    fun launchApp() {
        Log.d("Dana SplashActivity", "launchApp: $launched")
        if (launched) {
            return
        }
        launched = true
        // The extras come from the intent that started the splash, such as a notification tap.
        // Both click_type and click_value must be present for them to be forwarded.
        val intent = intent
        val clickType = intent.getStringExtra("click_type")
        val clickValue = intent.getStringExtra("click_value")
        val applicationName = intent.getStringExtra("PackageName")

        try {
            if (clickType == null || clickValue == null) {
                startActivity(
                    Intent(
                        this@SplashActivity,
                        TransLaunchFullAdsActivity::class.java
                    ).putExtra(
                        "full_ads_type",
                        "Launch"
                    )
                )
            } else {
                launchAppWithMapper(clickType, clickValue, applicationName)
            }
        } catch (e: Exception) {
            startActivity(
                Intent(
                    this@SplashActivity,
                    TransLaunchFullAdsActivity::class.java
                ).putExtra(
                    "full_ads_type",
                    "Launch"
                )
            )
        }

        finish()
    }

    /**
     * Passes the click extras and package name on to TransLaunchFullAdsActivity, together with the
     * "Launch" ad type.
     */
    fun launchAppWithMapper(
        clickType: String,
        clickValue: String,
        applicationName: String?
    ) {
        Log.d("SplashActivity", "launchAppWithMapper A15 : $clickValue $applicationName")

        startActivity(
            Intent(this@SplashActivity, TransLaunchFullAdsActivity::class.java).putExtra(
                "click_type",
                clickType
            )
                .putExtra("click_value", clickValue)
                .putExtra(
                    "PackageName",
                    applicationName
                ).putExtra(
                    "full_ads_type",
                    "Launch"
                )
        )
        finish()

    }

    /**
     * true shows the start button and hides the loader, and false does the reverse. INVISIBLE
     * keeps the button's layout space while it is hidden.
     */
    fun showButtonAfterAdsLoad(from: String, visible: Boolean) {
        Log.d("Dana SplashActivity", "showButtonAfterAdsLoad: $from $visible")
        if (visible) {
            binding?.layoutStart?.visibility = View.VISIBLE
            binding?.loader?.visibility = View.GONE
        } else {
            binding?.layoutStart?.visibility = View.INVISIBLE
            binding?.loader?.visibility = View.VISIBLE
        }
    }


    companion object {
        private const val DEFAULT_MODE = 0
    }

    /**
     * Action 0 equals DEFAULT_MODE and launches the app, while action 1 reveals the start button.
     * Only one of these is posted in loadData, and both are removed in onDestroy.
     */
    private val dashboardRunnable = SplashTask(this, 0)
    private val firstTimeRunnable = SplashTask(this, 1)
    /**
     * Bound to the main looper so the runnables change views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Removing both runnables stops a pending timer from launching from, or changing the views of,
     * a destroyed activity.
     */
    override fun onDestroy() {
        handler.removeCallbacks(dashboardRunnable)
        handler.removeCallbacks(firstTimeRunnable)
        super.onDestroy()
    }

    private class SplashTask(
        private val activity: SplashActivity,
        private val action: Int
    ) : Runnable {
        override fun run() {
            // Any action other than DEFAULT_MODE, which here is only 1 from firstTimeRunnable,
            // reveals the start button instead of launching.
            when (action) {
                DEFAULT_MODE -> {
                    try {
                        activity.launchApp()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println("Dana SplashActivity exception splash 1 $e")
                    }

                }

                else -> {
                    activity.showButtonAfterAdsLoad("openDashboardThroughTimeOut", true)
                }
            }
        }
    }

    /**
     * Sorts installed apps into groups. Updated system apps go to the system list, other system
     * apps are skipped, and everything else counts as downloaded; both kept groups are also
     * collected in allPackageNames.
     */
    private class LoadApplications(activity: SplashActivity) :
        AsyncTask<Void, Void, Void?>() {
        private val preference: Preference = Preference(activity)
        /**
         * The weak reference lets the activity be collected if it is destroyed mid-scan; the scan
         * then finds nothing and the saved lists are empty.
         */
        private val activityRef: WeakReference<SplashActivity> = WeakReference(activity)
        private val downloadedApps: ArrayList<String>
        private val systemApps: ArrayList<String>
        private val allPackageNames: ArrayList<String>

        init {
            downloadedApps = ArrayList()
            systemApps = ArrayList()
            allPackageNames = ArrayList()
        }

        public override fun doInBackground(vararg voids: Void): Void? {
            activityRef.get()?.let { activity ->
                activity.packageManager?.let { pm ->
                    val appInfoList = pm.getInstalledApplications(0)
                    for (info in appInfoList) {
                        when {
                            // FLAG_UPDATED_SYSTEM_APP is tested first because such apps also carry
                            // FLAG_SYSTEM; testing FLAG_SYSTEM first would drop them.
                            info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0 -> {
                                systemApps.add(info.packageName)
                                allPackageNames.add(info.packageName)
                            }

                            info.flags and ApplicationInfo.FLAG_SYSTEM != 0 -> {
                                println("LoadApplications.doInBackground")
                            }
                            else -> {
                                downloadedApps.add(info.packageName)
                                allPackageNames.add(info.packageName)
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Runs on the main thread after the scan. The combined list is stored as a JSON array
         * string under all_app_package_list, for example ["a.b","c.d"].
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            preference.apply {
                saveSystemList(systemApps)
                saveDownloadList(downloadedApps)
            }
            val allPackageListAsString = Gson().toJson(allPackageNames)
            preference.editor.apply {
                putString("all_app_package_list", allPackageListAsString)
                commit()
            }
        }
    }
}
