package engine.app.adshandler

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.listeners.ActivityDialogListener
import com.application.tutorial.activity.TransAdsLoading
import com.application.tutorial.activity.TutorialActivity3
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import engine.app.enginev4.LoadAdData
import engine.app.inapp.BillingListActivitytheme1
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.OnCacheFullAdLoaded
import engine.app.server.v2.Slave
import engine.app.server.v4.AdsProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Every ad network stand-in answers "no fill": each ad flow must still end, once, and let the screen go on. */
@RunWith(RobolectricTestRunner::class)
class AHandlerTest {
    /**
     * These are shared static lists: providers() adds to them before each test and clear() empties
     * them after, so entries never carry over between tests.
     */
    private val lists = listOf(Slave.BOTTOM_BANNER_providers, Slave.LARGE_BANNER_providers, Slave.RECTANGLE_BANNER_providers,
        Slave.NATIVE_LARGE_providers, Slave.NATIVE_MEDIUM_providers, Slave.LAUNCH_FULL_ADS_providers, Slave.SUGGESTED_ADS_providers)

    /**
     * Each fake provider's ad unit id comes from its network name; for example, "Admob_Slot" gives
     * "unit-Admob_Slot".
     */
    private fun provider(id: String) = AdsProviders().apply { provider_id = id; ad_id = "unit-$id" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, so it is showing before any ad
     * is requested.
     */
    private fun activity(intent: Intent = Intent()) = Robolectric.buildActivity(Activity::class.java, intent).setup().get()

    @Before
    fun providers() {
        // two networks per slot, so each waterfall moves on once before it runs out
        lists.forEach { it.add(provider("Admob_Slot")); it.add(provider("Facebook_Slot")) }
    }

    @After
    fun clear() {
        lists.forEach { it.clear() }
        // Resets the start date that tutorialAdStepGoesOnToPageThreeWithNoFill sets, so later
        // tests do not see it.
        Slave.SUGGESTED_ADS_start_date = ""
    }

    @Test
    fun adSlotsAreHiddenAndTheFullAdFlowsEndOnceWithNoFill() {
        val act = activity()
        val handler = AHandler.getInstance()
        var failed = 0
        var loaded = 0
        // The listener counts both outcomes, so the test can check that this banner fails exactly
        // once and never loads.
        val banner = handler.getBannerView(act, "TEST_", object : OnBannerAdsIdLoaded {
            override fun onBannerAdLoaded() { loaded++ }
            override fun onBannerFailToLoad() { failed++ }
        })
        // One view is taken from each banner and native getter; each must end up GONE once the
        // looper has run.
        val slots = listOf(banner, handler.getBannerView(act), handler.getBannerRectangle(act, "TEST_"),
            handler.getNativeView(act, "TEST_"), handler.getNativeMedium(act, "TEST_"))
        val row = handler.getAdView(act, "TEST_") as ViewGroup
        var launchClosed = 0
        var onboardingClosed = 0
        var cacheFailed = 0
        // The launch ad, the onboarding ad and the cache load each bump their own counter, so a
        // flow that ends twice or never shows up as 2 or 0.
        handler.showFullAdsOnLaunch(act) { launchClosed++ }
        handler.showFullAds(act, "TEST_", LoadAdData()) { onboardingClosed++ }
        handler.cacheFullAds(act, "TEST_", object : OnCacheFullAdLoaded {
            override fun onFullAdsCacheLoaded() { loaded++ }
            override fun onFullAdsCacheFailed() { cacheFailed++ }
        })
        // The no-fill answers are queued on the main looper and only arrive here.
        idle()
        slots.forEach { assertEquals(View.GONE, it.visibility) }
        assertEquals(0, row.childCount)
        // In order: banner failures 1; loads 0, shared by the banner and cache listeners; launch
        // closed 1; onboarding closed 1; cache failures 1.
        assertEquals(listOf(1, 0, 1, 1, 1), listOf(failed, loaded, launchClosed, onboardingClosed, cacheFailed))
    }

    @Test
    fun tutorialAdStepGoesOnToPageThreeWithNoFill() {
        Slave.SUGGESTED_ADS_start_date = "2000-01-01"
        val step = Robolectric.buildActivity(TransAdsLoading::class.java).setup().get()
        idle()
        // nextStartedActivity gives the most recent unread startActivity call, so this is what the
        // step launched after its ad flow ended.
        val next = shadowOf(step).nextStartedActivity
        assertEquals(TutorialActivity3::class.java.name, next.component?.className)
    }

    /**
     * Builds an activity whose intent carries a deeplink click type and the given value, runs
     * handleUpdateFlowClosed on it, and returns the activity it then started, or null if it
     * started none.
     */
    private fun mapped(value: String): Intent? {
        val act = activity(Intent().putExtra("click_type", "deeplink").putExtra("click_value", value))
        AHandler.getInstance().handleUpdateFlowClosed(act)
        idle()
        return shadowOf(act).nextStartedActivity
    }

    /**
     * The started intent wraps the intent under test in EXTRA_INTENT, as a chooser intent does;
     * the !! fails the test if that extra is absent.
     */
    private fun Intent.inner() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun notificationDeepLinksReachShareFeedbackRateAndMoreApps() {
        assertEquals(Intent.ACTION_SEND, mapped("gcm_shareapp")!!.inner().action)
        assertEquals("mailto", mapped("gcm_feedback")!!.inner().data?.scheme)
        // More apps starts a VIEW intent directly, with no wrapper.
        assertEquals(Intent.ACTION_VIEW, mapped("gcm_moreapp")!!.action)
        assertEquals(BillingListActivitytheme1::class.java.name, mapped("gcm_removeads")!!.component?.className)
        // Rate app starts no activity; the next line checks that it shows a dialog instead.
        assertEquals(null, mapped("gcm_rateapp"))
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    @Test
    fun grantButtonOfThePermissionDialogGrants() {
        val clicks = ArrayList<String>()
        val clicked = object : BaseActivity.ADialogClicked {
            override fun onPositiveClick(dialog: DialogInterface?) { clicks.add("grant") }
            override fun onNegativeClick(dialog: DialogInterface?) { clicks.add("deny") }
        }
        val dialog = Dialog(activity())
        // The listener is built with 0 for the positive button and 1 for the negative, and the
        // recorded clicks must come back as grant, then deny.
        ActivityDialogListener(clicked, 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        ActivityDialogListener(clicked, 1).onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("grant", "deny"), clicks)
    }
}
