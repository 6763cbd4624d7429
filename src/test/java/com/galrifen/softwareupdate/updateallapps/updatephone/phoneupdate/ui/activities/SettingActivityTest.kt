/*
 * Robolectric tests for SettingActivity. They tap rows and switches through its view binding, then
 * check the intents it starts and the values it writes to the default SharedPreferences. The
 * usage-alert test first sets usage-stats access to MODE_IGNORED through the AppOpsManager shadow.
 * It then checks that enabling the switch opens usage-access settings, that the seekbar value is
 * saved and shown, and that an alarm targeting MyAlarmReceiver is scheduled once the activity is
 * paused and stopped.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.app.AlarmManager
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.application.appsrc.activity.LanguageActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.MyAlarmReceiver
import engine.app.utils.AboutUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read fresh on each access, so every assertion sees what the activity last wrote.
     */
    private val prefs get() = android.preference.PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Returns the controller rather than the activity, so the usage test can drive pause and stop
     * later.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup()

    @Test
    fun showsTheLanguageAndOpensThePickerAndEachOption() {
        val activity = open().get()
        assertEquals("English", activity.binding!!.tvLangText.text.toString())
        activity.binding!!.rlLanuage.performClick()
        assertEquals(LanguageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding!!.tvShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        activity.binding!!.cvCDO.performClick()
        val tools = shadowOf(activity).nextStartedActivity
        assertEquals(1, tools.getIntExtra("KEY_POSITION", -1))
        activity.binding!!.tvAbout.performClick()
        // The started intent is used to build AboutUsActivity, which must show "Version 1.0".
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun switchesAndIntervalsAreSaved() {
        val activity = open().get()
        val b = activity.binding!!
        // The reads default to true, so a key the activity never wrote fails the assertFalse
        // checks.
        b.scApp.performClick()
        assertFalse(prefs.getBoolean("new_app_alert", true))
        // Setting isChecked fires the change listener. Off must save false and hide rlFilter; on
        // must show it again.
        b.scUpdate.isChecked = false
        assertFalse(prefs.getBoolean("key_checked", true))
        assertEquals(View.GONE, b.rlFilter.visibility)
        b.scUpdate.isChecked = true
        assertEquals(View.VISIBLE, b.rlFilter.visibility)
        // tv4 must store 432000000 under time_key and 2 under key_selected, and only tv4 must end
        // up selected.
        b.tv4.performClick()
        assertEquals(432000000L, prefs.getLong("time_key", 0))
        assertEquals(2, prefs.getInt("key_selected", -1))
        assertTrue(b.tv4.isSelected)
        assertFalse(b.tv2.isSelected)
    }

    @Test
    fun usageAlertAsksForAccessAndSeekbarSavesHours() {
        // Usage-stats access for this uid and package is ignored, so the usage switch starts
        // unchecked.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val controller = open()
        val activity = controller.get()
        val usage = activity.findViewById<SwitchCompat>(R.id.scUses)
        assertFalse(usage.isChecked)
        usage.isChecked = true
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        val seek = activity.findViewById<SeekBar>(R.id.seekbar)
        // The seekbar value is saved under phone_usage_timer and also shown on the custom thumb
        // view.
        seek.progress = 5
        assertEquals(5, prefs.getInt("phone_usage_timer", 0))
        assertEquals("5", activity.thumbView!!.findViewById<TextView>(R.id.tvProgress).text.toString())

        // The alarm is checked only after pause and stop have run.
        controller.pause().stop()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        assertEquals(MyAlarmReceiver::class.java.name,
            shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent.component!!.className)
    }
}
