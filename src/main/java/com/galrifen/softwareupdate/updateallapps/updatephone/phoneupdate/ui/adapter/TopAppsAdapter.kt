/*
 * An adapter that shows up to four app entries in a RecyclerView, each with its icon, name and a
 * button whose label depends on the entry's version state, and passes row taps on to a click
 * listener. Callers must set appList, fragment and listener before the list lays out or binds
 * rows. getItemCount dereferences appList with !!, binding reads fragment's context for the
 * labels, and a tap calls listener.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.AdapterTopAppsBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail

class TopAppsAdapter : RecyclerView.Adapter<TopAppsAdapter.CustomViewHolder>() {
    lateinit var listener: RecyclerViewClickListener
    companion object{
        const val DEFAULT=0
    }
    var appList: ArrayList<AppDetail?>? = null
    lateinit var fragment: Fragment
    /**
     * A null appList throws a NullPointerException here. With 7 entries the count is 4, and with 2
     * entries it is 2.
     */
    override fun getItemCount(): Int {
        // Shows at most 4 apps
        return if (appList?.size!! < 4) {
            appList?.size!!
        } else {
            4
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        val cHolder = holder
        // For a null entry, nothing is bound: the row's views and click handler are left as they
        // were.
        val appDetail = appList?.get(position)
        if (appDetail != null) {
            cHolder.binding.ivApp.setImageDrawable(appDetail.icon)
            cHolder.binding.tvAppName.text=appDetail.appName
            if (appDetail.versionType != null) {
                // Only the exact string "UpdateAvailable" gets the update label, and any other
                // non-null value gets the check label. A null versionType leaves the button text
                // unset.
                if (appDetail.versionType.equals("UpdateAvailable")) {
                    cHolder.binding.tvButton.text=fragment.context?.resources?.getString(R.string.update)
                } else {
                    cHolder.binding.tvButton.text=fragment.context?.resources?.getString(R.string.check)
                }
            }
            cHolder.binding.ll.setOnClickListener {
                // adapterPosition is read at click time, not at bind time, so it follows later
                // moves.
                listener.onItemClick(cHolder.adapterPosition, it)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_top_apps, null)
        return CustomViewHolder(root)
    }


    inner class CustomViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val binding = AdapterTopAppsBinding.bind(root)
    }
}
