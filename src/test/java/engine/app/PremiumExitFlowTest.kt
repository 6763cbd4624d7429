/*
 * Drives the whole app from its launcher intent through AppDriver, after laterRun marks this as a
 * later start. Slave's config fields are set before launch to choose whether the premium page or
 * an exit page appears, and they are cleared to empty strings after each test. tap() finds a view
 * by its id name on the top activity and fails, showing that activity, when the view is not found.
 */
package engine.app

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.AppDriver
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.laterRun
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import android.app.AlertDialog
import app.pnd.adshandler.R
import engine.app.exitapp.ExitAdsActivity
import engine.app.inapp.BillingListActivitytheme1
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The premium page and the exit pages as the app reaches them (a later start, past the tutorial and language). */
@RunWith(RobolectricTestRunner::class)
class PremiumExitFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val driver = AppDriver()

    private fun tap(name: String) = assertTrue("no '$name' on ${driver.top}", driver.tap(name))

    @Before
    fun laterStart() {
        laterRun(app)
    }

    @After
    fun config() {
        // Clears the fields this class sets, so a later test sees no premium page or exit type.
        Slave.INAPP_SHOW_COUNT = ""; Slave.INAPP_SHOW_AFTER_LAUNCH = ""; Slave.EXIT_TYPE = ""
    }

    private fun startToMain() {
        driver.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Lets the launch chain run for 11 steps of AppDriver, which reaches MainActivity when no
        // premium page intervenes.
        driver.runFor(11)
    }

    @Test
    fun launchChainShowsThePremiumPageAndClosingItGoesOnToMain() {
        // With both counts at "1", the first launch shows the premium page. Closing it continues
        // to MainActivity without recording a purchase.
        Slave.INAPP_SHOW_COUNT = "1"; Slave.INAPP_SHOW_AFTER_LAUNCH = "1"
        startToMain()
        assertTrue("${driver.top}", driver.top is BillingListActivitytheme1)
        tap("iv_close")
        assertTrue("${driver.top}", driver.top is MainActivity)
        assertFalse(Slave.hasPurchased(app))
    }

    @Test
    fun proButtonOpensThePremiumPage() {
        startToMain()
        // The pro action opens the first premium theme even when no launch config is set.
        tap("actionPro")
        assertTrue("${driver.top}", driver.top is BillingListActivitytheme1)
    }

    @Test
    fun backOnTheDashboardOpensTheExitPageAndExitLeaves() {
        // With an exit type set, back on the dashboard opens ExitAdsActivity instead of a dialog.
        Slave.EXIT_TYPE = "exit_type_4"
        startToMain()
        (driver.top as MainActivity).onBackPressed()
        driver.pump()
        val page = driver.top as ExitAdsActivity
        tap("btn_exit")
        assertTrue(page.isFinishing)
    }

    @Test
    fun backWithNoExitPageAsksAndExitLeaves() {
        // With an empty exit type, back shows an AlertDialog whose positive button is labelled
        // exit_yes, and pressing it finishes MainActivity.
        startToMain()
        val main = driver.top as MainActivity
        main.onBackPressed()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.exit_yes), prompt.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.pump()
        assertTrue(main.isFinishing)
    }
}
