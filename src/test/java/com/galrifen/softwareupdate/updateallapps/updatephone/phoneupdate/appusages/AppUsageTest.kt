/*
 * Tests the usage page and the usage logic behind it, using shadow services for the app-op, the
 * installed apps and the usage event log. The top-level helpers setUsageAccess, addSession and
 * install are shared with the other test files. Sessions are placed in units of a tenth of today's
 * elapsed time, so values up to 10 end by now; setUp runs AsyncTask work inline and installs three
 * apps, and open idles the main looper so the list has loaded before rows lays it out and reads
 * it.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages

import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.AppUsesAlarmReceiver
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.AppDetailsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.ShowToolsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.AppUseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/** Usage access as the settings screen gives it, through the app-op. */
fun setUsageAccess(app: Application, granted: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java))
    .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)

/** One foreground session of pkg in the usage event log. */
fun addSession(app: Application, pkg: String, from: Long, to: Long) {
    // A session is two events, foreground at from and background at to; a query range that cuts a
    // session counts only its inside part, as the last test shows.
    val log = shadowOf(app.getSystemService(UsageStatsManager::class.java))
    log.addEvent(pkg, from, UsageEvents.Event.MOVE_TO_FOREGROUND)
    log.addEvent(pkg, to, UsageEvents.Event.MOVE_TO_BACKGROUND)
}

/**
 * Installs a plain app with version 1.0 and the given label; no flags are set, so it is not marked
 * as a system app.
 */
fun install(app: Application, pkg: String, label: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
    packageName = pkg
    versionName = "1.0"
    applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
})

@RunWith(RobolectricTestRunner::class)
class AppUsageTest {
    private val app = RuntimeEnvironment.getApplication()
    // Start of today as AppUtils computes it; unit and today() measure from here.
    private val dayStart = AppUtils.getTodayRange()[0]
    // a tenth of the time gone today, so today's sessions fit before now
    private val unit = (System.currentTimeMillis() - dayStart) / 10

    @Before
    fun setUp() {
        // AsyncTask bodies run inline on the calling thread, so the page's loading completes
        // within the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        install(app, "app.alpha", "Alpha")
        install(app, "app.beta", "Beta")
        install(app, "app.gamma", "Gamma")
    }

    // from and to are in units, so today("app.alpha", 1, 4) covers three units starting one unit
    // after the day began.
    private fun today(pkg: String, from: Int, to: Int) = addSession(app, pkg, dayStart + from * unit, dayStart + to * unit)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): AppUseFragment {
        // KEY_POSITION 1 opens ShowToolsActivity on the usage page; the cast fails if another
        // fragment is current.
        val intent = Intent(app, ShowToolsActivity::class.java).putExtra("KEY_POSITION", 1)
        val activity = Robolectric.buildActivity(ShowToolsActivity::class.java, intent).setup().get()
        idle()
        return activity.currentFragment as AppUseFragment
    }

    /** The usage rows on screen (ad rows left out), as name, time and opens, share. */
    private fun rows(fragment: AppUseFragment): List<List<String>> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Measuring and laying out a 1080 by 5000 list makes the RecyclerView bind holders;
        // positions without a bound holder give null and are dropped, and view type 1 marks a
        // usage row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as AppUsesAdapter.ViewHolder? }
            .filter { it.itemViewType == 1 }.map { h -> listOf(h.nameView.text, h.sizeView.text, h.buttonView.text).map { it.toString() } }
    }

    @Test
    fun withoutUsageAccessThePromptOpensTheUsageAccessSettings() {
        setUsageAccess(app, false)
        val fragment = open()
        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.permission_layout).visibility)
        // With access denied the prompt layout shows, and its button is expected to start the
        // usage access settings screen.
        view.findViewById<View>(R.id.btn_apply_permission).performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(fragment.requireActivity()).nextStartedActivity.action)
    }

    @Test
    fun listsAppsByUsageTimeWithOpensAndShareForTheChosenRange() {
        setUsageAccess(app, true)
        // Today alpha gets 3 + 1 = 4 units over two opens and beta 1 unit, so alpha leads with 80%
        // and beta has 20%; gamma's 20-hour session from three days ago ends before today and is
        // left out of the first range.
        today("app.alpha", 1, 4)
        today("app.beta", 5, 6)
        today("app.alpha", 7, 8)
        val threeDaysAgo = System.currentTimeMillis() - 3 * 86_400_000L
        addSession(app, "app.gamma", threeDaysAgo, threeDaysAgo + 20 * 3_600_000L)
        val fragment = open()
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.permission_layout).visibility)
        val shown = rows(fragment)
        assertEquals(listOf("Alpha", "Beta"), shown.map { it[0] })
        assertTrue(shown[0][1].endsWith(" | 2 Times Open"))
        assertEquals(listOf("80%", "20%"), shown.map { it[2] })

        // Spinner entry 2 is expected to take in three days ago, so gamma's 20 hours put it first,
        // shown as 20h 0m over one open.
        fragment.requireView().findViewById<Spinner>(R.id.spinnerDuration).setSelection(2)
        idle()
        assertEquals(listOf("Gamma", "Alpha", "Beta"), rows(fragment).map { it[0] })
        assertEquals("20h 0m | 1 Times Open", rows(fragment)[0][1])
    }

    @Test
    fun rowOpensAppDetailsForThatApp() {
        setUsageAccess(app, true)
        // With the privacy dialog marked shown, a row click is expected to start
        // AppDetailsActivity directly.
        Preference(app).setPrivacyPolicyDialogShown(true)
        today("app.beta", 2, 3)
        val fragment = open()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Called for its layout side effect, so the holder at position 0, the row of the only app
        // used, exists.
        rows(fragment)
        (list.findViewHolderForAdapterPosition(0) as AppUsesAdapter.ViewHolder).parent.performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(AppDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("app.beta", started.getParcelableExtra<DataHolder>("dataholder")!!.packageName)
    }

    @Test
    fun usageAlarmWhenDuePostsTheNotificationAndSetsTheNextAlarm() {
        setUsageAccess(app, true)
        today("app.alpha", 1, 2)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val prefs = Preference(app).prefs
        val lastHourAgo = System.currentTimeMillis() - 3_600_000L
        // The last notification an hour ago: the receiver posts nothing and keeps the stored time,
        // but still schedules its next alarm.
        prefs.edit().putLong("LastAppUseNotifiTime", lastHourAgo).commit()
        AppUsesAlarmReceiver().onReceive(app, Intent())
        idle()
        assertEquals(0, notifications.allNotifications.size)
        assertEquals(lastHourAgo, prefs.getLong("LastAppUseNotifiTime", 0))
        assertEquals(AppUsesAlarmReceiver::class.java.name, shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent.component!!.className)

        // Moved back a further day, the stored time is 25 hours old; now one notification is
        // posted, the time advances and one alarm remains scheduled.
        prefs.edit().putLong("LastAppUseNotifiTime", lastHourAgo - 86_400_000L).commit()
        AppUsesAlarmReceiver().onReceive(app, Intent())
        idle()
        assertEquals(1, notifications.allNotifications.size)
        assertEquals("DL_APP_USAGE", shadowOf(notifications.allNotifications[0].contentIntent).savedIntent.getStringExtra("click_value"))
        assertTrue(prefs.getLong("LastAppUseNotifiTime", 0) > lastHourAgo)
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun sessionsCutByTheRangeCountOnlyTheirPartInside() {
        addSession(app, "app.alpha", 1_000L, 5_000L)
        addSession(app, "app.beta", 6_000L, 9_000L)
        // Range 3000 to 8000: alpha's 1000 to 5000 counts 3000 to 5000, which is 2000 ms, and
        // beta's 6000 to 9000 counts 6000 to 8000, also 2000 ms.
        val apps = DataManager.getInstance().getApps(app, 3_000L, 8_000L).associateBy { it.packageName }
        // alpha opened before the range: no open counted; beta still open at its end
        assertEquals(listOf(2_000L, 0L), apps.getValue("app.alpha").let { listOf(it.total, it.count.toLong()) })
        assertEquals(listOf(2_000L, 1L), apps.getValue("app.beta").let { listOf(it.total, it.count.toLong()) })
    }
}
