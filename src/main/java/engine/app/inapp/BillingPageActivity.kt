/*
 * onCreate fills the feature table and plan list, starts the promo video or shows the fallback
 * image, then connects a billing client. Only after a successful setup does queryStore fetch
 * subscription prices and owned purchases. Prices are written into the Billing objects and
 * ownership into Slave's IS_* flags, then the plan list is redrawn. A plan click stores its
 * position, and the buy button launches the store flow for that plan's first offer.
 * onPurchasesUpdated then either sets the flags and offers the restart dialog or shows a
 * not-completed toast.
 */
package engine.app.inapp

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import engine.app.analytics.logAnalyticsEvent
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListPremiumAdapter
import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

/**
 * The premium page shared by both themes: the free-vs-premium table, the plans of
 * Slave.BILLING_LIST priced and owned as the billing client reports, and the purchase of the
 * picked plan. Closing it goes back to whoever opened it (the launch chain goes on from there).
 */
abstract class BillingPageActivity : AppCompatActivity(), RecyclerViewClickListener, PurchasesUpdatedListener {
    var preferences: GCMPreferences? = null
    var videoView: VideoView? = null
    var fallbackImage: ImageView? = null
    var loadingView: View? = null
    var billingClient: BillingClient? = null
    /**
     * Holds the list Slave.BILLING_LIST refers to when the page is built; a later reassignment of
     * that field is not seen here.
     */
    val plans: ArrayList<Billing> = Slave.BILLING_LIST
    /**
     * -1 means no plan is picked yet; getOrNull(-1) returns null, so buying then shows the no-plan
     * toast.
     */
    var selectedPlan = -1
    /**
     * Keyed by product id and filled by queryStore; until that answer arrives it is empty, and
     * buySelectedPlan treats a missing entry as a purchase that did not complete.
     */
    private val productDetails = HashMap<String, ProductDetails>()
    /**
     * Set in onCreate before the billing client is built, so the query callbacks that redraw it
     * always find it assigned.
     */
    private lateinit var planList: RecyclerView

    /** 0 for theme1, 1 for theme2, as the video listeners take it. */
    abstract val themeType: Int

    abstract fun createPlanAdapter(): RecyclerView.Adapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.billing_list_activity)
        preferences = GCMPreferences(this)
        logAnalyticsEvent(this, "BILLING_PAGE_" + intent.getStringExtra("Billing_PageId"))
        videoView = findViewById(R.id.videoView)
        fallbackImage = findViewById(R.id.fallbackImage)
        loadingView = findViewById(R.id.loadingView)
        val table = findViewById<RecyclerView>(R.id.rv_premium)!!
        table.layoutManager = LinearLayoutManager(this)
        table.adapter = BillingListPremiumAdapter().also { it.items = Slave.BILLING_PREMIUM_LIST }
        planList = findViewById<RecyclerView>(R.id.rv_plans)!!
        planList.layoutManager = LinearLayoutManager(this)
        planList.adapter = createPlanAdapter()
        findViewById<View>(R.id.iv_close)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.btn_buy)!!.setOnClickListener { buySelectedPlan() }
        startVideo()
        // The billing library requires pending purchases to be enabled before build; such
        // purchases arrive with state PENDING and applyPurchases skips them.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Any other setup result leaves prices blank and the IS_* flags as they were.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) queryStore()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun startVideo() {
        // With no video URL the video and the loading view are hidden, the fallback image is
        // shown, and no video listeners are set.
        if (Slave.INAPP_VIDEO_URL.isEmpty()) {
            videoView?.visibility = View.GONE
            loadingView?.visibility = View.GONE
            fallbackImage?.visibility = View.VISIBLE
            return
        }
        videoView?.setOnPreparedListener(InAppVideoPreparedListener(this, themeType))
        videoView?.setOnErrorListener(InAppVideoErrorListener(this, themeType))
        videoView?.setVideoURI(Uri.parse(Slave.INAPP_VIDEO_URL))
        videoView?.start()
    }

    /** Prices the plans and takes the owned ones from the billing client. */
    private fun queryStore() {
        // Every plan's billing_type is queried as a subscription product id, so an id the store
        // does not know as a subscription never gets details or a price.
        val products = plans.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it.billing_type)
                .setProductType(BillingClient.ProductType.SUBS).build()
        }
        billingClient?.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryProductDetailsAsync
            // Products missing from the answer are skipped, so their plans keep the price they
            // had.
            for (details in list) {
                productDetails[details.productId] = details
                // Takes the first offer's first pricing phase. Any null step along the chain gives
                // an empty price.
                val price = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                // If two plans share a billing_type, only the first one found gets the price.
                plans.firstOrNull { it.billing_type == details.productId }?.product_price = price ?: ""
            }
            // The store callback is not bound to the main thread, so the redraw is posted to it.
            runOnUiThread { planList.adapter?.notifyDataSetChanged() }
        }
        // Runs alongside the details query; either answer may arrive first.
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) runOnUiThread { applyPurchases(purchases) }
        }
    }

    /** Sets the IS_* flags from the owned purchases. */
    private fun applyPurchases(purchases: List<Purchase>) {
        // Every flag is cleared first so one missing from the list ends false; for example, a list
        // holding only a purchased "monthly" leaves IS_MONTHLY true and the other five false.
        Slave.IS_WEEKLY = false; Slave.IS_MONTHLY = false; Slave.IS_QUARTERLY = false
        Slave.IS_HALFYEARLY = false; Slave.IS_YEARLY = false; Slave.IS_PRO = false
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            for (product in purchase.products) {
                // Ids are matched exactly, case included, as in "halfYear"; unknown ids are
                // ignored.
                when (product) {
                    "weekly" -> Slave.IS_WEEKLY = true
                    "monthly" -> Slave.IS_MONTHLY = true
                    "quarterly" -> Slave.IS_QUARTERLY = true
                    "halfYear" -> Slave.IS_HALFYEARLY = true
                    "yearly" -> Slave.IS_YEARLY = true
                    "pro" -> Slave.IS_PRO = true
                }
            }
        }
        planList.adapter?.notifyDataSetChanged()
    }

    private fun buySelectedPlan() {
        // getOrNull covers both -1 and a position past the end of the list.
        val plan = plans.getOrNull(selectedPlan)
        if (plan == null) {
            Toast.makeText(this, R.string.premium_no_plan, Toast.LENGTH_SHORT).show()
            return
        }
        logAnalyticsEvent(this, "BILLING_PAGE_BUY_" + plan.billing_type)
        // Null when queryStore has not answered yet or the store returned no details for this id.
        val details = productDetails[plan.billing_type]
        val offerToken = details?.subscriptionOfferDetails?.firstOrNull()?.offerToken
        if (details == null || offerToken == null) {
            purchaseNotCompleted()
            return
        }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offerToken).build()
        )).build()
        // A null client yields a null result, which is not OK, so the toast is shown.
        val result = billingClient?.launchBillingFlow(this, params)
        // OK only means the store screen opened; the outcome arrives later in onPurchasesUpdated.
        if (result?.responseCode != BillingClient.BillingResponseCode.OK) purchaseNotCompleted()
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // A cancel, an error, or an OK carrying only pending purchases all end in the
        // not-completed toast.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null
            && purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            // The flags come from this update's list alone, since applyPurchases clears them all
            // first.
            applyPurchases(purchases)
            showPurchasedDialog()
        } else {
            purchaseNotCompleted()
        }
    }

    private fun purchaseNotCompleted() {
        Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show()
    }

    /** The plan's restart dialog: OK restarts the app as premium, close leaves this page. */
    private fun showPurchasedDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.billing_done_dialog)
        // The theme listener tells the buttons apart by type: 0 for close, 1 for OK.
        dialog.findViewById<View>(R.id.btn_close)!!.setOnClickListener(dialogListener(dialog, 0))
        dialog.findViewById<View>(R.id.btn_ok)!!.setOnClickListener(dialogListener(dialog, 1))
        dialog.show()
    }

    abstract fun dialogListener(dialog: Dialog, type: Int): View.OnClickListener

    /**
     * Each of the three click callbacks only records the position; nothing is bought until the buy
     * button is pressed.
     */
    override fun onItemClick(position: Int) {
        selectedPlan = position
    }

    override fun onItemClick(position: Int, view: View) {
        selectedPlan = position
    }

    override fun onPlanPurchased(position: Int) {
        selectedPlan = position
    }

    override fun onDestroy() {
        billingClient?.endConnection()
        super.onDestroy()
    }
}
