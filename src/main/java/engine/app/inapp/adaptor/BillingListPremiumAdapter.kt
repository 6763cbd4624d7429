/*
 * Draws a feature comparison table from BillingPremium rows. Each row shows a feature title, with
 * an optional colour and icon, then either free and premium icons or free and premium text.
 * Position 0 acts as the header: it is bold, has the top rounded background and always uses the
 * text columns. The last row gets the bottom rounded background, and rows in between are
 * transparent. The string flag Slave.INAPP_IS_SHOW_ICON chooses icons or text for the other rows,
 * and items must be set before the adapter is attached.
 */
package engine.app.inapp.adaptor

import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.server.v2.BillingPremium
import engine.app.server.v2.Slave

class BillingListPremiumAdapter : RecyclerView.Adapter<BillingListPremiumAdapter.CustomViewHolder>() {
    lateinit var items: ArrayList<BillingPremium>

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var titleText : TextView
        lateinit var freeIcon : ImageView
        lateinit var premiumIcon : ImageView
        lateinit var featureIcon : ImageView
        lateinit var freeText: TextView
        lateinit var premiumText: TextView
        lateinit var rowLayout: RelativeLayout

    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        var listsize = items.size
        var offer = items.get(position)


        var premiumText = holder.premiumText
        var freeText = holder.freeText

        holder.titleText?.text = offer.feature_text

        // Color.parseColor takes values such as "#FF0000". This call sits outside both try blocks,
        // so an unparseable value throws out of onBindViewHolder.
        if(offer.feature_text_color != null && offer.feature_text_color.length > 0){


            var textcode = offer.feature_text_color
            holder.titleText?.setTextColor(Color.parseColor(textcode))
        }

        try{
            // Both flags must equal "true" exactly. Icon URLs of 10 characters or fewer are
            // skipped.
            if (Slave.INAPP_IS_SHOW_FEATURE_ICON.equals("true")) {
                if(offer.feature_icon != null && offer.feature_icon.length > 0 && offer.feature_icon.length > 10){
                    Picasso.get().load(offer.feature_icon).into(holder.featureIcon)
                }

            }
        }catch (e : Exception){
            // Any failure here returns early, so this row's background and column setup below is
            // skipped.
            return
        }

       try {
           // In a five-row list, row 0 is top, row 4 is bottom and rows 1 to 3 are transparent.
           // With a single row, the position-0 case wins, so only the top background is used.
           if (position == 0) {
               holder.titleText?.setTypeface(holder.titleText?.typeface, BOLD)
               holder.rowLayout?.setBackgroundResource(R.drawable.inapp_theme2_top_roundedbg)
           } else if (position == listsize-1) {
               holder.rowLayout?.setBackgroundResource(R.drawable.inapp_theme2_buttom_roundedbg)
           } else {
               holder.rowLayout?.setBackgroundColor(Color.parseColor("#00000000"))
           }
           // The header row takes the text branch even when icons are enabled.
           if (Slave.INAPP_IS_SHOW_ICON.equals("true") && position != 0) {

               if(offer.premium_icon != null && offer.premium_icon.length > 0 && offer.premium_icon.length > 10){
                   Picasso.get().load(offer.premium_icon).into(holder.premiumIcon)
               }

               if(offer.free_icon != null && offer.free_icon.length > 0 && offer.free_icon.length > 10){
                   Picasso.get().load(offer.free_icon).into(holder.freeIcon)
               }

           } else {
               freeText?.text = offer.free_text
               premiumText?.text = offer.premium_text
               if(offer.premium_text_color != null && offer.premium_text_color.length > 0){
                   var textcode = offer.premium_text_color
                   premiumText?.setTextColor(Color.parseColor(textcode))
               }

               if(offer.free_text_color != null && offer.free_text_color.length > 0){
                   var textcode = offer.free_text_color
                   freeText?.setTextColor(Color.parseColor(textcode))
               }
               // Only the header row's column text is made bold, matching its bold title.
               if (position == 0) {
                   freeText?.setTypeface(freeText?.typeface, BOLD)
                   premiumText?.setTypeface(premiumText?.typeface, BOLD)
               }
           }
       }catch (e: Exception){

       }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Inflating with no parent means the layout root's XML layout parameters are not applied
        // against the RecyclerView.
        val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_premium_theme2_item, null)
        var customViewHolder = CustomViewHolder(inflate)
        customViewHolder.titleText = inflate.findViewById(R.id.tvTitle)
        customViewHolder.freeIcon = inflate.findViewById(R.id.mgPremiumFree)
        customViewHolder.premiumIcon = inflate.findViewById(R.id.mgPremium)
        customViewHolder.featureIcon = inflate.findViewById(R.id.mgFeature)
        customViewHolder.freeText = inflate.findViewById(R.id.txtPremiumFree)
        customViewHolder.premiumText = inflate.findViewById(R.id.txtPremium)
        customViewHolder.rowLayout = inflate.findViewById(R.id.rlPremium)
        val layout1 = inflate.findViewById<RelativeLayout>(R.id.rlfeature)

        return customViewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
