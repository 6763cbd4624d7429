/*
 * Robolectric tests for the app-details screen, run against one fake package that setUp installs
 * with a 2048-byte temp APK, version "1.2", a fixed install time and two requested permissions.
 * Each test builds the activity through open(), which passes the package name and a "type" extra,
 * runs create/start/resume and then drains the main looper, so posted UI work has run before any
 * assertion. The tests cover the header fields, the store lookup against a local VersionServer and
 * the offline toast, the launch, uninstall and update buttons with the results they return, the
 * permission sheet and the usage-card pager with and without usage access.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.drametix.versionupdate.AppPackageManager
import com.drametix.versionupdate.network.APIClient
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.addSession
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.setUsageAccess
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll.AutoScrollAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import versionserver.VersionServer

@RunWith(RobolectricTestRunner::class)
class AppDetailsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Package name that setUp installs and that every open() passes as the "PackageName" extra.
     */
    private val pkg = "com.example.notes"
    /**
     * Install time in milliseconds. The date assertion formats this same value, so the expected
     * text follows it.
     */
    private val installed = 1_700_000_000_000L

    @Before
    fun setUp() {
        // AsyncTask work runs inline on the calling thread, so background loading finishes during
        // the lifecycle calls instead of waiting on an executor pool.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // The "Size: 2 KB" assertion depends on these 2048 bytes (2048 / 1024 = 2). The file is
        // deleted when the JVM exits.
        val apk = File.createTempFile("notes", ".apk").apply { writeBytes(ByteArray(2048)); deleteOnExit() }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.2"
            firstInstallTime = installed
            requestedPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)
            // publicSourceDir points at the real temp file, so the size is read from a file that
            // exists on disk.
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Notes"; publicSourceDir = apk.path }
        })
    }

    private fun open(): AppDetailsActivity {
        val intent = Intent(app, AppDetailsActivity::class.java).putExtra("PackageName", pkg).putExtra("type", "test")
        // setup() drives create, start and resume. The idle() afterwards runs whatever the
        // activity posted to the main looper.
        return Robolectric.buildActivity(AppDetailsActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the TextView text as a String, so assertions compare plain strings rather than
     * spanned text.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsIconNameSizeVersionAndInstallDate() {
        val activity = open()
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.appImage).drawable)
        assertEquals("Notes", activity.text(R.id.tvAppName))
        assertEquals("Size: 2 KB", activity.text(R.id.tvAppSize))
        assertEquals("Current version\n1.2", activity.text(R.id.tvCurrentVersion))
        // The expected date uses the same dd/MM/yyyy pattern and the default time zone, so it
        // matches whatever zone the test runs in.
        assertEquals("Installed on\n" + SimpleDateFormat("dd/MM/yyyy").format(Date(installed)), activity.text(R.id.tvInstallDate))
        // Edits the installed PackageInfo in place. A null versionName must leave only the header
        // and newline, and a SpannableString label must still show as plain "Notes".
        shadowOf(app.packageManager).getInternalMutablePackageInfo(pkg).apply {
            versionName = null; applicationInfo!!.nonLocalizedLabel = android.text.SpannableString("Notes")
        }
        val again = open()
        assertEquals("Current version\n", again.text(R.id.tvCurrentVersion))
        assertEquals("Notes", again.text(R.id.tvAppName))
    }

    @Test
    fun storeLookupShowsTheAvailableVersionAndOfflineTheToast() {
        // Catalogue line in "package,version" form. It offers 1.3, which is newer than the
        // installed 1.2.
        val catalogue = File.createTempFile("catalogue", ".txt").apply { writeText("$pkg,1.3\n"); deleteOnExit() }
        // Port 0 lets the OS choose a free port. The real port goes into the base-URL property so
        // APIClient requests reach this server.
        val server = VersionServer.start(0, catalogue.toPath())
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/engine/")
        // Marks the privacy dialog as already shown before the activity opens.
        Preference(app).setPrivacyPolicyDialogShown(true)
        try {
            val activity = open()
            // The lookup goes over a real socket off the main thread. The loop polls up to 500
            // times, idling and then sleeping 10 ms, and stops as soon as the available-version
            // text is non-empty.
            for (i in 0 until 500) {
                idle()
                if (activity.text(R.id.tvAvailableVersion).isNotEmpty()) break
                Thread.sleep(10)
            }
            assertEquals("Available version\n1.3", activity.text(R.id.tvAvailableVersion))
            assertEquals("Update", activity.text(R.id.buttonUpdate))
            assertTrue(activity.text(R.id.tvLastCheck).startsWith("Last check: "))
        } finally {
            // Teardown sits in finally, so the version process, the server and the URL property
            // are cleared even when an assertion fails. Otherwise later tests would reach a
            // stopped server.
            AppPackageManager.stopVersionProcess(app)
            server.stop()
            System.clearProperty(APIClient.BASE_URL_PROPERTY)
        }
        // With no active network, the next open must show the internetConnetion string as the
        // latest toast.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open()
        assertEquals(app.getString(R.string.internetConnetion), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun launchStartsTheAppsLaunchIntent() {
        // A launcher activity is registered for the package so that it has a launch intent for the
        // button to start.
        val main = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = open()
        activity.findViewById<View>(R.id.buttonLaunch).performClick()
        assertEquals(main, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun uninstallSendsTheDeleteIntentAndReturnsOnceTheAppIsGone() {
        val activity = open()
        val button = activity.findViewById<View>(R.id.buttonUninstall)
        // First round: the ACTION_DELETE intent for "package:<pkg>" comes back RESULT_CANCELED
        // while the package is still installed, so the activity must stay open.
        button.performClick()
        val cancelled = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DELETE, cancelled.intent.action)
        assertEquals("package:$pkg", cancelled.intent.dataString)
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        assertFalse(activity.isFinishing)

        // Second round: the package is removed from the shadow package manager before RESULT_OK
        // arrives. The activity must then finish with RESULT_OK and an isUninstalled extra set to
        // true.
        button.performClick()
        val done = shadowOf(activity).nextStartedActivityForResult
        shadowOf(app.packageManager).removePackage(pkg)
        shadowOf(activity).receiveResult(done.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isUninstalled", false))
    }

    @Test
    fun updateOpensTheMarketPage() {
        val activity = open()
        activity.findViewById<View>(R.id.buttonUpdate).performClick()
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_VIEW, sent.intent.action)
        assertEquals("market://details?id=$pkg", sent.intent.dataString)
        assertEquals(76, sent.requestCode)
        // After an OK result from the market page, the activity's result intent must carry
        // isFromUpdate = true.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isFromUpdate", false))
    }

    @Test
    fun permissionsSheetListsTheRequestedPermissions() {
        // Each requested permission gets a PermissionInfo under the "android" package, so the
        // shadow package manager can resolve it.
        for (name in listOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)) {
            shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply { this.name = name; packageName = "android" })
        }
        val activity = open()
        activity.findViewById<View>(R.id.buttonPermission).performClick()
        // Idling lets the permission dialog show before ShadowDialog reads it.
        idle()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        // Each row is inflated straight from the adapter, so the ListView never needs a layout
        // pass. The label is read from the TextView whose id is ExpandableListView.
        val shown = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.ExpandableListView).text }
        // Rows must appear in the same order as requestedPermissions.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS), shown.map { it.toString() })
    }

    @Test
    fun usageCardsShowTheChartsWithAccessAndThePromptWithout() {
        // With usage access denied, the first pager page must show llPermissionUses, and its
        // btnApply must request a permission with code 171.
        setUsageAccess(app, false)
        val denied = open()
        val prompt = (denied.findViewById<ViewPager>(R.id.autoScroll).adapter as AutoScrollAdapter).views[0]
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.llPermissionUses).visibility)
        prompt.findViewById<View>(R.id.btnApply).performClick()
        assertEquals(171, shadowOf(denied).lastRequestedPermission.requestCode)

        setUsageAccess(app, true)
        val now = System.currentTimeMillis()
        // Adds a one-hour session that ended an hour ago (now − 7,200,000 ms to now − 3,600,000
        // ms), so the charts have data to show.
        addSession(app, pkg, now - 7_200_000L, now - 3_600_000L)
        val granted = open()
        val pager = granted.findViewById<ViewPager>(R.id.autoScroll)
        // The pager is moved to index 2 and idled before the third page's chartOpen is checked.
        pager.currentItem = 2
        idle()
        val pages = (pager.adapter as AutoScrollAdapter).views
        assertEquals(View.GONE, pages[0].findViewById<View>(R.id.llPermissionUses).visibility)
        assertEquals(View.VISIBLE, pages[0].findViewById<View>(R.id.chartUses).visibility)
        assertEquals(View.VISIBLE, pages[2].findViewById<View>(R.id.chartOpen).visibility)
    }
}
