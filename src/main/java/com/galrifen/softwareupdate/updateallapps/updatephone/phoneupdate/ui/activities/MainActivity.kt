/*
 * Runs the app's main screen: it inflates the view binding, hooks the navigation host and an
 * in-app update check, adds a banner, and acts on "click_value" actions that arrive in the launch
 * intent or through a local broadcast. The binding is created in setupViews and is read by
 * createContentView and loadData, so it has to exist before either of them can see a view.
 * loadData also sets progressDialogFragment, which handleClickValue, navigateToUpdate,
 * updateProgressDialog and onDestroy then share. A usage alarm can be scheduled in loadData, and
 * onDestroy cancels it only if the stored preference has since been turned off. Back presses move
 * between the update screens and the dashboard, and otherwise lead to an exit page or an exit
 * prompt.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.ActivityMainBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.AppUsesAlarmReceiver
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.dialogfragments.ProgressDialogFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.PendingUpdateFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.SoftwareUpdateFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.NotificationValue
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.drametix.versionupdate.AppPackageManager

import engine.app.adshandler.AHandler
import engine.app.exitapp.ExitAdsActivity
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.inapp.InAppUpdateManager
import engine.app.listener.InAppUpdateListener
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

import java.util.ArrayList

/**
 * The activity registers itself as the navigation destination listener and as the in-app update
 * listener, so the callbacks below run on this instance.
 */
class MainActivity : BaseActivity(), NavController.OnDestinationChangedListener, InAppUpdateListener {
    /**
     * Assigned in loadData. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialogFragment: ProgressDialogFragment
    /**
     * Stays null until setupViews runs, which is why every use goes through a safe call.
     */
    private var binding: ActivityMainBinding? = null
    private var navController: NavController? = null
    private var inAppUpdateManager: InAppUpdateManager? = null
    private var preference: Preference? = null
    /**
     * Both fields are kept so onDestroy can cancel the same alarm. They stay null when the
     * permission check or the preference skips scheduling.
     */
    private var alarmManager: AlarmManager? = null
    private var alarmPendingIntent: PendingIntent? = null

    override fun setupViews() {
        binding = ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Returns null if setupViews has not run yet.
     */
    override fun createContentView(): View? = binding?.root

    /**
     * Called from onActivityResult when the update flow ends without RESULT_OK.
     */
    override fun onUpdateFlowClosed() {
        AHandler.getInstance().handleUpdateFlowClosed(this)
    }

    override fun loadData() {
        AppPackageManager.stopVersionProcess(this)
        preference = Preference(this)
        // The companion field is static, so it holds the container of whichever instance ran
        // loadData last, even after that activity is destroyed.
        webViewContainer = binding?.webViewContainer

        // The null guards make a repeated loadData keep the existing controller and update
        // manager. This avoids adding the listener twice or starting a second update check.
        if (navController == null) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            navController = navHostFragment.navController
            navController?.addOnDestinationChangedListener(this)
        }
        if (inAppUpdateManager == null) {
            inAppUpdateManager = InAppUpdateManager()
            inAppUpdateManager?.inAppUpdateListener = this
            inAppUpdateManager?.checkForAppUpdate(this)
        }

        // A new banner view is added on every call to loadData.
        binding?.adsBanner?.addView(AHandler.getInstance().getBannerView(this, "MAIN_ACTI_"))
        // The Pro button is hidden only when the flag equals exactly "1". Any other value,
        // including null, shows it.
        if (Slave.ETC_2 == "1") {
            binding?.actionPro?.visibility = View.GONE
        } else {
            binding?.actionPro?.visibility = View.VISIBLE
        }

        binding?.actionSetting?.setOnClickListener { NavigationUtils.navigateToSettingsActivity(this@MainActivity) }
        binding?.actionPro?.setOnClickListener { NavigationUtils.navigateToPremiumActivity(this@MainActivity, "actionPro") }
        // Set before handleClickValue, which may dismiss it. After recreation the FragmentManager may
        // already hold a restored dialog under this tag; reusing it lets dismiss and progress
        // updates reach the dialog on screen.
        val existingFragment =
            supportFragmentManager.findFragmentByTag("PROGRESS_DIALOG_FRAGMENT") as ProgressDialogFragment?
        progressDialogFragment = existingFragment ?: ProgressDialogFragment()
        // Runs after progressDialogFragment is set, because the "DL_Update_Found" and
        // "DL_OS_UPDATE" cases dismiss it.
        handleClickValue(intent.getStringExtra("click_value"), intent.getStringExtra("PackageName"))
        // The receiver is unregistered in onDestroy. Broadcasts carry the same extras as the
        // launch intent.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("Exit_Mapper_For_App"))

        // The preference defaults to true, so when the key is missing an alarm is scheduled as
        // soon as usage-stats access is granted.
        if (PermissionUtils.hasUsageStatsPermission(this)) {
            if (preference != null && preference!!.prefs.getBoolean(
                    "key_phone_use_checked", true
                )
            ) {
                val alarmIntent = Intent(this, AppUsesAlarmReceiver::class.java)
                // Both branches use request code 0 and the same intent, so they yield the same
                // PendingIntent. Scheduling again replaces the pending alarm instead of adding a
                // second one.
                alarmPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_MUTABLE)
                } else {
                    PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                // On Android S and later, exact alarms are used only if canScheduleExactAlarms
                // allows them; otherwise an inexact idle-allowed alarm is set. Below S an exact
                // alarm is set directly. For example, an interval of 3,600,000 ms fires about an
                // hour after loadData.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager!!.canScheduleExactAlarms()) {
                        alarmManager!!.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + NotificationValue.getNotificationIntervalMillis(this),
                            alarmPendingIntent!!
                        )
                    } else {
                        alarmManager!!.setAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + NotificationValue.getNotificationIntervalMillis(this),
                            alarmPendingIntent!!
                        )
                    }
                } else {
                    alarmManager!!.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + NotificationValue.getNotificationIntervalMillis(this),
                        alarmPendingIntent!!
                    )
                }
            }
        }
    }

    /**
     * For request code 74 with RESULT_OK, either extra refreshes SoftwareUpdateFragment if it is
     * the current screen. "isUninstalled" is checked first, and nothing happens when neither extra
     * is true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("MainActivityV2.onActivityResult $requestCode")
        if (requestCode == 74) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("isUninstalled", false)) {
                    println("MainActivity.onActivityResult isUninstalled")
                    if (getCurrentFragment() is SoftwareUpdateFragment) {
                        (getCurrentFragment() as SoftwareUpdateFragment).refreshData()
                    }
                } else if (data.getBooleanExtra("isFromUpdate", false)) {
                    println("MainActivity.onActivityResult ")
                    if (getCurrentFragment() is SoftwareUpdateFragment) {
                        (getCurrentFragment() as SoftwareUpdateFragment).refreshData()
                    }
                }
            }
        } else if (requestCode == InAppUpdateManager.REQUEST_CODE && resultCode != RESULT_OK) {
            // The update flow was not completed: stop listening for install state changes
            val manager = inAppUpdateManager!!
            val appUpdateManager = manager.appUpdateManager
            if (appUpdateManager != null) {
                val installStateListener = manager.installStateUpdatedListener
                if (installStateListener != null) {
                    appUpdateManager.unregisterListener(installStateListener)
                }
            }
            onUpdateFlowClosed()
        }
    }

    /**
     * The toolbar is hidden only on pendingUpdateFragment and shown on every other destination.
     */
    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        if (destination.id == R.id.pendingUpdateFragment) {
            binding?.rlToolbar?.visibility = View.GONE
        } else {
            binding?.rlToolbar?.visibility = View.VISIBLE
        }
    }

    /**
     * super.onBackPressed is never called, so back never finishes the activity directly; every
     * branch navigates, opens another screen or shows a prompt.
     */
    override fun onBackPressed() {
        if (getCurrentFragment() is SoftwareUpdateFragment) {
            val softwareUpdateFragment = getCurrentFragment() as SoftwareUpdateFragment
            // The first back press closes a visible search bar, and only a later one navigates to
            // the dashboard.
            if (softwareUpdateFragment.binding != null && softwareUpdateFragment.binding!!.searchLayout != null && softwareUpdateFragment.binding!!.searchLayout.visibility == View.VISIBLE) {
                softwareUpdateFragment.hideSearch()
            } else {
                findNavController(R.id.nav_host_fragment).navigate(R.id.dashboardFragment, null)
            }
        } else if (getCurrentFragment() is PendingUpdateFragment) {
            findNavController(R.id.nav_host_fragment).navigate(R.id.dashboardFragment, null)
        } else {
            val handler = AHandler.getInstance()
            val mainLayout = binding?.main
            Log.d("Ahandler", "Test v2ManageAppExit.." + Slave.EXIT_TYPE)
            // Only users without a purchase can be sent to an exit page. Types 2 and 3 open
            // ExitAdsType2Activity, types 4 to 6 open ExitAdsActivity, and each returns early so
            // no prompt is shown.
            if (!Slave.hasPurchased(this)) {
                val exitType = Slave.EXIT_TYPE
                when (exitType) {
                    "exit_type_2", "exit_type_3" -> {
                        startActivity(
                            Intent(this, ExitAdsType2Activity::class.java).putExtra("ExitPageType", exitType)
                        )
                        return
                    }

                    "exit_type_4", "exit_type_5", "exit_type_6" -> {
                        startActivity(
                            Intent(this, ExitAdsActivity::class.java).putExtra("ExitPageType", exitType)
                        )
                        return
                    }
                }
            }
            // Reached by purchasers and by any exit type not listed above.
            handler.showExitPrompt(this, mainLayout)
        }
    }

    override fun onDestroy() {
        preference?.setAppsDataLoaded(false)
        // With the preference still true, which is also the default, the alarm is left scheduled
        // after the activity is gone.
        if (preference != null && !preference!!.prefs.getBoolean(
                "key_phone_use_checked", true
            )
        ) {
            if (alarmManager != null && alarmPendingIntent != null) {
                alarmManager!!.cancel(alarmPendingIntent!!)
            }
        }
        // Clears the shared flag, which other code can read through the companion.
        isRunning = false
        // progressDialogFragment is lateinit and set in loadData, so loadData must
        // have run before onDestroy.
        progressDialogFragment.adsShown = false
        AppPackageManager.stopVersionProcess(this)
        // Unregistering here pairs with the registration in loadData, so the receiver cannot call
        // handleClickValue on a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Skipped until loadData has created the manager.
        if (inAppUpdateManager != null) {
            inAppUpdateManager!!.checkUpdateOnResume()
        }
    }

    fun dismissProgressDialog() {
        // Only a dialog attached to a FragmentManager is dismissed, so calls made before it is
        // shown do nothing.
        if (progressDialogFragment.isAdded) {
            progressDialogFragment.dismiss()
        }
    }

    /**
     * Matches the current destination's class name against the nav host's child fragments and
     * returns the match, or null if none is found. The cast assumes the current destination is a
     * fragment destination.
     */
    fun getCurrentFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val currentDestination = navController?.currentDestination
        val currentFragmentClassName = (currentDestination as FragmentNavigator.Destination).className
        if (navHostFragment != null) {
            val childFragments = navHostFragment.childFragmentManager.fragments
            // Searching from the end means that when several instances of one class are present,
            // the most recently added one is returned.
            for (fragment in childFragments.asReversed()) {
                if (fragment::class.java.name == currentFragmentClassName) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * A null value, or one that matches no case, does nothing. The numbers passed to
     * ShowToolsActivity.start go through unchanged.
     */
    fun handleClickValue(clickValue: String?, packageName: String?) {
        if (clickValue != null) {
            when (clickValue) {
                "DL_Update_Found" -> {
                    // Add a delay of 500 milliseconds before dismissing the dialog
                    Handler(mainLooper).postDelayed({ dismissProgressDialog() }, 500)
                }

                "DL_OS_UPDATE" -> {
                    dismissProgressDialog()
                    ShowToolsActivity.start(this, 3, false)
                }

                "DL_APP_USAGE" -> {
                    ShowToolsActivity.start(this, 1, false)
                }

                "DL_KEY_BATCH" -> {
                    ShowToolsActivity.start(this, 2, false)
                }

                "DL_KEY_SINGLE_APP", "DL_KEY_INSTALL_APP" -> if (packageName != null) {
                    if (Utils.isNetworkConnected(this)) AppDetailsActivity.start(
                        this,
                        packageName,
                        "SingleApp_Notification"
                    )
                    else Toast.makeText(
                        this,
                        resources.getString(R.string.internetConnetion),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                "DL_SETTING" -> {
                    startActivity(Intent(this, SettingActivity::class.java))
                }
            }
        }
    }

    /**
     * The list goes into the bundle as a Serializable under "_data" for updateFragment. isSystem
     * only picks the tag passed with the navigation event.
     */
    fun navigateToUpdate(selectedAppList: ArrayList<*>, isSystem: Boolean) {
        dismissProgressDialog()
        val tag = if (isSystem) "systemapps" else "installedApps"
        val bundle = Bundle()
        bundle.putSerializable("_data", selectedAppList)
        findNavController(R.id.nav_host_fragment).navigate(R.id.updateFragment, bundle)
        AHandler.getInstance().handleNavigationEvent(this, "Dashboard", tag)
    }

    /**
     * Progress is shown as versionCount over the list size; for example, 3 of 10 selected apps
     * gives "3/10". Both lastPackageName and the list must be non-null.
     */
    fun updateProgressDialog(selectedAppList: ArrayList<*>?) {
        // Prepare initial data
        val packageName = AppPackageManager.lastPackageName!!
        val progress = AppPackageManager.versionCount
        val max = selectedAppList!!.size

        // Update progress dialog if it's visible
        if (progressDialogFragment.isVisible) {
            val applicationIcon =
                progressDialogFragment.context?.packageManager?.getApplicationIcon(packageName)
            if (applicationIcon != null) {
                progressDialogFragment.appIcon.setImageDrawable(applicationIcon)
            }
            val applicationLabel = progressDialogFragment.context?.packageManager?.getApplicationLabel(
                progressDialogFragment.context?.packageManager?.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )!!
            ).toString()
            progressDialogFragment.appName.text = applicationLabel
            progressDialogFragment.progressTitle.text = "$progress/$max"
        }
    }

    companion object {
        /**
         * Companion fields are static and shared by every instance of this activity.
         */
        var isRunning: Boolean = false
        var webViewContainer: FrameLayout? = null
    }

    /**
     * Forwards the broadcast's extras to handleClickValue, so the same actions work when a
     * broadcast arrives while the activity is open.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val clickValue = intent.getStringExtra("click_value")
            handleClickValue(clickValue, intent.getStringExtra("PackageName"))
        }
    }
}
