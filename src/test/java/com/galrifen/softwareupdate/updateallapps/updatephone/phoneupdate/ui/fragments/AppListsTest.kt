/*
 * Runs the main activity under Robolectric against a local version server and checks the software
 * update list, the pending list and the top apps list, reached through the app's own navigation.
 * Each test first calls main(), which installs fake packages in the shadow package manager, writes
 * a catalogue file, points APIClient at the server through a system property, marks the privacy
 * dialog as answered, and waits for the first scan and check. Version checks run off the main
 * thread, so await() pumps the main looper and polls until a condition holds. rows() and names()
 * read what the user would see. The @Before and @After methods reset version state, stop the
 * server and clear the property, so tests do not affect one another.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.drametix.versionupdate.AppPackageManager
import com.drametix.versionupdate.freshVersionState
import com.drametix.versionupdate.network.APIClient
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.AppDetailsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.ShowToolsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.SoftwareGridAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.SoftwareListAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Utility
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import versionserver.VersionServer

/** The software update list, the pending list and the top apps list, reached as the app reaches them. */
@RunWith(RobolectricTestRunner::class)
class AppListsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by main() and stopped in stop(). It stays null if a test fails before main() starts a
     * server, which is why stop() uses a safe call.
     */
    private var server: VersionServer? = null

    /**
     * Runs freshVersionState on the application before each test, so no version results from an
     * earlier test are still in place.
     */
    @org.junit.Before
    fun freshVersionCache() = freshVersionState(app)

    @After
    fun stop() {
        // Stops the version process, then the server, then clears the base URL property, so that
        // the next test's main() sets up its own.
        AppPackageManager.stopVersionProcess(app)
        server?.stop()
        System.clearProperty(APIClient.BASE_URL_PROPERTY)
    }

    /**
     * Registers the package with the shadow package manager at the given versionName. The label
     * defaults to the package name. publicSourceDir points at a path under /none, and no file is
     * written there.
     */
    private fun install(pkg: String, version: String, label: String = pkg) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply {
            packageName = pkg; versionName = version
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; publicSourceDir = "/none/$pkg.apk" }
        })

    /** Alpha and Beta are behind the catalogue, Gamma is current; privacy answered, the first scan and check done. */
    private fun main(vararg extra: Pair<String, String>, catalogue: String = ""): MainActivity {
        install("a.alpha", "1.0", "Alpha"); install("b.beta", "1.0", "Beta"); install("c.gamma", "2.0", "Gamma")
        // Every extra package is installed at 1.0. It counts as behind only if the catalogue lists
        // a higher version for it, as e.echo at 3.0 does.
        extra.forEach { install(it.first, "1.0", it.second) }
        // The catalogue holds one "package,version" line per app. Any extra catalogue text is
        // appended after the four fixed lines.
        val file = File.createTempFile("catalogue", ".txt").apply { deleteOnExit(); writeText("a.alpha,1.1\nb.beta,1.2\nc.gamma,2.0\ne.echo,3.0\n$catalogue") }
        // Port 0 lets the server pick a free port, which port() reads back for the base URL.
        server = VersionServer.start(0, file.toPath())
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/engine/")
        Preference(app).isPrivacyPolicyDialogShown = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first check is done once the apps-loaded flag is set and the update status
        // observable has gone back to false.
        await("the first check") { Preference(app).isAppsDataLoaded && AppPackageManager.updateStatusObservable.value == false }
        return main
    }

    private fun await(what: String, done: () -> Boolean) {
        // Polls at most 3000 times with a 10 ms sleep each, so roughly 30 seconds plus idle time
        // before the test fails.
        repeat(3000) {
            // Idling the main looper delivers results that background work posted to the main
            // thread, so each check of done() sees them.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Opens the install list with the given packages and waits for the check to count them. */
    private fun updateList(main: MainActivity, pkgs: List<String>, pending: String): SoftwareUpdateFragment {
        main.navigateToUpdate(ArrayList(pkgs), false)
        shadowOf(Looper.getMainLooper()).idle()
        val su = main.getCurrentFragment() as SoftwareUpdateFragment
        // The list is ready once the pending count shows the expected text, because the rows are
        // checked only after that.
        await("the counts") { su.binding!!.tvPendingCount.text.toString() == pending }
        return su
    }

    /** Name -> button text of the app rows shown (ad rows left out), in screen order. */
    private fun rows(rv: RecyclerView): List<Pair<String, String>> {
        // Measures at 1080×8000 so that every row gets laid out as a child. The sort key
        // top*10000+left gives row-major order in a grid, since left is always below 10000 at this
        // width. Hidden name views drop the ad rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { it.top * 10000 + it.left }
            .filter { it.findViewById<View>(R.id.tvAppName).isShown }
            .map { it.findViewById<TextView>(R.id.tvAppName).text.toString() to it.findViewById<TextView>(R.id.tvButton).text.toString() }
    }

    private fun names(rv: RecyclerView) = rows(rv).map { it.first }

    /**
     * Clicks each id on the latest dialog in the order given. Every click must be handled, and the
     * dialog must be closed once the last one is clicked.
     */
    private fun sheet(vararg ids: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        ids.forEach { assertTrue(dialog.findViewById<View>(it).performClick()) }
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun updateListShowsUpdateOrCheckPerCatalogueWithTheCounts() {
        // Delta is unknown to the server: a failed lookup is no pending update
        val su = updateList(main("d.delta" to "Delta"), listOf("a.alpha", "c.gamma", "d.delta"), "1")
        val b = su.binding!!
        assertEquals("2", b.tvUpdatedCount.text.toString())
        assertEquals("3", b.tvCount.text.toString())
        assertEquals("Pending 1", b.tvPending2.text.toString())
        // Only the behind app gets "Update". The current app and the unknown app both get "Check".
        // Rows appear in name order.
        await("row versions") { rows(b.mRecyclerView) == listOf("Alpha" to "Update", "Delta" to "Check", "Gamma" to "Check") }
    }

    @Test
    fun emptyListsLeaveTheSavedCheckAsItIs() {
        val main = main()
        val pref = Preference(app)
        val pending = pref.appList; val updated = pref.variesList
        // After the first check, the saved pending list holds exactly the two behind apps.
        assertEquals(listOf("a.alpha", "b.beta"), pending)
        // Opening the update list with no packages must not overwrite the saved pending list.
        main.navigateToUpdate(ArrayList<String>(), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pending, pref.appList)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // With the saved list emptied, the pending card still opens the pending screen, and the
        // saved updated list stays unchanged.
        pref.saveAppList(arrayListOf<String>())
        assertTrue(main.findViewById<View>(R.id.pendingAapCard).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.getCurrentFragment() is PendingUpdateFragment)
        assertEquals(updated, pref.variesList)
    }

    @Test
    fun searchNarrowsByNameAndAnEmptySearchRestores() {
        val main = main()
        val b = updateList(main, listOf("a.alpha", "b.beta", "c.gamma"), "2").binding!!
        b.ivSearch.performClick()
        assertTrue(b.searchLayout.isShown)
        // "ET" matches only Beta, so the search ignores case.
        b.searchApp.setText("ET")
        await("search") { rows(b.mRecyclerView) == listOf("Beta" to "Update") }
        b.searchApp.setText("zz")
        await("no match") { b.tvNoData.isShown }
        // Back first closes the search bar rather than leaving the screen, and the full list comes
        // back.
        main.onBackPressed()
        assertTrue(!b.searchLayout.isShown)
        await("full list") { names(b.mRecyclerView) == listOf("Alpha", "Beta", "Gamma") }
        b.ivMenu.performClick()
        // Switches to grid layout, then checks that search still narrows the rows in the grid
        // adapter.
        sheet(R.id.llGrid, R.id.actionApply)
        await("grid") { b.mRecyclerView.adapter is SoftwareGridAdapter }
        b.ivSearch.performClick()
        b.searchApp.setText("ET")
        await("grid search") { rows(b.mRecyclerView) == listOf("Beta" to "Update") }
    }

    @Test
    fun filterSheetSwitchesSourceOrderAndLayout() {
        val b = updateList(main(), listOf("a.alpha", "b.beta", "c.gamma"), "2").binding!!
        b.ivMenu.performClick()
        // Fixed shows the two behind apps, Desc orders them Z to A, and llGrid switches the
        // adapter.
        sheet(R.id.tvFixed, R.id.tvDesc, R.id.llGrid, R.id.actionApply)
        await("fixed, Z to A, grid") { b.mRecyclerView.adapter is SoftwareGridAdapter && names(b.mRecyclerView) == listOf("Beta", "Alpha") }
        b.ivMenu.performClick()
        // Tentative shows only the current app (Gamma), and llList switches back to the list
        // adapter.
        sheet(R.id.tvTentative, R.id.tvAsc, R.id.llList, R.id.actionApply)
        await("tentative, list") { b.mRecyclerView.adapter is SoftwareListAdapter && names(b.mRecyclerView) == listOf("Gamma") }
        b.ivMenu.performClick()
        // Reset is clicked after tvFixed and overrides it, restoring all three apps in A to Z
        // order.
        sheet(R.id.tvFixed, R.id.actionReset)
        await("reset to all") { names(b.mRecyclerView) == listOf("Alpha", "Beta", "Gamma") }
    }

    @Test
    fun refreshReloadsTheList() {
        val b = updateList(main(), listOf("a.alpha", "b.beta", "c.gamma"), "2").binding!!
        // Removing Alpha before the refresh shows that refresh reads the package manager again, so
        // the count drops from 3 to 2.
        shadowOf(app.packageManager).removePackage("a.alpha")
        b.ivRefresh.performClick()
        assertEquals("List refreshed", ShadowToast.getTextOfLatestToast())
        await("reload") { b.tvCount.text.toString() == "2" && names(b.mRecyclerView) == listOf("Beta", "Gamma") }
    }

    @Test
    fun rowOpensAppDetailsForThatApp() {
        val main = main()
        val b = updateList(main, listOf("a.alpha", "b.beta"), "2").binding!!
        // Called only to measure and lay out the list, so that its children exist for the search
        // below.
        names(b.mRecyclerView)
        val beta = (0 until b.mRecyclerView.childCount).map { b.mRecyclerView.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvAppName).text == "Beta" }
        assertTrue(beta.findViewById<View>(R.id.content_view).performClick())
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(AppDetailsActivity::class.java.name, started.intent.component!!.className)
        assertEquals("b.beta", started.intent.getStringExtra("PackageName"))
        // The details screen is started for a result with request code 74, and the package name is
        // passed in the "PackageName" extra.
        assertEquals(74, started.requestCode)
    }

    @Test
    fun adRowsHideNoAppAtTheTailOfALongList() {
        // Adds ten packages, app.n01 to app.n10, at 1.0 that are absent from the catalogue, so the
        // list holds 13 apps.
        val more = (1..10).map { "app.n%02d".format(it) to "N%02d".format(it) }.toTypedArray()
        val main = main(*more)
        val su = updateList(main, listOf("a.alpha", "b.beta", "c.gamma") + more.map { it.first }, "2")
        val items = (su.binding!!.mRecyclerView.adapter as SoftwareListAdapter).items
        // Positions where isOneOrMultipleOfSeven holds are taken as ad slots. Every other position
        // must still give all 13 distinct apps, with no "demo" entry.
        val shownApps = items.filterIndexed { i, _ -> !Utility.isOneOrMultipleOfSeven(i) }.map { it.packageName }
        assertEquals(13, shownApps.toSet().size)
        assertTrue(shownApps.none { it == "demo" })
    }

    @Test
    fun pendingScreenListsWhatTheCheckFoundBehindSortsAndGoesBack() {
        val main = main("e.echo" to "Echo")
        // Alpha now matches the catalogue's 1.1, so only Beta and the installed Echo are still
        // behind.
        install("a.alpha", "1.1", "Alpha") // updated since the dashboard's check
        updateList(main, listOf("a.alpha", "b.beta", "c.gamma", "e.echo"), "2")
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.pendingAapCard).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        val pu = main.getCurrentFragment() as PendingUpdateFragment
        val rv = pu.binding!!.pendingItemRecyclerView
        await("pending list") { names(rv) == listOf("Beta", "Echo") }
        pu.binding!!.sortByButton.performClick()
        sheet(R.id.tvDesc, R.id.actionApply)
        await("Z to A") { names(rv) == listOf("Echo", "Beta") }
        // The toolbar's navigation button is found as its first ImageButton child. Clicking it
        // must return to the dashboard destination.
        val toolbar = pu.binding!!.toolbar as ViewGroup
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dashboardFragment, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun pendingAndTopAppsListsSkipAnAppRemovedSinceTheCheck() {
        // Installs two packages from the app's top-apps set before main(), so the dashboard's top
        // card shows two entries.
        install("com.spotify.music", "1.0", "Spotify"); install("com.whatsapp", "1.0", "WhatsApp")
        val main = main("e.echo" to "Echo")
        await("top apps card") { main.findViewById<RecyclerView>(R.id.topRecycle).adapter?.itemCount == 2 }
        // Packages removed after the check must be left out of both the full top-apps list and the
        // pending list, even though the saved results still name them.
        shadowOf(app.packageManager).removePackage("a.alpha")
        shadowOf(app.packageManager).removePackage("com.whatsapp")
        assertTrue(main.findViewById<View>(R.id.tvViewAll).performClick())
        // Builds the top-apps screen from the intent that the view-all click started.
        val tools = Robolectric.buildActivity(ShowToolsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        await("top apps list") { names(tools.findViewById(R.id.mRecyclerView)) == listOf("Spotify") }
        assertTrue(main.findViewById<View>(R.id.pendingAapCard).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        val rv = (main.getCurrentFragment() as PendingUpdateFragment).binding!!.pendingItemRecyclerView
        await("pending list") { names(rv) == listOf("Beta", "Echo") }
    }

    @Test
    fun topAppsListShowsInstalledTopAppsUpdatesFirst() {
        install("com.spotify.music", "1.0", "Spotify"); install("com.whatsapp", "1.0", "WhatsApp")
        install("com.google.android.youtube", "1.0", "YouTube")
        // Spotify is behind the catalogue, WhatsApp current, YouTube unknown to it
        val main = main(catalogue = "com.spotify.music,1.1\ncom.whatsapp,1.0\n")
        await("top apps card in priority order, each looked up") {
            // runCatching treats a failure from reading the list while another thread refills it
            // as "not yet". The card keeps priority order and tags each entry with its lookup
            // result.
            main.findViewById<RecyclerView>(R.id.topRecycle).adapter != null && runCatching { // refilled off the main thread
                (main.getCurrentFragment() as DashboardFragment).topApps!!.map { it!!.appName to it.versionType } ==
                    listOf("WhatsApp" to "UpdateCheck", "YouTube" to "UpdateError", "Spotify" to "UpdateAvailable")
            }.getOrDefault(false)
        }
        assertTrue(main.findViewById<View>(R.id.tvViewAll).performClick())
        val intent = shadowOf(main).nextStartedActivity
        val tools = Robolectric.buildActivity(ShowToolsActivity::class.java, intent).setup().get()
        val rv = tools.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The full list puts the app with an update first, followed by the others, and the failure
        // message shows the names at that moment.
        await("top apps list " + names(rv)) { names(rv) == listOf("Spotify", "WhatsApp", "YouTube") }
    }
}
