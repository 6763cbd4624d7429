/*
 * Builds three pager pages up front from one shared item layout. Each page shows a different
 * section: an app's usage chart, a promotion area, or an app's open-count chart. The constructor
 * inflates each page and picks its section by toggling the three section containers. It wires the
 * charts and spinners into a ScrollAppUses and a ScrollAppOpen listener, which hold the page's
 * views and react to duration choices. Pages that need usage access show a permission panel
 * instead when that access is missing. The pager methods only attach and detach the cached views
 * by index, so list order is page order on screen.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.github.mikephil.charting.components.XAxis
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.DataHolder
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.DataManager
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.MyAxisValueFormatter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils

import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

/**
 * The optional list supplies the starting duration index for both spinners; when it is null, each
 * spinner starts at index 3.
 */
class AutoScrollAdapter(activity: Activity?,packageName:String?,list:DataHolder?) : PagerAdapter() {
    
    /**
     * Pages kept for the adapter's whole lifetime in a fixed order: index 0 is usage, 1 is
     * promotion and 2 is open count. The pager callbacks index straight into this list.
     */
    val views = ArrayList<View>()

    init {
        val layoutInflater = LayoutInflater.from(activity)

        // Both listeners default to duration index 3, which is used only when list is null.
        val scrollAppOpen = ScrollAppOpen()
        scrollAppOpen.selectedPosition=3
        val scrollAppUses = ScrollAppUses()
        scrollAppUses.selectedPosition=3
        // packageName and activity must be on scrollAppUses before the spinner setup below, which
        // reads scrollAppUses.activity with !!.
        scrollAppUses.packageName = packageName
        scrollAppUses.activity = activity

        /*uses*/
        val viewUse = layoutInflater.inflate(R.layout.scroll_item_view, null, false)
        if(viewUse!=null) {
            val llFirst: LinearLayout? = viewUse.findViewById(R.id.llFirst)
            val llSecond: LinearLayout? = viewUse.findViewById(R.id.llSecond)
            val llThird: LinearLayout? = viewUse.findViewById(R.id.llThird)
            val llPermissionUses: LinearLayout? = viewUse.findViewById(R.id.llPermissionUses)
            val btnApply: Button? = viewUse.findViewById(R.id.btnApply)
            // Only the first section is visible on this page; the other two are hidden because all
            // three pages share one layout.
            llFirst?.visibility = View.VISIBLE
            llSecond?.visibility = View.GONE
            llThird?.visibility = View.GONE
            // The chart is set up only with usage access. Otherwise the
            // permission panel is shown, and its button passes code 2 to SettingsClickListener.
            if (PermissionUtils.hasUsageStatsPermission(activity)) {
                scrollAppUses.emptyView = viewUse.findViewById(R.id.tvNoUses)
                scrollAppUses.chart = viewUse.findViewById(R.id.chartUses)
                scrollAppUses.spinner = viewUse.findViewById(R.id.spinnerUses)
    
                val manager = DataManager.getInstance()
                if (PermissionUtils.hasUsageStatsPermission(scrollAppUses.activity)) {
                    // The adapter is set first, then the listener, then the selection, so the
                    // selection made below is reported to scrollAppUses.
                    val adapter = ArrayAdapter(
                        scrollAppUses.activity!!,
                        R.layout.spinner,
                        scrollAppUses.activity!!.resources.getStringArray(R.array.duration)
                    )
                    scrollAppUses.spinner?.adapter = adapter
                    scrollAppUses.spinner?.onItemSelectedListener = scrollAppUses
                    if (list != null) {
                        // The duration from list becomes the spinner index and replaces the
                        // default 3; for example, duration 1 selects the second entry of
                        // R.array.duration.
                        scrollAppUses.selectedPosition = list.duration.toInt()
                        scrollAppUses.spinner?.setSelection(list.duration.toInt())
                    } else {
                        scrollAppUses.spinner?.setSelection(scrollAppUses.selectedPosition)
                    }
                }
                // Static chart styling: no description text, no pinch zoom, no bar shadows and no
                // grid background. Extra offsets (left, top, right, bottom) add 2 on the left and
                // 10 at the bottom.
                scrollAppUses.chart?.description?.isEnabled = false
                scrollAppUses.chart?.setPinchZoom(false)
                scrollAppUses.chart?.setDrawBarShadow(false)
                scrollAppUses.chart?.setDrawGridBackground(false)
                scrollAppUses.chart?.setExtraOffsets(
                    2f,
                    0f,
                    0f,
                    10f
                )
    
                // chart!! requires the layout to contain chartUses, or this line throws.
                val xAxis = scrollAppUses.chart!!.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.textColor = ContextCompat.getColor(scrollAppUses.activity!!, R.color.main_text_color)
                scrollAppUses.chart?.axisLeft?.setDrawGridLines(false)
                scrollAppUses.chart?.axisLeft?.textColor = ContextCompat.getColor(scrollAppUses.activity!!,
                    R.color.main_text_color)
                scrollAppUses.chart?.e()
                scrollAppUses.chart?.legend?.isEnabled = false
                val yAxis = scrollAppUses.chart!!.axisLeft
                // Right axis labels are hidden, so values are read only from the left axis.
                scrollAppUses.chart?.axisRight?.setDrawLabels(false)
                scrollAppUses.chart?.axisRight?.textColor = ContextCompat.getColor(scrollAppUses.activity!!,
                    R.color.main_text_color)
                // Only the usage chart's left axis gets MyAxisValueFormatter; the open-count chart
                // keeps the default axis formatting.
                yAxis.valueFormatter = MyAxisValueFormatter()
    
            }else{
                llPermissionUses?.visibility = View.VISIBLE
                btnApply?.setOnClickListener(SettingsClickListener(activity,2))
            }
        }
        // The page is added even when it shows the permission panel, so the page count stays
        // three.
        views.add(viewUse)
  
        /*promotion*/
        val viewPromotion = layoutInflater.inflate(R.layout.scroll_item_view, null, false)
        if(viewPromotion!=null) {
            val llFirst: LinearLayout = viewPromotion.findViewById(R.id.llFirst)
            val llSecond: LinearLayout = viewPromotion.findViewById(R.id.llSecond)
            val llThird: LinearLayout = viewPromotion.findViewById(R.id.llThird)
            val adsNative: LinearLayout? = viewPromotion.findViewById(R.id.adsNative)
            val llMore: CardView? = viewPromotion.findViewById(R.id.llMore)
            val btn_more: Button? = viewPromotion.findViewById(R.id.btn_more)
            // Only the second section shows on this page.
            llFirst.visibility = View.GONE
            llSecond.visibility = View.VISIBLE
            llThird.visibility = View.GONE
            // The native ad appears only when all three conditions hold: nothing purchased,
            // network connected, and days since install at least the threshold parsed from
            // Slave.NATIVE_MEDIUM_start_date. For example, with a threshold of 2, an install on
            // day 1 gets the more card instead.
            if (!Slave.hasPurchased(activity) && Utils.isNetworkConnected(activity) && Utils.getDaysSinceInstall(activity) >= Utils.stringToInt(Slave.NATIVE_MEDIUM_start_date)) {
                llMore?.visibility = View.GONE
                adsNative?.visibility = View.VISIBLE
                // adsNative!! requires adsNative in the layout; the view returned by
                // getNativeMedium is appended into it.
                adsNative!!.addView(AHandler.getInstance().getNativeMedium(activity, "UPDATE_PAGE_"))
            } else {
                llMore?.visibility = View.VISIBLE
                adsNative?.visibility = View.GONE
                // Code 1 marks the promotion page's button, alongside 2 for the usage page and 0
                // for the open-count page.
                btn_more!!.setOnClickListener(SettingsClickListener(activity,1))
            }
        }
        //promotion
        views.add(viewPromotion)
  
        /*open count*/
        scrollAppOpen.activity = activity
        // activity (set just above) and packageName must be on scrollAppOpen before the block
        // below. That block reads activity with !!, and the listener later passes both values to
        // the presenter.
        scrollAppOpen.packageName = packageName
        val viewOpen = layoutInflater.inflate(R.layout.scroll_item_view, null, false)
        if(viewOpen!=null){
            val llFirst: LinearLayout? = viewOpen.findViewById(R.id.llFirst)
            val llSecond: LinearLayout? = viewOpen.findViewById(R.id.llSecond)
            val llThird: LinearLayout? = viewOpen.findViewById(R.id.llThird)
            val llPermissionOpen: LinearLayout? = viewOpen.findViewById(R.id.llPermissionOpen)
            val btn_apply_permission: Button? = viewOpen.findViewById(R.id.btn_apply_permission)
            llFirst?.visibility = View.GONE
            llSecond?.visibility = View.GONE
            // Only the third section shows on this page.
            llThird?.visibility = View.VISIBLE
            if (PermissionUtils.hasUsageStatsPermission(activity)) {
                scrollAppOpen.noDataView = viewOpen.findViewById(R.id.tvNoCount)
                scrollAppOpen.chart = viewOpen.findViewById(R.id.chartOpen)
                scrollAppOpen.spinner = viewOpen.findViewById(R.id.spinnerCount)
    
                val manager = DataManager.getInstance()
                // The same order holds as on the usage page: adapter, then listener, then
                // selection, so scrollAppOpen is told the starting duration.
                if (PermissionUtils.hasUsageStatsPermission(scrollAppOpen.activity)) {
                    val adapter = ArrayAdapter(
                        scrollAppOpen.activity!!,
                        R.layout.spinner,
                        scrollAppOpen.activity!!.resources.getStringArray(R.array.duration)
                    )
                    scrollAppOpen.spinner?.adapter = adapter
                    scrollAppOpen.spinner?.onItemSelectedListener = scrollAppOpen
                    if (list != null) {
                        scrollAppOpen.selectedPosition = list.duration.toInt()
                        scrollAppOpen.spinner?.setSelection(list.duration.toInt())
                    } else {
                        scrollAppOpen.spinner?.setSelection(scrollAppOpen.selectedPosition)
                    }
                }
                // Styling matches the usage chart, except that no custom left axis formatter is
                // set.
                scrollAppOpen.chart?.description?.isEnabled = false
                scrollAppOpen.chart?.setPinchZoom(false)
                scrollAppOpen.chart?.setDrawBarShadow(false)
                scrollAppOpen.chart?.setDrawGridBackground(false)
                scrollAppOpen.chart?.setExtraOffsets(
                    2f,
                    0f,
                    0f,
                    10f
                )
    
                val xAxis = scrollAppOpen.chart!!.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.textColor = ContextCompat.getColor(scrollAppOpen.activity!!, R.color.main_text_color)
                scrollAppOpen.chart?.axisLeft?.setDrawGridLines(false)
                scrollAppOpen.chart?.axisLeft?.textColor = ContextCompat.getColor(scrollAppOpen.activity!!,
                    R.color.main_text_color)
                scrollAppOpen.chart?.e()
                scrollAppOpen.chart?.legend?.isEnabled = false
                scrollAppOpen.chart?.axisRight?.setDrawLabels(false)
                scrollAppOpen.chart?.axisRight?.textColor = ContextCompat.getColor(scrollAppOpen.activity!!,
                    R.color.main_text_color)
    
            }else{
                llPermissionOpen?.visibility = View.VISIBLE
                // Without usage access, the open-count page shows its permission panel, whose
                // button passes code 0.
                btn_apply_permission?.setOnClickListener(SettingsClickListener(activity,0))
            }
        }
        //open count
        views.add(viewOpen)
    }
    
    /**
     * Only detaches the view. It stays in views, so a later instantiateItem reattaches the same
     * instance with its chart and spinner state.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }
    
    /**
     * Returns the page view itself as the page key, which isViewFromObject relies on.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = views[position]
        container.addView(view)
        return view
    }
    
    /**
     * Always 3, since init adds exactly three pages.
     */
    override fun getCount(): Int {
        return views.size
    }
    
    /**
     * The identity check matches because instantiateItem returns the page view as its own key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
    
}
