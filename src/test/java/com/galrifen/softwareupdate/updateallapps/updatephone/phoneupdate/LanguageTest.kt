/*
 * Checks the language picker: which row is ticked for a saved index, that tapping only moves the
 * tick, and what applying does from the launch chain versus from settings. Each test stores an
 * index in GCMPreferences before launching, drives the page through AppDriver by row text or view
 * id name, then reads back the saved index, the activity result and the locale of the resulting
 * configuration.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.application.appsrc.activity.LanguageActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SettingActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity
import engine.app.fcm.GCMPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val driver = AppDriver()

    /**
     * The saved index is written before launch so the page starts from it; come_from is put only
     * for the launch-chain path, and its absence is what the settings-path test uses.
     */
    private fun open(saved: Int, fromLaunch: Boolean): LanguageActivity {
        GCMPreferences(app).language = saved
        driver.launch(Intent(app, LanguageActivity::class.java).apply { if (fromLaunch) putExtra("come_from", true) })
        return driver.top as LanguageActivity
    }

    /** The rows whose tick is shown, by name. */
    private fun ticked(page: LanguageActivity): List<String> {
        val list = page.findViewById<RecyclerView>(com.application.appsrc.R.id.language_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(com.application.appsrc.R.id.is_language_selected).visibility == View.VISIBLE }
            .map { it.findViewById<android.widget.TextView>(com.application.appsrc.R.id.county_name).text.toString() }
    }

    @Test
    fun listShowsThirteenLanguagesWithTheSavedOneTicked() {
        val page = open(3, true)
        assertEquals(13, page.adapter!!.itemCount)
        assertEquals(listOf("French"), ticked(page))
    }

    @Test
    fun tappingARowMovesTheTick() {
        val page = open(0, true)
        assertTrue(driver.tap("Dutch"))
        // Index 2 is Dutch; the stored index stays 0 because a tap only moves the tick, and the
        // store changes only once select_language is tapped.
        assertEquals(2, page.selectedIndex)
        assertEquals(listOf("Dutch"), ticked(page))
        assertEquals(0, GCMPreferences(app).language)
    }

    @Test
    fun applyFromTheLaunchChainSavesAppliesAndReturnsOk() {
        val page = open(0, true)
        assertTrue(driver.tap("French"))
        assertTrue(driver.tap("select_language"))
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(3, GCMPreferences(app).language)
        assertEquals("fr", page.resources.configuration.locales[0].language)
    }

    @Test
    fun applyFromSettingsRestartsAtTheSplashInThatLanguage() {
        open(0, false)
        assertTrue(driver.tap("Arabic"))
        assertTrue(driver.tap("select_language"))
        // Without come_from the page is expected to restart at the splash rather than finish; a
        // stack size of 1 means the splash is the only activity left, and index 1 gives locale ar.
        val splash = driver.top as SplashActivity
        assertEquals(1, driver.stack.size)
        assertEquals(1, GCMPreferences(app).language)
        assertEquals("ar", splash.resources.configuration.locales[0].language)
    }

    @Test
    fun settingsRowShowsTheCurrentLanguageName() {
        GCMPreferences(app).language = 9
        driver.launch(Intent(app, SettingActivity::class.java))
        // texts() yields lines of the form id name, colon, quoted text; single fails unless
        // exactly one tvLangText line is shown.
        val row = driver.texts().single { it.startsWith("tvLangText:") }
        assertEquals("tvLangText: \"Korean\"", row)
        assertFalse(driver.top!!.isFinishing)
    }
}
