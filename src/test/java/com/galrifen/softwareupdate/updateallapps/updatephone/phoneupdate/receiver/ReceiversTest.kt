/*
 * Tests the broadcast receivers: the daily update alarm, the usage alarm, package added and
 * removed, and boot. Receivers are called directly or reached through sendBroadcast followed by a
 * main-looper idle, and results are read from the shadow notification and alarm managers, with
 * alarms compared by the receiver class their pending intent targets. One test follows both
 * notifications' tap intents through the splash, with laterRun applied so the splash goes on to
 * the target page.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.AppDriver
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.laterRun
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.addSession
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.setUsageAccess
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.ShowToolsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each read sees the current notifications and alarms; alarms are reduced to the
     * class names their PendingIntents start.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .map { shadowOf(it.operation).savedIntent.component!!.className }

    private fun broadcast(action: String, pkg: String) {
        // The data URI carries the package name in package: form with 10123 as EXTRA_UID; idling
        // the main looper lets receivers registered for the action run.
        app.sendBroadcast(Intent(action, Uri.parse("package:$pkg")).putExtra(Intent.EXTRA_UID, 10123))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dailyAlarmPostsTheUpdateNotificationAndReschedules() {
        MyAlarmReceiver().onReceive(app, Intent())
        assertEquals(1, notifications.size)
        // Tapping the update notification opens SplashActivity with click_value DL_Update_Found.
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("DL_Update_Found", tap.getStringExtra("click_value"))
        assertEquals(listOf(MyAlarmReceiver::class.java.name), alarms)

        // With key_checked false, a second alarm posts nothing new yet still leaves exactly one
        // MyAlarmReceiver alarm.
        Preference(app).editor.putBoolean("key_checked", false).commit()
        MyAlarmReceiver().onReceive(app, Intent())
        assertEquals(1, notifications.size)
        assertEquals(listOf(MyAlarmReceiver::class.java.name), alarms)
    }

    @Test
    fun updateThenUsageAlarmPostTwoAlertsThatEachOpenTheirOwnPageThroughTheSplash() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        setUsageAccess(app, true)
        val dayStart = AppUtils.getTodayRange()[0]
        // The app's own session runs from a third of today's elapsed time until now, so the usage
        // alarm has usage to report alongside the update alert.
        addSession(app, app.packageName, dayStart + (System.currentTimeMillis() - dayStart) / 3, System.currentTimeMillis())
        MyAlarmReceiver().onReceive(app, Intent())
        AppUsesAlarmReceiver().onReceive(app, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, notifications.size)

        laterRun(app)
        // Each notification is opened in a fresh AppDriver; single picks it by title and fails
        // unless exactly one matches.
        fun open(title: Int) = AppDriver().apply {
            launch(shadowOf(notifications.single { shadowOf(it).contentTitle == app.getString(title) }.contentIntent).savedIntent)
            runFor(11)
        }.top!!
        // The usage alert lands on ShowToolsActivity at KEY_POSITION 1, the same page AppUsageTest
        // opens; the update alert reaches MainActivity with its click_value.
        val usage = open(R.string.app_use_noti_msg) as ShowToolsActivity
        assertEquals(1, usage.intent.getIntExtra("KEY_POSITION", -1))
        val update = open(R.string.check_updates) as MainActivity
        assertEquals("DL_Update_Found", update.intent.getStringExtra("click_value"))
    }

    @Test
    fun installedPackagePostsTheNewAppAlertOnlyWhenOn() {
        val info = PackageInfo().apply {
            packageName = "com.new.app"
            applicationInfo = ApplicationInfo().apply { packageName = "com.new.app"; nonLocalizedLabel = "New App" }
        }
        shadowOf(app.packageManager).installPackage(info)
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.new.app")
        assertEquals(1, notifications.size)
        // The title names the installed app's label, and the tap intent carries DL_KEY_INSTALL_APP
        // with the package name.
        assertEquals("You just installed New App", shadowOf(notifications[0]).contentTitle.toString())
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals("DL_KEY_INSTALL_APP", tap.getStringExtra("click_value"))
        assertEquals("com.new.app", tap.getStringExtra("PackageName"))

        // With new_app_alert off, a later ACTION_PACKAGE_ADDED posts nothing.
        Preference(app).editor.putBoolean("new_app_alert", false).commit()
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.other.app")
        assertEquals(1, notifications.size)
    }

    @Test
    fun removedPackageLeavesTheSavedLists() {
        val pref = Preference(app)
        pref.saveUpdateList(arrayListOf("a.one", "b.two"))
        pref.saveSystemList(arrayListOf("b.two"))
        // Removing b.two drops it from both the update list and the system list, leaving a.one.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "b.two")
        assertEquals(listOf("a.one"), Preference(app).updateList)
        assertTrue(Preference(app).systemList.isEmpty())
    }

    @Test
    fun bootReschedulesBothAlarms() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // A boot schedules both receivers' alarms; the comparison is by set, so their order does
        // not matter.
        assertEquals(setOf(MyAlarmReceiver::class.java.name, AppUsesAlarmReceiver::class.java.name), alarms.toSet())
    }
}
