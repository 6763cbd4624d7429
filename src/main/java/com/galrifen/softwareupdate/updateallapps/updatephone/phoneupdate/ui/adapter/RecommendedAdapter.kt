/*
 * RecyclerView adapter that shows up to four cross-promotion banners, each with an image loaded by
 * Picasso, a title and a button label. Each holder binds its row's views by hand into an
 * AdapterRecommendedBinding and throws at once if the layout lacks one. On bind, UpdateUtils is
 * asked whether the banner's sub_title is installed. That answer picks the button label and the
 * mode given to LanviTecClickListener on the ll container. crossPromotionalBannerResponse and
 * fragment are lateinit and must be assigned before the list is laid out.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.lanvitec.LanviTecClickListener

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.AdapterRecommendedBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import com.squareup.picasso.Picasso

import engine.app.server.v2.CrossPromotionalBannerResponse

class RecommendedAdapter : RecyclerView.Adapter<RecommendedAdapter.CustomViewHolder>() {

    lateinit var crossPromotionalBannerResponse: List<CrossPromotionalBannerResponse>
    lateinit var fragment: Fragment

    override fun getItemCount(): Int {
        // The count is capped at four. A list of 6 banners shows 4 and a list of 2 shows 2, so
        // entries past index 3 are never bound.
        return if (crossPromotionalBannerResponse.size < 4) crossPromotionalBannerResponse.size else 4
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_recommended, null)
        return CustomViewHolder(view)
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: AdapterRecommendedBinding

        companion object {
            const val defaultType = 0
        }

        init {
            // Bind the child views, failing with the id of the first missing one
            var id = R.id.btnRecommend1
            val btnRecommend1 = ViewBindings.findChildViewById<AppCompatTextView>(itemView, id)
            var ivRecommend1: AppCompatImageView? = null
            var ll: LinearLayout? = null
            var tvRecommend1: AppCompatTextView? = null
            // Each lookup runs only if the previous view was found, and id is moved forward before
            // it. After a miss, id still names the missing view: if ivRecommend1 is absent, id
            // stays R.id.ivRecommend1 and the later lookups are skipped.
            if (btnRecommend1 != null) {
                id = R.id.ivRecommend1
                ivRecommend1 = ViewBindings.findChildViewById<AppCompatImageView>(itemView, id)
                if (ivRecommend1 != null) {
                    id = R.id.ll
                    ll = ViewBindings.findChildViewById<LinearLayout>(itemView, id)
                    if (ll != null) {
                        id = R.id.tvRecommend1
                        tvRecommend1 = ViewBindings.findChildViewById<AppCompatTextView>(itemView, id)
                    }
                }
            }
            if (btnRecommend1 == null || ivRecommend1 == null || ll == null || tvRecommend1 == null) {
                // getResourceName gives the id in package:type/name form, so the exception message
                // names the missing view.
                val resourceName = itemView.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            // itemView is cast to LinearLayout, so a layout whose root is any other view throws
            // ClassCastException here.
            binding = AdapterRecommendedBinding(
                itemView as LinearLayout,
                ll,
                ivRecommend1,
                btnRecommend1,
                tvRecommend1
            )
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val banner = crossPromotionalBannerResponse[position]
        // Picasso loads the image asynchronously and shows the launcher icon until it arrives.
        Picasso.get()
            .load(banner.image).placeholder(R.mipmap.ic_launcher)
            .into(holder.binding.ivRecommend1)
        holder.binding.tvRecommend1.text = banner.title

        // fragment.context is null while the fragment is not attached, and it is passed on
        // unchanged.
        if (UpdateUtils.isAppInstalled(
                fragment.context,
                banner.sub_title
            )
        ) {
            // An installed app gets the localized open label and mode 0. Otherwise the banner's
            // own button_text is shown and mode 1 is used.
            holder.binding.btnRecommend1.text = fragment.getString(R.string.open)
            holder.binding.ll.setOnClickListener(
                LanviTecClickListener(
                    this,
                    banner,
                    0
                )
            )
        } else {
            holder.binding.btnRecommend1.text = banner.button_text
            holder.binding.ll.setOnClickListener(
                LanviTecClickListener(
                    this,
                    banner,
                    1
                )
            )
        }
    }

}
