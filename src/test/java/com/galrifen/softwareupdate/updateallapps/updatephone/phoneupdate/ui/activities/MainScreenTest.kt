/*
 * Robolectric tests for MainActivity's dashboard, covering the first-run privacy prompt and
 * version check, tile navigation, deep links and back handling. Each test begins with
 * freshVersionState. Each ends in stop(), which destroys every activity built through main(),
 * stops the version process and the local server, and clears the base-URL property, so nothing
 * leaks into the next test. install() puts apps into the shadow package manager, serve() starts a
 * VersionServer that answers from a catalogue, and await() pumps the main looper until a condition
 * holds. Navigation is checked two ways: through the nav controller's current destination and
 * through the intents the activity starts.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.drametix.versionupdate.AppPackageManager
import com.drametix.versionupdate.freshVersionState
import com.drametix.versionupdate.network.APIClient
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.TopAppsAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import versionserver.VersionServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access builds a new Preference on the application context.
     */
    private val pref get() = Preference(app)
    /**
     * Set only by serve(). Tests that start no server leave it null, and stop() skips it.
     */
    private var server: VersionServer? = null

    /**
     * Holds every controller built by main(). stop() pauses, stops and destroys each one in turn.
     */
    private val opened = ArrayList<ActivityController<MainActivity>>()

    @org.junit.Before
    fun freshVersionCache() = freshVersionState(app)

    @After
    fun stop() {
        // Activities are torn down before the version process and server stop.
        opened.forEach { it.pause().stop().destroy() }
        AppPackageManager.stopVersionProcess(app)
        server?.stop()
        System.clearProperty(APIClient.BASE_URL_PROPERTY)
    }

    /**
     * Installs a package labelled with its own name, a fixed /data/app source path and a
     * ColorDrawable icon.
     */
    private fun install(pkg: String, version: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply {
            packageName = pkg; versionName = version
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg; nonLocalizedLabel = pkg; sourceDir = "/data/app/$pkg.apk"; publicSourceDir = sourceDir
            }
        }).also { shadowOf(app.packageManager).setApplicationIcon(pkg, ColorDrawable()) }

    /**
     * Writes the catalogue, one "package,version" line per app, to a temp file. APIClient is then
     * pointed at a server on an OS-chosen port.
     */
    private fun serve(catalogue: String) {
        val file = File.createTempFile("catalogue", ".txt").apply { deleteOnExit(); writeText(catalogue) }
        server = VersionServer.start(0, file.toPath())
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/engine/")
    }

    /** A later run: the scan is done and the privacy question answered. */
    private fun scanned() = pref.apply { isAppsDataLoaded = true; isPrivacyPolicyDialogShown = true }

    /**
     * The controller is added to opened before setup(), so stop() still cleans it up if setup
     * throws.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { opened.add(it) }.setup().get()

    /**
     * Runs up to 6000 rounds of looper idle plus a 1 ms sleep. It returns as soon as done() is
     * true; otherwise it fails and names the condition it waited for.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(1)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The !! makes the test fail outright when the nav controller has no current destination.
     */
    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment).currentDestination!!.id
    private fun MainActivity.tap(id: Int) {
        // performClick returns true only when a click listener ran, so a tile with no listener
        // fails here.
        assertTrue(findViewById<View>(id).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.back() {
        onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun MainActivity.started(): Intent = shadowOf(this).nextStartedActivity

    /**
     * The extra is checked only when a position is passed. A missing KEY_POSITION reads as -1 and
     * so fails the comparison.
     */
    private fun Intent.opens(cls: Class<*>, position: Int? = null) {
        assertEquals(cls.name, component!!.className)
        if (position != null) assertEquals(position, getIntExtra("KEY_POSITION", -1))
    }

    @Test
    fun opensOnTheDashboardWithItsTiles() {
        val main = main()
        assertEquals(R.id.dashboardFragment, main.destination())
        for (id in listOf(R.id.cvInstall, R.id.pendingAapCard, R.id.cvSystem, R.id.cvOs, R.id.cvAppStatics, R.id.cvBatch, R.id.tvViewAll))
            assertTrue(main.findViewById<View>(id).isShown)
    }

    @Test
    fun firstScanAsksPrivacyThenTheCheckSavesTheLists() {
        // One app is behind (1.0 installed, 1.5 in the catalogue) and five are current (2.0 in
        // both).
        install("app.behind", "1.0")
        for (i in 1..5) install("app.current$i", "2.0")
        serve("app.behind,1.5\n" + (1..5).joinToString("") { "app.current$it,2.0\n" })
        // The app's own package gets an icon too. It is absent from the catalogue, so its lookup
        // fails.
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, ColorDrawable())
        val main = main()
        // On a first run the privacy dialog must appear, and the flag must stay false until
        // btn_next is clicked.
        await("privacy prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(pref.isPrivacyPolicyDialogShown)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_next).performClick()
        assertTrue(pref.isPrivacyPolicyDialogShown)
        val counts = HashSet<String>()
        var shown = false
        // While it waits for isAppsDataLoaded, the loop records whether the progress sheet was
        // ever added and every title it showed while visible. The sheet may already be gone when
        // the flag flips.
        await("version check") {
            shown = shown || main.progressDialogFragment.isAdded
            main.progressDialogFragment.takeIf { it.isVisible }?.let { counts.add(it.progressTitle.text.toString()) }
            pref.isAppsDataLoaded
        }
        assertTrue("progress sheet never shown", shown)
        // At least one recorded title must have the form "count/total", for example "3/6".
        assertTrue("progress sheet never counted: $counts", counts.any { it.matches(Regex("\\d+/\\d+")) })
        // Only app.behind lands in the update list.
        assertEquals(listOf("app.behind"), pref.appList)
        // the app itself is not in the catalogue: a failed lookup is no update
        assertTrue(pref.variesList.containsAll(listOf("app.current1", app.packageName)))
        // back on the dashboard later, the check runs again without the sheet
        main.tap(R.id.cvInstall)
        main.back()
        assertEquals(R.id.dashboardFragment, main.destination())
        // This second check must set updateStatusObservable to true without ever adding the
        // progress sheet.
        await("second check") { AppPackageManager.updateStatusObservable.value == true }
        assertFalse(main.progressDialogFragment.isAdded)
    }

    @Test
    fun tileTappedBeforeTheCheckOpensItsScreenWhenTheCheckEnds() {
        // Empty catalogue, privacy answered, no scan yet. The tile tap comes before the check, and
        // the pending screen must open once the check completes.
        serve("")
        pref.isPrivacyPolicyDialogShown = true
        val main = main()
        main.tap(R.id.pendingAapCard)
        await("pending screen") { main.destination() == R.id.pendingUpdateFragment }
        assertTrue(pref.isAppsDataLoaded)
    }

    @Test
    fun cancelledPrivacyPromptComesBackOnATileInsteadOfItsScreen() {
        // Scan done but privacy unanswered, so the prompt shows at start. After a cancel, a tile
        // tap must bring up a new prompt and keep the dashboard.
        pref.isAppsDataLoaded = true
        val main = main()
        await("privacy prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(first.isShowing)
        main.tap(R.id.cvInstall)
        assertTrue(ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(R.id.dashboardFragment, main.destination())
        assertFalse(pref.isPrivacyPolicyDialogShown)
    }

    @Test
    fun eachTileOpensItsScreen() {
        install("com.whatsapp", "1.0")
        // Saves a one-package download list. The "view all" tile must pass it on as the "_data"
        // extra.
        scanned().saveDownloadList(arrayListOf("com.whatsapp"))
        val main = main()
        // The top-apps adapter is set asynchronously, so the test waits for it before tapping.
        await("top apps") { main.findViewById<RecyclerView>(R.id.topRecycle).adapter != null }
        main.tap(R.id.tvViewAll)
        val all = main.started()
        // Expected positions are 0 for view-all, 3 for cvOs, 1 for cvAppStatics and 2 for cvBatch.
        // cvInstall and cvSystem both go to updateFragment, and pendingAapCard goes to
        // pendingUpdateFragment, with back in between returning to the dashboard.
        all.opens(ShowToolsActivity::class.java, 0)
        @Suppress("UNCHECKED_CAST")
        assertEquals("com.whatsapp", (all.getSerializableExtra("_data") as ArrayList<AppDetail>).single().packageName)
        main.tap(R.id.cvOs)
        main.started().opens(ShowToolsActivity::class.java, 3)
        main.tap(R.id.cvAppStatics)
        main.started().opens(ShowToolsActivity::class.java, 1)
        main.tap(R.id.cvBatch)
        main.started().opens(ShowToolsActivity::class.java, 2)
        main.tap(R.id.cvInstall)
        assertEquals(R.id.updateFragment, main.destination())
        main.back()
        main.tap(R.id.pendingAapCard)
        assertEquals(R.id.pendingUpdateFragment, main.destination())
        main.back()
        main.tap(R.id.cvSystem)
        assertEquals(R.id.updateFragment, main.destination())
    }

    @Test
    fun topAppsCardListsInstalledTopAppsInTheirOrder() {
        install("com.spotify.music", "1.0")
        install("com.whatsapp", "1.0")
        // A package that is not a top app must be left out. The expected order is the reverse of
        // install order.
        install("not.a.top.app", "1.0")
        scanned()
        val main = main()
        await("top apps") { main.findViewById<RecyclerView>(R.id.topRecycle).adapter != null }
        val shown = (main.findViewById<RecyclerView>(R.id.topRecycle).adapter as TopAppsAdapter).appList!!
        assertEquals(listOf("com.whatsapp", "com.spotify.music"), shown.map { it!!.packageName })
    }

    @Test
    fun eachDeepLinkOpensItsScreen() {
        scanned()
        // Each link builds a fresh MainActivity with click_value and the app's own package name,
        // then returns the first intent that activity started.
        fun link(value: String) = main(Intent(app, MainActivity::class.java)
            .putExtra("click_value", value).putExtra("PackageName", app.packageName)).started()
        link("DL_OS_UPDATE").opens(ShowToolsActivity::class.java, 3)
        link("DL_APP_USAGE").opens(ShowToolsActivity::class.java, 1)
        link("DL_KEY_BATCH").opens(ShowToolsActivity::class.java, 2)
        link("DL_SETTING").opens(SettingActivity::class.java)
        for (single in listOf("DL_KEY_SINGLE_APP", "DL_KEY_INSTALL_APP")) link(single).apply {
            opens(AppDetailsActivity::class.java)
            assertEquals(app.packageName, getStringExtra("PackageName"))
        }
        val open = main()
        // An activity that is already open must handle the same extras when they arrive as an
        // "Exit_Mapper_For_App" local broadcast.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("Exit_Mapper_For_App")
            .putExtra("click_value", "DL_KEY_SINGLE_APP").putExtra("PackageName", "com.whatsapp"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.whatsapp", open.started().getStringExtra("PackageName"))
        // DL_Update_Found, followed by one second of looper time, must not add the progress sheet.
        val main = main(Intent(app, MainActivity::class.java).putExtra("click_value", "DL_Update_Found"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(main.progressDialogFragment.isAdded)
    }

    @Test
    fun backOnTheDashboardShowsTheExitPrompt() {
        scanned()
        val main = main()
        // Back on the dashboard must show an AlertDialog and leave the activity running.
        main.back()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing)
        assertFalse(main.isFinishing)
    }
}
