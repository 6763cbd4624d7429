/*
 * Drives the start sequence from the launcher intent: splash, three tutorial pages, the language
 * page, the permission page and the main screen. The shared laterRun helper marks the first run,
 * tutorial and language steps as done in GCMPreferences so a start goes past them, and single
 * tests then undo flags to bring one page back. Time moves only through AppDriver's runFor and
 * pump, while the permission tests feed in grants and usage access by hand before resuming the
 * page.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import com.application.appsrc.activity.LanguageActivity
import com.application.tutorial.activity.TutorialActivity
import com.application.tutorial.activity.TutorialActivity2
import com.application.tutorial.activity.TutorialActivity3
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.PermissionActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.RequestForAdsCallback
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity
import engine.app.fcm.GCMPreferences
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A later start: past the first run, the tutorial and the language page. */
fun laterRun(context: Context) = GCMPreferences(context).apply {
    // Returns the GCMPreferences so callers can chain further changes, as the language-result test
    // below does and as ReceiversTest relies on before opening notifications.
    setFirsttimeString("false"); remainingTutorialPage = 1; setLanguage(true); languagePageShown(true)
}

@RunWith(RobolectricTestRunner::class)
class LaunchChainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val driver = AppDriver()
    /**
     * A getter, so each use builds a fresh launch intent; the !! fails the test at once if the
     * manifest declares no launcher activity.
     */
    private val launcher get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * Wraps tap so a missing target fails with the name sought and the activity that was on top.
     */
    private fun tap(name: String) = assertTrue("no '$name' on ${driver.top}", driver.tap(name))

    @Test
    fun firstStartShowsStartThenGoesThroughTutorialAndLanguageToMain() {
        driver.launch(launcher)
        val splash = driver.top as SplashActivity
        // The start button begins invisible and is expected visible after runFor(11), with the
        // splash still on top until it is tapped.
        assertEquals(View.INVISIBLE, splash.binding!!.layoutStart.visibility)
        driver.runFor(11)
        assertEquals(View.VISIBLE, splash.binding!!.layoutStart.visibility)
        assertTrue(driver.top is SplashActivity)
        tap("layoutStart")
        assertTrue(driver.top is TutorialActivity)
        tap("nextButton")
        assertTrue(driver.top is TutorialActivity2)
        tap("nextButton")
        assertTrue(driver.top is TutorialActivity3)
        tap("nextButton")
        assertTrue(driver.top is LanguageActivity)
        tap("select_language")
        assertTrue(driver.top is PermissionActivity)
        tap("tvSkip")
        assertTrue(driver.top is MainActivity)
        assertFalse(GCMPreferences(app).isFirsttime)
    }

    @Test
    fun laterStartGoesToMainByItself() {
        laterRun(app)
        driver.launch(launcher)
        driver.runFor(11)
        assertTrue(driver.top is MainActivity)
    }

    @Test
    fun backOnALaterSplashLeavesForGood() {
        laterRun(app)
        driver.launch(launcher)
        val splash = driver.top as SplashActivity
        tap("back")
        driver.runFor(11)
        // After back, nothing further is started even once the wait has passed; a null
        // nextStartedActivity means the splash launched no activity.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun bothAdsReportedLaunchesWithoutTheTimeout() {
        laterRun(app)
        driver.launch(launcher)
        driver.runFor(1)
        val splash = driver.top as SplashActivity
        // One step in, the banner is already reported done, so reporting the full-screen ad as
        // failed is enough for pump to reach MainActivity without runFor(11).
        assertTrue(splash.bannerFinished)
        RequestForAdsCallback(splash).onFullAdsCacheFailed()
        driver.pump()
        assertTrue(driver.top is MainActivity)
    }

    @Test
    fun languageResultSkipsAPermissionPageSkippedBefore() {
        // Clearing the two language flags brings the language page back, while the skip-permission
        // flag sends its result straight to MainActivity.
        laterRun(app).apply { setLanguage(false); languagePageShown(false); setSkipPermission(true) }
        driver.launch(launcher)
        driver.runFor(11)
        tap("select_language")
        assertTrue(driver.top is MainActivity)
    }

    @Test
    fun launchIntentExtrasReachMain() {
        laterRun(app)
        driver.launch(Intent(launcher).putExtra("click_type", "deeplink")
            .putExtra("click_value", "DL_Update_Found").putExtra("PackageName", "com.whatsapp"))
        driver.runFor(11)
        // single also checks that exactly one MainActivity is on the stack; the extras put on the
        // launcher intent must reach its intent unchanged.
        val main = driver.stack.map { it.activity }.filterIsInstance<MainActivity>().single()
        assertEquals("DL_Update_Found", main.intent.getStringExtra("click_value"))
        assertEquals("com.whatsapp", main.intent.getStringExtra("PackageName"))
    }

    private fun permissionPage(): PermissionActivity {
        driver.launch(Intent(app, PermissionActivity::class.java))
        return driver.top as PermissionActivity
    }

    @Test
    fun permissionSkipReturnsOkAndIsRemembered() {
        val page = permissionPage()
        tap("tvSkip")
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // Skipping finishes with RESULT_OK and stores isSkipPermission, the flag the
        // language-result test sets by hand.
        assertTrue(GCMPreferences(app).isSkipPermission)
    }

    private fun usageAccess(mode: Int) = (app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun permissionAllowAsksPermissionsThenUsageAccessThenContinues() {
        // Usage access starts denied so that, after the runtime permissions, the page has a second
        // step to ask for.
        usageAccess(AppOpsManager.MODE_IGNORED)
        val page = permissionPage()
        tap("btnAllow")
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(172, asked.requestCode)
        assertFalse(page.isFinishing)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // IntArray's zeros equal PERMISSION_GRANTED, so this reports every requested permission as
        // granted after the shadow application grants them; the page is then expected to open the
        // usage access settings.
        page.onRequestPermissionsResult(172, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).nextStartedActivity.action)
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // With access now allowed, the page is expected to pick it up on resume: the button reads
        // continue_text and skip is gone.
        driver.stack.last().controller.pause().resume()
        assertEquals(app.getString(R.string.continue_text), page.binding!!.btnAllow.text.toString())
        assertEquals(View.GONE, page.binding!!.tvSkip.visibility)
        tap("btnAllow")
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(GCMPreferences(app).isSkipPermission)
    }

    @Test
    fun frameCallbackResumesItsContinuationWithTheFrameTime() {
        assertEquals(42L, runBlocking { suspendCancellableCoroutine<Long> { androidx.profileinstaller.d(it).doFrame(42L) } })
    }
}
