/*
 * Binds a list of Billing plans into theme2 purchase rows. Each row shows an icon loaded with
 * Picasso, the decoded price, optional trial and offer texts, and a selected or purchased state
 * driven by selectedIndex and the static Slave purchase flags. The fields items, context and
 * clickListener are lateinit and must be assigned before the RecyclerView requests rows.
 * onCreateViewHolder looks up every row view once and stores it in CustomViewHolder.
 * onBindViewHolder then resets and restyles those views for each position, reports purchased rows
 * through clickListener.onPlanPurchased, and hands row taps to a ViewClickListener built from the
 * item, this adapter and the position.
 */
package engine.app.inapp.adaptor

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import app.listeners.ViewClickListener

import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

import java.util.ArrayList

class BillingListAdapterTheme2 : RecyclerView.Adapter<BillingListAdapterTheme2.CustomViewHolder>() {
    /**
     * The list holds Any, but onBindViewHolder casts each element to Billing, so an element of any
     * other type throws ClassCastException when its row binds.
     */
    lateinit var items: ArrayList<Any>
    lateinit var context: Context
    lateinit var clickListener: RecyclerViewClickListener
    /**
     * Index of the row drawn as the chosen plan; it defaults to the first row.
     */
    var selectedIndex = 0
    /**
     * Maps a billing_type string to its Slave flag. For "free" it asks Slave.hasPurchased(context)
     * instead, and any other string, such as "lifetime", returns false.
     */
    fun isPlanPurchased(s: String): Boolean {
        when (s) {
            "monthly" -> if (Slave.IS_MONTHLY) return true
            "yearly" -> if (Slave.IS_YEARLY) return true
            "pro" -> if (Slave.IS_PRO) return true
            "halfYear" -> if (Slave.IS_HALFYEARLY) return true
            "weekly" -> if (Slave.IS_WEEKLY) return true
            "quarterly" -> if (Slave.IS_QUARTERLY) return true
            "free" -> if (Slave.hasPurchased(context)) return true
        }
        return false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: CustomViewHolder, position: Int) {
        val item = items[position] as Billing
        var purchaseprice = ""
        Picasso.get().load(item.product_offer_src).into(viewHolder.icon)
        purchaseprice = item.product_price
        // Decodes any HTML in product_price to plain text, then appends a space and the offer
        // sub-text, so "$4.99" and "/month" become "$4.99 /month".
        purchaseprice = Html.fromHtml(purchaseprice).toString() + " " + item.product_offer_sub_text
        viewHolder.proPrice.text = purchaseprice

        // Below block is for experimantal changes to manullay stirke
        if (Slave.INAPP_EXPERIMENT_STATUS != null && Slave.INAPP_EXPERIMENT_STATUS.startsWith("true", true)) {
            if (Slave.INAPP_EXPERIMENT_TYPE != null && Slave.INAPP_EXPERIMENT_TYPE.equals("price")) {
                val value = Html.fromHtml(item.pre_product_price).toString()
                viewHolder.originalPrice.text = value
                viewHolder.originalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
        // A blank trial description hides the text with INVISIBLE rather than GONE, so the row
        // keeps its space and height.
        if (item.iap_product_trial_des.isEmpty() || (item.iap_product_trial_des.length > 0) == false || item.iap_product_trial_des == "") {
            viewHolder.subsPrice.visibility = View.INVISIBLE
        } else {
            viewHolder.subsPrice.visibility = View.VISIBLE
            viewHolder.subsPrice.text = ("" + item.iap_product_trial_des)
        }
        if (item.product_offer_text.isEmpty() || (item.product_offer_text.length > 0) == false || item.product_offer_text == "") {
            viewHolder.proTitle.visibility = View.INVISIBLE
        } else {
            viewHolder.proTitle.visibility = View.VISIBLE
            viewHolder.proTitle.text = ("" + item.product_offer_text)
        }
        // The checkbox is reset first because recycled holders keep the checked state of whatever
        // row they showed before.
        viewHolder.checkBox.isChecked = false
        // The selected row is checked and highlighted only if its plan is not already owned. An
        // owned selected row is drawn unselected here and restyled by the purchase block below.
        if (position == selectedIndex) {
            if (!isPlanPurchased(item.billing_type)) {
                viewHolder.checkBox.isChecked = true
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                // Reports the selection 100 ms later on the main thread, after this bind has
                // returned.
                Handler(Looper.getMainLooper()).postDelayed({ clickListener.onItemClick(position) }, 100)
            } else {
                viewHolder.checkBox.isChecked = false
                viewHolder.parentLayout.setBackgroundResource(R.drawable.inapp_theme2_corner_color_unselect)
            }
        } else {
            viewHolder.checkBox.isChecked = false
            viewHolder.parentLayout.setBackgroundResource(R.drawable.inapp_theme2_corner_color_unselect)
        }
        // A new listener is attached on every bind, so the captured item and position match what
        // this holder now shows.
        viewHolder.parentLayout.setOnClickListener(ViewClickListener(item, this, position, 2))
        // This block runs after the selection styling, so a purchased plan always ends up
        // highlighted, with its checkbox hidden and its active button shown, whatever
        // selectedIndex is. A plan that is not owned is dimmed to 50% alpha when any of its
        // listed other flags is set. For example, a "monthly" row with IS_YEARLY true is dimmed,
        // while a "yearly" row with IS_MONTHLY true is not.
        when (item.billing_type) {
            "yearly" -> if (Slave.IS_YEARLY) {
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                viewHolder.checkBox.isChecked = true
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.activeButton.visibility = View.VISIBLE
                clickListener.onPlanPurchased(position)
            } else if (Slave.IS_PRO) {
                viewHolder.parentLayout.alpha = 0.5f
            }
            "monthly" -> if (Slave.IS_MONTHLY) {
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                viewHolder.checkBox.isChecked = true
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.activeButton.visibility = View.VISIBLE
                clickListener.onPlanPurchased(position)
            } else if (Slave.IS_PRO || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                viewHolder.parentLayout.alpha = 0.5f
            }
            "weekly" -> if (Slave.IS_WEEKLY) {
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                viewHolder.checkBox.isChecked = true
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.activeButton.visibility = View.VISIBLE
                clickListener.onPlanPurchased(position)
            } else if (Slave.IS_PRO || Slave.IS_MONTHLY || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                viewHolder.parentLayout.alpha = 0.5f
            }
            "quarterly" -> if (Slave.IS_QUARTERLY) {
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                viewHolder.checkBox.isChecked = true
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.activeButton.visibility = View.VISIBLE
                clickListener.onPlanPurchased(position)
            } else if (Slave.IS_PRO || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                viewHolder.parentLayout.alpha = 0.5f
            }
            "halfYear" -> if (Slave.IS_HALFYEARLY) {
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                viewHolder.checkBox.isChecked = true
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.activeButton.visibility = View.VISIBLE
                clickListener.onPlanPurchased(position)
            } else if (Slave.IS_PRO || Slave.IS_YEARLY) {
                viewHolder.parentLayout.alpha = 0.5f
            }
            "pro" -> if (Slave.IS_PRO) {
                viewHolder.parentLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                viewHolder.checkBox.isChecked = true
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.activeButton.visibility = View.VISIBLE
                clickListener.onPlanPurchased(position)
            }
            "free" -> {
                // Free rows keep the selection styling set above, because this branch changes no
                // views.
                Slave.hasPurchased(context)
            }
            // Missing or unknown billing type
            else -> {
                // Any other billing_type, including an empty one, is shown checked with a visible
                // checkbox regardless of selectedIndex.
                viewHolder.checkBox.visibility = View.VISIBLE
                viewHolder.checkBox.isChecked = true
            }
        }
    }

    /**
     * The parameter posstion receives the view type. It is not read, because every row uses the
     * same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, posstion: Int): CustomViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_purchase_item_theme2, null)
        val viewHolder = CustomViewHolder(view)
        viewHolder.proPrice = view.findViewById(R.id.tv_price_pro)
        viewHolder.originalPrice = view.findViewById(R.id.tv_price_exp_original)
        viewHolder.proTitle = view.findViewById(R.id.tv_pro_title)
        viewHolder.subsPrice = view.findViewById(R.id.tv_price_subs)
        viewHolder.icon = view.findViewById(R.id.iv_purchased_icon)
        viewHolder.checkBox = view.findViewById(R.id.planPurchaseChk)
        viewHolder.parentLayout = view.findViewById(R.id.rl_parentPro)
        viewHolder.activeButton = view.findViewById(R.id.btn_active)
        return viewHolder
    }

    /**
     * The view is asserted non-null. The lateinit view fields stay unset until onCreateViewHolder
     * fills them, so a holder built any other way fails on first access.
     */
    class CustomViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        lateinit var proPrice: TextView
        lateinit var originalPrice: TextView
        lateinit var proTitle: TextView
        lateinit var subsPrice: TextView
        lateinit var icon: ImageView
        lateinit var checkBox: CheckBox
        lateinit var parentLayout: RelativeLayout
        lateinit var activeButton: Button
    }
}
