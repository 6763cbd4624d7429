/*
 * Shows a list of Billing offers as selectable plan cards, each with its price, trial text and
 * title, plus a struck-through original price when the price experiment is on. The highlighted
 * card is tracked in selectedIndex. Tapping a card that is not owned moves the highlight and
 * redraws the list. Binding the highlighted card posts a delayed onItemClick, so the listener
 * always hears the current choice. Purchase state comes from the Slave flags: an owned plan is
 * drawn as active and reported at once, and plans earlier in the weekly-to-pro order are dimmed.
 * billings and clickListener must be set before the adapter is attached, or binding and
 * getItemCount throw.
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

import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

class BillingListAdaptertheme1 : RecyclerView.Adapter<BillingListAdaptertheme1.CustomViewHolder>() {
    /**
     * May be null; it is only passed to Slave.hasPurchased for "free" offers.
     */
    var context: Context? = null
    lateinit var billings: ArrayList<Billing>
    lateinit var clickListener: RecyclerViewClickListener
    /**
     * Position of the highlighted card. It starts at 0, so the first offer is preselected unless
     * it is owned, and only the card click handler changes it.
     */
    var selectedIndex: Int = 0

    /**
     * The fields are assigned in onCreateViewHolder right after construction; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var priceText: TextView
        lateinit var titleText : TextView
        lateinit var subscriptionText : TextView
        lateinit var originalPriceText : TextView
        lateinit var purchasedIcon : ImageView
        lateinit var planCheckBox : CheckBox
        lateinit var planLayout : RelativeLayout
        lateinit var activeButton : Button
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        var offer = billings.get(position)

        // Picasso loads the image in the background and sets it on the view when it arrives.
        Picasso.get().load(offer.product_offer_src).into(holder.purchasedIcon)

        var price = offer.product_price

        // Prices may arrive HTML-encoded. Entities are decoded to plain text before display, so
        // "&amp;" shows as "&".
        var priceTextConvert = Html.fromHtml(price).toString()

        // The price and the sub text are joined with one space, so "$4.99" and "/month" become
        // "$4.99 /month".
        var priceTextData = priceTextConvert + " " + offer.product_offer_sub_text
        holder.priceText?.text = priceTextData
        // The status check ignores case, so "TRUE" passes, but the type must equal "price"
        // exactly.
        if (Slave.INAPP_EXPERIMENT_STATUS != null && Slave.INAPP_EXPERIMENT_STATUS.equals("true", ignoreCase = true)) {
            if (Slave.INAPP_EXPERIMENT_TYPE != null && Slave.INAPP_EXPERIMENT_TYPE.equals("price")) {
                // Sets original price for experiment price variation
                val priceOriginal = Html.fromHtml(offer.pre_product_price).toString()
                holder.originalPriceText?.text = priceOriginal
                // Assigning the flag replaces every other paint flag on the view instead of adding
                // to them.
                holder.originalPriceText?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

            }
        }


        var subText = offer.iap_product_trial_des

        // An empty trial description makes the view INVISIBLE, which keeps its space, while an
        // empty title below uses GONE and collapses.
        if (subText.length != 0 && offer.iap_product_trial_des.length > 0 && offer.iap_product_trial_des != "") {
            holder.subscriptionText?.visibility = View.VISIBLE
            holder.subscriptionText?.text = offer.iap_product_trial_des
        } else {
            holder.subscriptionText?.visibility = View.INVISIBLE
        }

        var titleDescription = offer.product_offer_text

        if (titleDescription.length != 0 && offer.product_offer_text.length > 0 && offer.product_offer_text != "") {
            holder.titleText?.visibility = View.VISIBLE
            holder.titleText?.text = offer.product_offer_text
        } else {
            holder.titleText?.visibility = View.GONE
        }

        // Holders are recycled, so the checkbox is cleared before the selection is decided.
        holder.planCheckBox?.isChecked = false
       // For the highlighted card that is not owned, the listener is called on the main thread 100
       // ms later. This repeats on every rebind, so the same position can be reported many times.
       if (position == selectedIndex && !isPlanPurchased(offer.billing_type)) {
            holder.planCheckBox?.isChecked = true
            holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                // This is the position captured at bind time, not the holder's current adapter
                // position.
                var adapterPosition = position
                clickListener.onItemClick(adapterPosition)
            }, 100)

        } else {
             holder.planCheckBox?.isChecked = false
             holder.planLayout?.setBackgroundResource(R.drawable.inapp_corner_color_unselect)
        }

        // Selects the tapped plan unless it is already purchased
        holder.planLayout?.setOnClickListener {
            if (!isPlanPurchased(offer.billing_type)) {
                selectedIndex = position
                notifyDataSetChanged()
            }
        }

        // An owned plan gets the active background, a hidden checkbox, a visible active button and
        // an immediate onItemClick. An unowned plan is set to half alpha when any later plan in
        // the order weekly, monthly, quarterly, halfYear, yearly, pro is owned. For example, with
        // only IS_YEARLY true, the weekly card is dimmed and the yearly card is active.
        when (offer.billing_type) {
            "weekly" ->{
                if(Slave.IS_WEEKLY){
                    holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
                    holder.planCheckBox?.isChecked = true
                    holder.planCheckBox?.visibility = View.GONE
                    holder.activeButton?.visibility = View.VISIBLE
                    clickListener.onItemClick(position)
                }else if(Slave.IS_PRO || Slave.IS_MONTHLY || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY){
                    holder.planLayout?.alpha = 0.5f
                }
            }
            "monthly" ->{
                if(Slave.IS_MONTHLY){
                    holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
                    holder.planCheckBox?.isChecked = true
                    holder.planCheckBox?.visibility = View.GONE
                    holder.activeButton?.visibility = View.VISIBLE
                    clickListener.onItemClick(position)
                }else if(Slave.IS_PRO || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY){
                    holder.planLayout?.alpha = 0.5f
                }
            }
            "quarterly" ->{
                if(Slave.IS_QUARTERLY){
                    holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
                    holder.planCheckBox?.isChecked = true
                    holder.planCheckBox?.visibility = View.GONE
                    holder.activeButton?.visibility = View.VISIBLE
                    clickListener.onItemClick(position)
                }else if(Slave.IS_PRO || Slave.IS_HALFYEARLY || Slave.IS_YEARLY){
                    holder.planLayout?.alpha = 0.5f
                }
            }
            "halfYear" ->{
                if(Slave.IS_HALFYEARLY){
                    holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
                    holder.planCheckBox?.isChecked = true
                    holder.planCheckBox?.visibility = View.GONE
                    holder.activeButton?.visibility = View.VISIBLE
                    clickListener.onItemClick(position)
                }else if(Slave.IS_PRO || Slave.IS_YEARLY){
                    holder.planLayout?.alpha = 0.5f
                }
            }
            "yearly" ->{
                if(Slave.IS_YEARLY){
                    holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
                    holder.planCheckBox?.isChecked = true
                    holder.planCheckBox?.visibility = View.GONE
                    holder.activeButton?.visibility = View.VISIBLE
                    clickListener.onItemClick(position)
                }else if(Slave.IS_PRO){
                    holder.planLayout?.alpha = 0.5f
                }
            }
            "pro" ->{
                if(Slave.IS_PRO){
                    holder.planLayout?.setBackgroundResource(R.drawable.purchased_plan_bg)
                    holder.planCheckBox?.isChecked = true
                    holder.planCheckBox?.visibility = View.GONE
                    holder.activeButton?.visibility = View.VISIBLE
                    clickListener.onItemClick(position)
                }
            }
            "free" ->{
                Slave.hasPurchased(context)
            }
            else->{
                // An unrecognised billing_type leaves the checkbox checked and visible whatever
                // the selection is.
                holder.planCheckBox?.isChecked = true
                holder.planCheckBox?.visibility = View.VISIBLE
            }
        }


    }

    /**
     * The item layout is inflated with no parent, and each child view is looked up once here and
     * stored on the holder for reuse in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val inflate: View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_purchase_item_theme1, null)
        var customViewHolder = CustomViewHolder(inflate)
        customViewHolder.priceText = inflate.findViewById(R.id.tv_price_pro)
        customViewHolder.originalPriceText = inflate.findViewById(R.id.tv_price_exp_original)
        customViewHolder.titleText = inflate.findViewById(R.id.tv_pro_title)
        customViewHolder.subscriptionText = inflate.findViewById(R.id.tv_price_subs)
        customViewHolder.purchasedIcon = inflate.findViewById(R.id.iv_purchased_icon)
        customViewHolder.planCheckBox = inflate.findViewById(R.id.planPurchaseChk)
        customViewHolder.planLayout = inflate.findViewById(R.id.rl_parentPro)
        customViewHolder.activeButton = inflate.findViewById(R.id.btn_active)
        return customViewHolder
    }

    override fun getItemCount(): Int {
        return billings.size
    }
    /**
     * Maps a billing type to its Slave flag, and "free" to Slave.hasPurchased(context). Any other
     * string, including a different case such as "Weekly", returns false. Binding and clicks use
     * it to keep owned plans from being selected.
     */
    fun isPlanPurchased(plan: String): Boolean {
        var flag = false
        when(plan) {
            "weekly" -> {
                if (Slave.IS_WEEKLY)
                    flag = true
            }
            "monthly" -> {
                if (Slave.IS_MONTHLY)
                    flag = true
            }
            "quarterly" -> {
                if (Slave.IS_QUARTERLY)
                    flag = true
            }
            "halfYear" -> {
                if (Slave.IS_HALFYEARLY)
                    flag = true
            }
            "yearly" -> {
                if (Slave.IS_YEARLY)
                    flag = true
            }
            "pro" -> {
                if (Slave.IS_PRO)
                    flag = true
            }
            "free" -> {
                if (Slave.hasPurchased(context))
                    flag = true
            }
        }
        return flag
    }

}
