/*
 * Robolectric tests for ShowToolsActivity, which chooses its fragment from the KEY_POSITION extra:
 * 2 is the batch uninstaller and 3 is the phone-OS screen. install() adds packages with
 * nonexistent APK paths, optionally flagged as system. The batch tests wait for the fragment's
 * adapter and lay out the RecyclerView so view holders exist. They select rows by clicking, then
 * check the delete intents, the "refresh-list" broadcast, the result sheet and back handling. The
 * OS tests check build fields, the update button's intent and the free-use prompt, whose counter
 * persists across opens.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import app.pnd.adshandler.R as EngineR
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.BatchUninstallFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.PhoneOsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShowToolsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets name and nonLocalizedLabel to the same label. FLAG_SYSTEM is set only when system is
     * true.
     */
    private fun install(pkg: String, label: String, system: Boolean = false) {
        val info = PackageInfo()
        info.packageName = pkg
        info.versionName = "1.0"
        info.applicationInfo = ApplicationInfo().apply {
            packageName = pkg
            name = label
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            publicSourceDir = "/nonexistent/$pkg.apk"
        }
        shadowOf(app.packageManager).installPackage(info)
    }

    private fun open(position: Int): ShowToolsActivity {
        val intent = Intent(app, ShowToolsActivity::class.java).putExtra("KEY_POSITION", position)
        return Robolectric.buildActivity(ShowToolsActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 1500 times, idling and then sleeping 20 ms, until the adapter exists. It returns
     * the fragment either way, so a load that never finishes fails at the caller's !!.
     */
    private fun batchLoaded(activity: ShowToolsActivity): BatchUninstallFragment {
        val fragment = activity.currentFragment as BatchUninstallFragment
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.adapter != null) break
            Thread.sleep(20)
        }
        return fragment
    }

    @Test
    fun batchUninstallerListsUserAppsAndUninstallsTheChecked() {
        install("com.user.one", "One")
        install("com.user.two", "Two")
        // The system-flagged app must be left out of the list and of "Total 2".
        install("com.system.app", "Sys", system = true)
        val activity = open(2)
        val fragment = batchLoaded(activity)
        val adapter = fragment.adapter!!
        assertEquals(listOf("com.user.one", "com.user.two"), adapter.items.map { it.packageName })
        assertTrue(fragment.recyclerView!!.layoutManager is GridLayoutManager)
        assertEquals("Total 2", fragment.countView!!.text.toString())

        val list = fragment.recyclerView!!
        // Measure and layout with fixed bounds create the view holders. Without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvAppName).let { assertEquals("One", it.text) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val button = fragment.actionButton!!
        assertEquals("Uninstall 2 Apps", button.text.toString())

        var refreshed = 0
        // Counts "refresh-list" local broadcasts sent after the uninstall result.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context?, i: Intent?) { refreshed++ }
        }, android.content.IntentFilter("refresh-list"))
        button.performClick()
        // Drains every queued for-result intent. There must be one ACTION_DELETE per checked app.
        val deletes = generateSequence { shadowOf(activity).nextStartedActivityForResult }.toList()
        assertEquals(2, deletes.size)
        assertTrue(deletes.all { it.intent.action == Intent.ACTION_DELETE })
        // Only one of the two packages is removed before the result, so the sheet must report 1
        // app and the list must keep com.user.two.
        shadowOf(app.packageManager).deletePackage("com.user.one")
        fragment.onActivityResult(75, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, refreshed)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("1 App Uninstalled successfully", sheet.findViewById<TextView>(R.id.tv).text.toString())
        assertEquals(listOf("com.user.two"), fragment.adapter!!.items.map { it.packageName })
    }

    @Test
    fun backWithASelectionClearsItInsteadOfLeaving() {
        install("com.user.one", "One")
        val activity = open(2)
        val fragment = batchLoaded(activity)
        val list = fragment.recyclerView!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, fragment.adapter!!.selectedItems.size)
        // The first back press must clear the selection and keep the activity open. The second
        // must finish it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(0, fragment.adapter!!.selectedItems.size)
        assertFalse(fragment.adapter!!.checkedStates!![0])
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun phoneOsShowsTheDeviceVersionAndUpdateOpensDeviceInfo() {
        val activity = open(3)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.currentFragment as PhoneOsFragment
        val view = fragment.requireView()
        assertEquals(Build.ID, view.findViewById<TextView>(R.id.tvBuildID).text.toString())
        assertEquals(Build.FINGERPRINT, view.findViewById<TextView>(R.id.tvFingerprint).text.toString())
        assertEquals("Vanilla Ice Cream", view.findViewById<TextView>(R.id.tvVersionName).text.toString())
        assertNotNull(activity.supportActionBar)
        assertEquals(activity.getString(R.string.phone_os_details), activity.binding!!.toolbar.title)
        // Drains the intents started during setup, so the next read returns the one fired by
        // btnUpdate.
        while (shadowOf(activity).nextStartedActivity != null) { }
        view.findViewById<Button>(R.id.btnUpdate).performClick()
        assertEquals("android.settings.DEVICE_INFO_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun phoneOsFreeUsePromptCountsUsesAndCloseLeaves() {
        // The shared Slave field is reset to "" in finally, so other tests never see it. The first
        // open must show "0/2", and rlContinue counts one use. The second open must show "1/2",
        // and cross_icon must finish the activity.
        engine.app.server.v2.Slave.REWARDED_VIDEO_freeusecount = "2#2"
        try {
            open(3)
            val first = ShadowDialog.getLatestDialog()
            assertEquals("0/2", first.findViewById<TextView>(EngineR.id.tvButtonLimit).text.toString())
            first.findViewById<android.view.View>(EngineR.id.rlContinue).performClick()
            val again = open(3)
            val second = ShadowDialog.getLatestDialog()
            assertEquals("1/2", second.findViewById<TextView>(EngineR.id.tvButtonLimit).text.toString())
            second.findViewById<android.view.View>(EngineR.id.cross_icon).performClick()
            assertTrue(again.isFinishing)
        } finally {
            engine.app.server.v2.Slave.REWARDED_VIDEO_freeusecount = ""
        }
    }
}
