/*
 * Shows installed apps in a RecyclerView, puts ad rows between them for users who have not
 * purchased, and fills in each app's available version on demand. The constructor and updateItems
 * build items from an app list, adding placeholder entries at every index that
 * Utility.isOneOrMultipleOfSeven accepts. getItemViewType applies the same test to mark those
 * indices as ad rows. When a row whose AppDetail has isLoading set is bound, the adapter asks
 * AppPackageManager for that package's version, and onAppVersionFound writes the result and a
 * versionType into the matching item and redraws it. Searches go through getFilter, which matches
 * against originalItems and hands its results back through updateItems.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.SoftwareUpdateFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Utility
import com.drametix.versionupdate.AppPackageManager
import com.drametix.versionupdate.listener.AppVersionListener

import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * fragment must be attached when the adapter is built, since init calls requireContext, and must
 * be a SoftwareUpdateFragment for the filter's publishResults casts.
 */
class SoftwareListAdapter(
    private val fragment: BaseFragment,
    list: ArrayList<AppDetail>,
    val clickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<SoftwareListAdapter.CustomViewHolder>(), Filterable, AppVersionListener {

    /**
     * Rows actually displayed, placeholders included; every position RecyclerView uses indexes
     * this list, so positions passed to clickListener count ad rows too.
     */
    var items: ArrayList<AppDetail> = arrayListOf()

    /**
     * Copy of the constructor list, without placeholders; it is the only list the filter searches,
     * and updateItems does not change it.
     */
    private val originalItems: ArrayList<AppDetail> = arrayListOf()

    /**
     * The packages whose version request was made from this adapter; onAppVersionFound writes each
     * result to the package's current position.
     */
    private val requestedPackages: LinkedHashSet<String> = linkedSetOf()

    /**
     * View type for app rows; ad rows use 0.
     */
    private val appViewType = 1
    /**
     * Holds the matches of the latest non-empty query and is rebuilt on each filtering pass.
     */
    var filteredItems: ArrayList<AppDetail>? = null

    init {
        originalItems.addAll(list)
        items.addAll(list)
        // Non-purchased users get a placeholder item at every ad position
        if(fragment.requireContext()!=null && !Slave.hasPurchased(fragment.requireContext())) {
            // The range follows the list as it grows, so every ad position below the final size
            // gets a placeholder. Each insert shifts every later app down by one.
            for (i in generateSequence(0) { it + 1 }.takeWhile { it < items.size }) {
                // Inserts happen in increasing index order, so a placeholder put at i is never
                // shifted by a later insert, and placeholders end up at exactly the indices
                // getItemViewType reports as ads.
                if (Utility.isOneOrMultipleOfSeven(i)) {
                    items.add(i, createDemoDetail())
                }
            }
        }

    }

    /**
     * Callback from AppPackageManager.requestVersion; results for packages this adapter never
     * requested are ignored.
     */
    override fun onAppVersionFound(availableVersion: String?, packageName: String?, lastSyncTime: Long, requestType: String?, webviewLoading:Boolean) {
        if (requestedPackages.contains(packageName!!)) {
            val position = items.indexOfFirst { it.packageName == packageName }
            // The list may have been replaced, filtered or reordered since the request was made,
            // so the package is looked up again and a package no longer shown is dropped.
            if(position >= 0) {
                items[position]?.availableVersion = availableVersion
                items[position]?.lastSyncTime = lastSyncTime
                // With currentVersion "2.1": an available "2.2" gives UpdateAvailable, "2.1" or
                // "Varies with device" gives UpdateCheck, and a null or empty value gives
                // UpdateError.
                if (availableVersion != null && availableVersion.isNotEmpty()) {
                    if (availableVersion != "Varies with device") {
                        if (availableVersion != items[position].currentVersion) {
                            items[position].versionType = "UpdateAvailable"
                        } else {
                            items[position].versionType = "UpdateCheck"
                        }
                    } else {
                        items[position].versionType = "UpdateCheck"
                    }
                } else {
                    items[position].versionType = "UpdateError"
                }
                // Rebinding the row lets onBindViewHolder switch the button and last-check text to
                // match the new versionType.
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Fills an ad row; its "demo" fields are filler, because ad rows are bound from the ad
     * container and not from the AppDetail.
     */
    fun createDemoDetail(): AppDetail {
        val demoDetail: AppDetail = AppDetail()
        demoDetail.appName = "demo"
        demoDetail.installDate = "demo"
        demoDetail.appSize = "demo"
        demoDetail.packageName = "demo"
        demoDetail.icon = fragment.resources.getDrawable(app.pnd.adshandler.R.drawable.app_icon)
        demoDetail.apkLength = 1
        demoDetail.currentVersion = "demo"
        demoDetail.lastSyncTime = System.currentTimeMillis()
        return demoDetail
    }

    fun updateItems(list: ArrayList<AppDetail>) {
        if(fragment.requireContext()==null) return
        // A new list is built instead of clearing the old one, because publishResults passes the
        // current items as list, and clearing first would leave nothing to copy.
        this.items = arrayListOf()
        this.items.addAll(list)
        // The incoming list should hold apps only, as originalItems and filter copies do, since
        // each pass inserts a fresh set of placeholders at the same indices as init.
        if (!Slave.hasPurchased(fragment.requireContext())) {
            for (i in generateSequence(0) { it + 1 }.takeWhile { it < items.size }) {
                if (Utility.isOneOrMultipleOfSeven(i)) {
                    items.add(i, createDemoDetail())
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on a worker thread under the Filter contract; matching is a case-insensitive
             * substring test on appName, so "map" matches "Google Maps".
             */
            override fun performFiltering(constraint: CharSequence): FilterResults? {
                val filterResults = FilterResults()
                filteredItems = arrayListOf()
                // An empty query hands back the whole constructor list.
                if (constraint.isEmpty()) {
                    filterResults.count = originalItems.size
                    // This passes originalItems itself, not a copy; updateItems copies it before
                    // adding placeholders, so originalItems stays free of placeholders.
                    filterResults.values = originalItems
                    return filterResults
                }
                val filterText = constraint.toString().lowercase()
                for (i in 0 until originalItems.count()) {
                    val s = originalItems[i].appName.toString().lowercase()
                    if (s.contains(filterText)) {
                        // Name, size, apkLength, install date, package, icon, versionType and
                        // lastSyncTime are copied.
                        val newDetail = AppDetail()
                        newDetail.appName = originalItems[i].appName
                        newDetail.appSize = originalItems[i].appSize
                        newDetail.apkLength = originalItems[i].apkLength
                        newDetail.installDate = originalItems[i].installDate
                        newDetail.packageName = originalItems[i].packageName
                        newDetail.icon = originalItems[i].icon
                        newDetail.versionType = originalItems[i].versionType
                        newDetail.lastSyncTime = originalItems[i].lastSyncTime
                        filteredItems?.add(
                            newDetail
                        )
                        // Count and values are set only once something matches, so a query with no
                        // match returns null values and a count of 0, which publishResults treats
                        // as the empty case.
                        filterResults.count = filteredItems!!.size
                        filterResults.values = filteredItems
                    }
                }
                return filterResults
            }

            /**
             * Runs on the UI thread; if fragment is not a SoftwareUpdateFragment, the casts below
             * throw.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // No match shows titleText and hides the RecyclerView; items is emptied so the
                // count drops to 0.
                if (results.values == null && results.count <= 0) {
                    (fragment as SoftwareUpdateFragment).titleText?.visibility = View.VISIBLE
                    (fragment as SoftwareUpdateFragment).recyclerView?.visibility = View.GONE
                    items.clear()
                    notifyDataSetChanged()
                } else {
                    items = results.values as ArrayList<AppDetail>
                    // This rebuilds items from a copy of the results and adds placeholders again,
                    // so the assignment on the line above is immediately replaced.
                    updateItems(items)
                    (fragment as SoftwareUpdateFragment).titleText?.visibility = View.GONE
                    (fragment as SoftwareUpdateFragment).recyclerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = appViewType
        // requireContext throws when the fragment is not attached; the catch then leaves the
        // position as an app row.
        try {
            if (!Slave.hasPurchased(fragment.requireContext())){
                // Same test as the insert loops, so a position is an ad row exactly where a
                // placeholder was inserted.
                if(Utility.isOneOrMultipleOfSeven(position)){
                    viewType = 0
                }
            }
        }catch (e: Exception){

        }
        return viewType
    }


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        val contentViewType = holder.itemViewType

        val mDetail: AppDetail?

        val contentView=holder.contentView
        val container = holder.container

        // RecyclerView recycles holders per view type, so an app holder has never shown an ad.
        // Hiding container here, and contentView in the ad branch, makes the shared layout show
        // only one half.
        if (contentViewType == appViewType) {
            container.visibility = View.GONE
            mDetail = items[position]
            if (mDetail != null) {


                val icon = mDetail.icon
                holder.appIcon.setImageDrawable(icon)


                val mAppName = mDetail.appName
                holder.appName.text = mAppName

                //region Set the text for the Holder Data
                val sAppName =
                    fragment.context?.resources?.getString(R.string.apkText) + " " + mDetail.appSize

                holder.appSize.text = sAppName

                mDetail.lastSyncTime.let {
                    // A lastSyncTime of 0 means the app was never synced, so both texts are
                    // hidden.
                    if (mDetail.lastSyncTime != 0L) {
                        holder.lastCheckText.visibility = View.VISIBLE
                        val dDate: Long = mDetail.lastSyncTime
                        val localTime: Long = System.currentTimeMillis()
                        val dateDiff = (localTime - dDate).absoluteValue
                        // convert truncates to whole days: a sync 36 hours ago gives 1, and one 20
                        // hours ago gives 0. The absolute value keeps a future timestamp positive.
                        val dayDiff = TimeUnit.DAYS.convert(dateDiff, TimeUnit.MILLISECONDS)
                        val date = mDetail.lastSyncTime
                        val sdf =
                            SimpleDateFormat("dd/MM/yyyy").format(Date(dDate))
                        val installDate = mDetail.installDate
                        val currentVersion = mDetail.currentVersion
                        val availableVersion = mDetail.availableVersion
                        val pn = mDetail.packageName
                        println("Day Diff..$position  $dayDiff  $date  $dDate  $sdf  $installDate  $currentVersion  $availableVersion  $pn")

                        val sLastCheckFormat =
                            fragment.context?.resources?.getString(R.string.last_check)
                        // "Pending since N Days" appears only when at least a day has passed and
                        // the row is not UpdateCheck; otherwise the last-check date in dd/MM/yyyy
                        // is shown.
                        if (dayDiff != 0L && !mDetail.versionType.equals("UpdateCheck")) {
                            val pendingSince =
                                fragment.context?.resources?.getString(R.string.pending_since)

                            holder.lastCheckText.text = pendingSince
                            holder.lastDayText.visibility = View.VISIBLE
                            holder.lastDayText.text = " $dayDiff Days"
                        } else {
                            holder.lastDayText.visibility = View.GONE
                            holder.lastCheckText.text = sLastCheckFormat + " " + sdf
                        }
                    } else {
                        holder.lastCheckText.visibility = View.GONE
                        holder.lastDayText.visibility = View.GONE
                    }
                }
                if(mDetail.isLoading){
                    // isLoading is cleared before the request, so later rebinds of this row never
                    // request again, even if requestVersion throws. Recording the package first
                    // lets onAppVersionFound accept the answer.
                    mDetail.isLoading=false
                    requestedPackages.add(mDetail.packageName)
                    Log.e("SoftwareListAdapter", "Update Version position ${mDetail.packageName} $position")
                    try {
                        AppPackageManager.requestVersion(fragment.requireContext(), mDetail.packageName, this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if(mDetail.versionType!=null){
                    println("SoftwareListAdapter.onBindViewHolder ${mDetail.versionType}")
                    // Only UpdateAvailable shows the selected Update button; UpdateCheck and
                    // UpdateError both show Check in green.
                    if(mDetail.versionType=="UpdateAvailable"){
                        val uupdate = fragment.context?.resources?.getString(R.string.update)
                        holder.actionButton.text = uupdate
                        holder.actionButton.isSelected = true
                        holder.actionButton.setTextColor(fragment.resources.getColor(R.color.main_text_color))
                    }else{
                        val cccheck = fragment.context?.resources?.getString(R.string.check)
                        holder.actionButton.text = cccheck
                        holder.actionButton.setTextColor(fragment.resources.getColor(R.color.colorGreen))
                        holder.actionButton.isSelected = false
                    }
                }
                //endregion
                holder.contentView.setOnClickListener { view ->
                    clickListener.onItemClick(
                        position, view
                    )
                }
            }
        } else if(contentViewType == 0){
            holder.contentView.visibility = View.GONE
            container.visibility = View.VISIBLE
            try{
                if(!Slave.hasPurchased(fragment.requireContext())) {
                    // Old views are removed first so a recycled ad holder does not stack a second
                    // ad; each bind adds a new view from AHandler.
                    container.removeAllViews()
                    container.addView(
                        AHandler.getInstance().getAdView(fragment.requireActivity(), "UPDATE_PAGE_"))
                }

            }catch(e: Exception){
                e.printStackTrace()
            }

        }
    }


    /**
     * One holder type serves both app and ad rows; onCreateViewHolder assigns every lateinit view
     * right after construction, so all are set before any bind.
     */
    class CustomViewHolder internal constructor(itemView: View?) :
        RecyclerView.ViewHolder(itemView!!) {
        lateinit var container: LinearLayout
        lateinit var appIcon: ImageView
        lateinit var appName: TextView
        lateinit var appSize: TextView
        lateinit var actionButton: TextView
        lateinit var lastCheckText: TextView
        lateinit var lastDayText: TextView
        lateinit var contentView: RelativeLayout

    }


    /**
     * The same layout is inflated for both view types and i is not read; onBindViewHolder then
     * shows either container or content_view according to the type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.adapter_software_list, null)

        val holder = CustomViewHolder(view)

        holder.container = view.findViewById(R.id.ll)
        holder.appIcon = view.findViewById(R.id.ivApp)
        holder.appName = view.findViewById(R.id.tvAppName)
        holder.appSize = view.findViewById(R.id.tvAppSize)
        holder.actionButton = view.findViewById(R.id.tvButton)
        holder.lastCheckText = view.findViewById(R.id.tvLastCheck)
        holder.lastDayText = view.findViewById(R.id.tvLastDay)
        holder.contentView = view.findViewById(R.id.content_view)


        return holder
    }
}
