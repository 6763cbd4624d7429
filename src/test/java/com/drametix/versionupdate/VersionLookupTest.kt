/*
 * Tests the version lookup of AppPackageManager and GetVersionService against a local
 * VersionServer, which is started on a free port from a temporary catalogue file. Before each test
 * the server starts, the API base URL property points the client at it, and the shared module
 * state is reset. After each test any scan is stopped, the server is shut down and the property is
 * cleared. Answers arrive through the main looper, so the helpers idle that looper in a polling
 * loop until a result shows up.
 */
package com.drametix.versionupdate

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.drametix.versionupdate.network.APIClient
import com.drametix.versionupdate.service.GetVersionService
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import versionserver.VersionServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VersionLookupTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private lateinit var server: VersionServer

    @Before
    fun startServer() {
        val catalogue = File.createTempFile("catalogue", ".txt")
        catalogue.deleteOnExit()
        // Each row is package,version. app.one has 1.9 and then 1.10; expecting 1.10 means that
        // neither the first row nor plain text order of the versions (where "1.9" sorts after
        // "1.10") decides the answer.
        catalogue.writeText("app.one,1.9\napp.one,1.10\napp.two,2.0\napp.cached,5.0\n")
        // Port 0 lets the server take any free port, which port() reads back for the base URL.
        server = VersionServer.start(0, catalogue.toPath())
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/engine/")
        freshVersionState(ctx)
    }

    @After
    fun stopAll() {
        AppPackageManager.stopVersionProcess(ctx)
        server.stop()
        System.clearProperty(APIClient.BASE_URL_PROPERTY)
    }

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 10 ms, so a test fails
     * after roughly ten seconds without an answer.
     */
    private fun await(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun request(packageName: String): String? {
        val answers = mutableListOf<String?>()
        AppPackageManager.requestVersion(ctx, packageName) { answers.add(it) }
        await { answers.isNotEmpty() }
        // single() also fails the test if the callback ran more than once.
        return answers.single()
    }

    @Test
    fun requestVersionGivesTheLatestCatalogueVersion() {
        assertEquals("1.10", request("app.one"))
    }

    @Test
    fun requestVersionForAnUnlistedAppReportsAnEmptyVersion() {
        assertEquals("", request("app.unlisted"))
    }

    @Test
    fun secondLookupWithinThresholdNeedsNoServer() {
        assertEquals("5.0", request("app.cached"))
        server.stop()
        // With the server stopped, the second answer can only come from what the first lookup
        // stored.
        assertEquals("5.0", request("app.cached"))
    }

    @Test
    fun startVersionProcessPostsTrueThenFalseWithEveryAppCounted() {
        val apps = arrayListOf("app.one", "app.two", "app.unlisted")
        AppPackageManager.startVersionProcess(ctx, apps, "", "", FrameLayout(ctx))
        val seen = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { seen.add(it) }
        // The observer is added after the scan has started, yet true is expected first, so the
        // true status must still be held when observeForever delivers the current value.
        AppPackageManager.updateStatusObservable.observeForever(observer)
        try {
            await { seen.last() == false }
        } finally {
            AppPackageManager.updateStatusObservable.removeObserver(observer)
        }
        assertEquals(true, seen.first())
        assertEquals(3, AppPackageManager.versionCount)
        assertEquals(mapOf("app.one" to "1.10", "app.two" to "2.0", "app.unlisted" to ""), AppPackageManager.foundVersions)
    }

    @Test
    fun stopVersionProcessEndsTheScanAndKeepsTheCallersList() {
        val apps = arrayListOf("app.one", "app.two", "app.cached")
        AppPackageManager.startVersionProcess(ctx, apps, "", "", FrameLayout(ctx))
        AppPackageManager.stopVersionProcess(ctx)
        // Allows about 300 ms of main-looper runs, so any lookup already under way can land before
        // the checks.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(true, AppPackageManager.updateStatusObservable.value)
        assertTrue(AppPackageManager.foundVersions.size <= 1) // at most the lookup under way at the stop
        assertEquals(listOf("app.one", "app.two", "app.cached"), apps)
    }

    @Test
    fun versionServiceBroadcastsEachVersionOfItsList() {
        val intent = Intent(ctx, GetVersionService::class.java).putExtra("APP_LIST", arrayListOf("app.two"))
        val service = Robolectric.buildService(GetVersionService::class.java, intent).create().startCommand(0, 1).get()
        try {
            val app = shadowOf(ctx)
            await { app.broadcastIntents.any { it.action == "custom-version-event-name" } }
            val reply = app.broadcastIntents.first { it.action == "custom-version-event-name" }
            assertEquals("app.two", reply.getStringExtra("package_name"))
            assertEquals("2.0", reply.getStringExtra("version_name"))
        } finally {
            service.onDestroy()
        }
    }

    @Test
    fun aResultThatArrivedBeforeAStopIsNotWrittenAfterIt() {
        AppPackageManager.startVersionProcess(ctx, arrayListOf("app.one", "app.two"), "", "", null)
        // Dispatchers.Default runs at most max(2, CPU count) tasks at once, so these workers hold
        // the whole pool until busy is released. Any work that onAppVersionFound sends to that
        // pool can only run after the stop, and the map must still be empty 100 ms later.
        val workers = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
        val started = CountDownLatch(workers); val busy = CountDownLatch(1) // the background pool is busy elsewhere
        repeat(workers) { CoroutineScope(Dispatchers.Default).launch { started.countDown(); busy.await() } }
        started.await()
        AppPackageManager.onAppVersionFound("1.0", "app.one", 0L, "", false)
        shadowOf(Looper.getMainLooper()).idle()
        AppPackageManager.stopVersionProcess(ctx)
        busy.countDown()
        Thread.sleep(100)
        assertTrue(AppPackageManager.foundVersions.isEmpty())
    }

    @Test
    fun stopAfterTheServiceEndedUnregistersTheScansReceiver() {
        ShadowSettings.setCanDrawOverlays(true)
        AppPackageManager.startVersionProcess(ctx, arrayListOf("app.one"), "", "", null)
        AppPackageManager.stopVersionProcess(ctx)
        assertTrue(shadowOf(ctx).registeredReceivers.none { it.broadcastReceiver is AppPackageManager.UpdateVersionReceiver })
    }
}
