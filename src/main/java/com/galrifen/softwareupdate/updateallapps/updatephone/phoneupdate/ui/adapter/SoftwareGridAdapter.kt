/*
 * Shows a list of app entries as cards and filters them by app name. allItems is fixed at
 * construction and is the source for every search. displayedItems is what getItemCount and
 * onBindViewHolder read. The filter builds matches on a background pass. publishResults then swaps
 * in a new displayedItems list and toggles the fragment's titleText and recyclerView between the
 * empty and non-empty states, which requires the fragment to be a SoftwareUpdateFragment. Card
 * clicks go to clickListener with the holder's current adapter position.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.AdapterSoftwareGridBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.SoftwareUpdateFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail

class SoftwareGridAdapter(fragment: BaseFragment, items: ArrayList<AppDetail>, val clickListener: RecyclerViewClickListener) : RecyclerView.Adapter<SoftwareGridAdapter.CustomViewHolder>(), Filterable {

    val fragment: Fragment = fragment
    /**
     * A copy of the constructor list, so later changes to the caller's list do not change what is
     * shown; it must stay non-null because getItemCount dereferences it with !!.
     */
    var displayedItems: ArrayList<AppDetail>? = ArrayList(items)
    /**
     * Not modified by the shown code after construction, so each query searches the full original
     * set.
     */
    val allItems: ArrayList<AppDetail> = ArrayList(items)
    var filteredItems: ArrayList<AppDetail>? = null

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults? {
                val results = FilterResults()
                // A fresh list on each run keeps matches from an earlier query from carrying over
                // into this one.
                filteredItems = ArrayList()
                if (constraint.isEmpty()) {
                    // An empty query returns the whole unfiltered list.
                    results.count = allItems.size
                    results.values = allItems
                } else {
                    // Both sides are lowercased, so matching is a case-insensitive substring test;
                    // for example the query "Ma" becomes "ma" and matches "Maps" and "Gmail".
                    val filterPattern = constraint.toString().lowercase()
                    for (data in allItems.indices) {
                        val appName = allItems[data].appName.toString().lowercase()
                        if (appName.contains(filterPattern)) {
                            // Only these fields are copied into the new item.
                            val item = AppDetail()
                            item.appName = allItems[data].appName
                            item.appSize = allItems[data].appSize
                            item.apkLength = allItems[data].apkLength
                            item.installDate = allItems[data].installDate
                            item.packageName = allItems[data].packageName
                            item.icon = allItems[data].icon
                            item.versionType = allItems[data].versionType
                            filteredItems!!.add(item)
                            // Count and values are set only when something matches, so a query
                            // with no matches leaves values null and count 0, which publishResults
                            // treats as the empty state.
                            results.count = filteredItems!!.size
                            results.values = filteredItems
                        }
                    }
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // No matches, so the fragment's title text is shown, the list is hidden and the
                // displayed items are emptied.
                if (results.values == null && results.count <= 0) {
                    (fragment as SoftwareUpdateFragment?)!!.titleText?.visibility = View.VISIBLE
                    (fragment as SoftwareUpdateFragment?)!!.recyclerView?.visibility = View.GONE
                    displayedItems?.clear()
                    notifyDataSetChanged()
                } else {
                    displayedItems = results.values as ArrayList<AppDetail>
                    // Copying is needed because an empty query passes allItems itself as the
                    // values; without the copy, a later clear() in the no-match branch would also
                    // empty allItems.
                    displayedItems = ArrayList(displayedItems!!)
                    notifyDataSetChanged()
                    (fragment as SoftwareUpdateFragment?)!!.titleText?.visibility = View.GONE
                    (fragment as SoftwareUpdateFragment?)!!.recyclerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return displayedItems!!.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val model = displayedItems?.get(position)
        if (model != null) {
            holder.binding.ivApp.setImageDrawable(model.icon)
            holder.binding.tvAppName.setText(model.appName)
            // When versionType is null, the button keeps whatever text, colour and selection it
            // already had.
            model.versionType?.let {
                println("SoftwareGridAdapter.onBindViewHolder ${model.versionType}")
                // Only the exact value "UpdateCheck" gives the green, unselected check label; any
                // other non-null value gives the update label in the main text colour, selected.
                if (model.versionType == "UpdateCheck") {
                    holder.binding.tvButton.setText(fragment.context?.resources?.getString(R.string.check))
                    holder.binding.tvButton.setSelected(false)
                    holder.binding.tvButton.setTextColor(fragment.resources.getColor(R.color.colorGreen))
                } else {
                    holder.binding.tvButton.setText(fragment.context?.resources?.getString(R.string.update))
                    holder.binding.tvButton.setTextColor(fragment.resources.getColor(R.color.main_text_color))
                    holder.binding.tvButton.setSelected(true)
                }
            }

            // adapterPosition is read at click time rather than taken from the bound position, so
            // the index reflects any moves made since binding.
            holder.binding.ll.setOnClickListener {
                clickListener.onItemClick(
                    holder.adapterPosition,
                    it
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_software_grid, null)

        return CustomViewHolder(v)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Looks up each required child view; the id of the first missing one is reported.
        val binding: AdapterSoftwareGridBinding = run {
            // missingId is set to each id just before that id is looked up, in the order ivApp,
            // ll, tvAppName, tvButton, so it holds the failing id when a lookup returns null.
            var missingId = R.id.ivApp
            val ivApp = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatImageView?
            if (ivApp != null) {
                missingId = R.id.ll
                val ll = ViewBindings.findChildViewById<View>(view, missingId) as CardView?
                if (ll != null) {
                    missingId = R.id.tvAppName
                    val tvAppName = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatTextView?
                    if (tvAppName != null) {
                        missingId = R.id.tvButton
                        val tvButton = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatTextView?
                        if (tvButton != null) {
                            // The root view of the layout is cast to LinearLayout, so a different
                            // root type throws ClassCastException here.
                            return@run AdapterSoftwareGridBinding(view as LinearLayout, ivApp, ll, tvAppName, tvButton)
                        }
                    }
                }
            }
            // For example, if ivApp and ll are found but tvAppName is not, the message names
            // tvAppName's resource, and tvButton is never looked up.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
