/*
 * Opens the premium pages and the exit pages directly on a fixed screen size and taps their
 * buttons. The Picasso provider is registered before each test so image loading can start in them.
 * open() sets up an activity and then idles the main looper for 300 ms, so posted work has run
 * before any check. Both premium themes go through buySecondPlan(), and InAppUpdateManager is
 * checked on a bare Activity.
 */
package engine.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.pnd.adshandler.R
import com.squareup.picasso.PicassoProvider
import engine.app.exitapp.ExitAdsActivity
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.inapp.BillingListActivitytheme1
import engine.app.inapp.BillingListActivitytheme2
import engine.app.inapp.BillingPageActivity
import engine.app.inapp.InAppUpdateManager
import engine.app.listener.InAppUpdateListener
import engine.app.server.v2.Slave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The premium pages over the billing stand-in (nothing owned, no purchase completes) and the exit pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PremiumAndExitTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun picasso() {
        // Registers PicassoProvider under an authority built from the package name, so that
        // Picasso is set up before the pages load images.
        Robolectric.setupContentProvider(PicassoProvider::class.java, context.packageName + ".com.squareup.picasso")
    }

    /**
     * idleFor also advances the clock by 300 ms, so tasks posted with a delay up to that long run
     * too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(context, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun premium(cls: Class<out BillingPageActivity>) =
        open(cls, Intent(context, cls).putExtra("FromSplash", "true").putExtra("Billing_PageId", "TRANS_LAUNCH_PAGE"))

    private fun Activity.view(id: Int) = findViewById<View>(id)!!

    private fun buySecondPlan(page: BillingPageActivity) {
        val plans = page.view(R.id.rv_plans) as RecyclerView
        // The plan list has one row per BILLING_LIST entry, and position 0 is selected until a row
        // is clicked.
        assertEquals(Slave.BILLING_LIST.size, plans.adapter!!.itemCount)
        assertEquals(0, page.selectedPlan) // the first plan is preselected
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, and the
        // non-null assertion fails the test otherwise.
        plans.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rl_parentPro).performClick()
        idle()
        assertEquals(1, page.selectedPlan)
        page.view(R.id.btn_buy).performClick()
        idle()
        // The buy attempt ends with the purchase_not_completed toast, and hasPurchased stays
        // false.
        assertEquals(page.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast())
        assertFalse(Slave.hasPurchased(page))
    }

    @Test
    fun premiumPageListsPlansAndTable_andABuyDoesNotComplete() {
        val page = premium(BillingListActivitytheme1::class.java)
        assertEquals(Slave.BILLING_PREMIUM_LIST.size, (page.view(R.id.rv_premium) as RecyclerView).adapter!!.itemCount)
        // The fallback image stays visible on the first theme.
        assertEquals(View.VISIBLE, page.view(R.id.fallbackImage).visibility)
        buySecondPlan(page)
    }

    @Test
    fun secondThemeBuysTheSameWay() {
        buySecondPlan(premium(BillingListActivitytheme2::class.java))
    }

    @Test
    fun closingThePremiumPageLeavesIt() {
        val page = premium(BillingListActivitytheme1::class.java)
        page.view(R.id.iv_close).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun exitPageExitLeavesTheApp() {
        // exit_type_4 selects the page whose exit button finishes the activity.
        val page = open(ExitAdsActivity::class.java, Intent(context, ExitAdsActivity::class.java).putExtra("ExitPageType", "exit_type_4"))
        page.view(R.id.btn_exit).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun secondExitPageStaysOrRates() {
        val page = open(ExitAdsType2Activity::class.java, Intent(context, ExitAdsType2Activity::class.java).putExtra("ExitPageType", "exit_type_2"))
        // Rate opens a dialog and keeps the page open. Stay is the button that finishes it.
        page.view(R.id.btn_rate).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(page.isFinishing)
        page.view(R.id.btn_stay).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun updateCheckWithoutAnUpdateLeavesTheScreenAlone() {
        val activity = open(Activity::class.java)
        var closed = 0
        InAppUpdateManager().apply {
            // Counts onUpdateFlowClosed calls, so the test can check that the callback fires
            // exactly once.
            inAppUpdateListener = object : InAppUpdateListener { override fun onUpdateFlowClosed() { closed++ } }
            checkForAppUpdate(activity)
        }
        idle()
        // no store to ask here: the check fails, nothing is shown and the flow is reported closed
        assertEquals(1, closed)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
