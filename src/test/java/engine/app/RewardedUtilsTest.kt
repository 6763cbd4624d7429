/*
 * Exercises RewardedUtils.showRewardedAndContinuePrompt on a bare AppCompatActivity, with Slave's
 * rewarded-video fields set per test and cleared after. prompt() resets ShadowDialog, shows the
 * prompt and returns the dialog only if it is showing, so a pro user yields null. Continue adds
 * one to the stored use count in GCMPreferences without calling the callback. Close calls the
 * callback without adding a use. The free-use limit, watch-ad mode and lock state decide which
 * buttons and texts appear.
 */
package engine.app

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.pnd.adshandler.R
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListActivitytheme1
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The free-use prompt of a locked feature: "2#R" gives feature 1 two free uses, feature 2 the watch-ad mode. */
@RunWith(RobolectricTestRunner::class)
class RewardedUtilsTest {
    private lateinit var activity: AppCompatActivity
    /**
     * Counts calls to the prompt's callback.
     */
    private var continued = 0

    @Before
    fun setUp() {
        Slave.REWARDED_VIDEO_freeusecount = "2#R"
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        Slave.REWARDED_VIDEO_freeusecount = ""; Slave.REWARDED_VIDEO_status = ""; Slave.REWARDED_VIDEO_perdaylimit = ""
        Slave.REWARDED_VIDEO_start_date = ""; Slave.REWARDED_VIDEO_nevigation = ""; Slave.IS_PRO = false
    }

    private fun prompt(feature: String = "REWARDED_FEATURE_1"): Dialog? {
        // The reset keeps a dialog from an earlier prompt from being returned as this one.
        ShadowDialog.reset()
        RewardedUtils(activity).showRewardedAndContinuePrompt(feature, R.drawable.app_icon) { continued++ }
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    private fun Dialog.view(id: Int) = findViewById<View>(id)!!
    private fun Dialog.text(id: Int) = (view(id) as TextView).text.toString()
    private fun uses() = GCMPreferences(activity).getFeatureValue("REWARDED_FEATURE_1")

    @Test
    fun continueCountsEachUseUntilTheFreeUsesRunOut() {
        var dialog = prompt()!!
        // With two free uses, the subtext shows the limit 2 through a format string.
        assertEquals(activity.getString(R.string.you_are_using_count_limit, 2), dialog.text(R.id.tv_subtext))
        dialog.view(R.id.rlContinue).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, uses())
        // Continue records the use but does not call the callback.
        assertEquals(0, continued)

        dialog = prompt()!!
        // After one use of two, the button limit reads "1/2".
        assertEquals("1/2", dialog.text(R.id.tvButtonLimit))
        dialog.view(R.id.rlContinue).performClick()
        assertEquals(2, uses())

        dialog = prompt()!!
        // Once uses reach the limit of 2, continue is hidden and the subtext switches to the
        // free-use message.
        assertEquals(View.GONE, dialog.view(R.id.rlContinue).visibility)
        assertEquals(activity.getString(R.string.you_are_using_the_free), dialog.text(R.id.tv_subtext))
    }

    @Test
    fun closeLeavesTheFeatureWithoutUsingIt() {
        val dialog = prompt()!!
        dialog.view(R.id.cross_icon).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, continued)
        assertEquals(0, uses())
    }

    @Test
    fun premiumOpensThePremiumPage() {
        prompt()!!.view(R.id.rlPremium).performClick()
        assertEquals(BillingListActivitytheme1::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun watchAdWithNoAdKeepsThePromptAndCountsNoWatch() {
        // Turns on watch-ad mode with a per-day limit of 2 and a navigation count of 1, which
        // feature 2 uses instead of free uses.
        Slave.REWARDED_VIDEO_status = "true"; Slave.REWARDED_VIDEO_perdaylimit = "2"
        Slave.REWARDED_VIDEO_start_date = "0"; Slave.REWARDED_VIDEO_nevigation = "1"
        val dialog = prompt("REWARDED_FEATURE_2")!!
        assertEquals(View.GONE, dialog.view(R.id.rlContinue).visibility)
        assertEquals(View.VISIBLE, dialog.view(R.id.rlWatchAds).visibility)
        // no rewarded ad loaded: the watch button stays covered
        assertEquals(View.VISIBLE, dialog.view(R.id.disableView).visibility)
        // "0/2" shows watches so far against the per-day limit.
        assertEquals("0/2", dialog.text(R.id.tvButton))

        dialog.view(R.id.rlWatchAds).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        // Clicking watch with no ad loaded keeps the prompt open and counts no watch for the day.
        assertEquals(0, GCMPreferences(activity).lastPerDayCount)
        // the request count reached REWARDED_VIDEO_nevigation and was reset when the ad was asked for
        assertEquals(0, activity.getSharedPreferences("rewardedservicecount", 0).getInt("rewardedservicecount", -1))
    }

    @Test
    fun noFreeUsesLocksTheFeature() {
        // Zero free uses hide continue from the first prompt and show the lock text.
        Slave.REWARDED_VIDEO_freeusecount = "0#R"
        val dialog = prompt()!!
        assertEquals(View.GONE, dialog.view(R.id.rlContinue).visibility)
        assertEquals(activity.getString(R.string.direct_lock_rewarded_inapp), dialog.text(R.id.tv_subtext))
    }

    @Test
    fun purchasedUserGetsNoPrompt() {
        // A pro user gets no prompt at all, so prompt() returns null.
        Slave.IS_PRO = true
        assertNull(prompt())
    }
}
