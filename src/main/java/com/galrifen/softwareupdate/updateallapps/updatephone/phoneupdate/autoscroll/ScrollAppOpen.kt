/*
 * Handles duration choices from the open-count page's spinner and redraws that page's bar chart
 * from the results. AutoScrollAdapter fills in activity, packageName, chart, noDataView and
 * spinner before the spinner reports a selection. Each selection then creates a fresh
 * AppUsagePresenter whose view callback turns the returned rows into bars. The chart is made
 * static, with touch, drag and scaling turned off.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppData
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUsageContract
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUsagePresenter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils

import java.util.ArrayList

class ScrollAppOpen : AdapterView.OnItemSelectedListener{
    var activity: Activity? = null
    var packageName: String? =null
    var noDataView: TextView? = null
    var chart: BarChart? = null
    var spinner: Spinner? = null
    var presenter: AppUsagePresenter? = null
    /**
     * Index of the last chosen duration, passed to the presenter as the period.
     */
    var selectedPosition = 0
    
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only the spinner with id spinnerCount is handled; selections reported from any other
        // view are ignored.
        when (parent?.id) {
            R.id.spinnerCount -> {
                this.selectedPosition = position
                // A new presenter replaces the previous one on every selection.
                presenter = AppUsagePresenter(
                    object : AppUsageContract.View {
                        override fun showLoading() {}

                        override fun hideLoading() {}

                        override fun showAppUsages(list: List<*>?) {
                            val barEntries: MutableList<BarEntry> = ArrayList()
                            
                            // list!! throws on null. Each element must be a list whose second
                            // item, when present and non-null, is an AppData; its count becomes
                            // the bar height at x equal to the element's index. For example, [[a,
                            // count 5], [b, null], [c, count 2]] gives bars (0,5) and (2,2),
                            // leaving a gap at 1.
                            if (list!!.size > 0) {
                                for (i in 0 until list.size) {
                                    val data: List<*> = list.get(i) as List<*>
                                    if (data.size >= 2) {
                                        if (data.get(1) != null) {
                                            val appData: AppData = data.get(1) as AppData
                                            val y = appData.count
                                            barEntries.add(BarEntry(i.toFloat(), y.toFloat()))
                                        }
                                    }
                                }
                                // A non-empty list with no usable rows still shows the chart, just
                                // with no bars.
                                chart?.visibility = View.VISIBLE
                                noDataView?.visibility = View.GONE
                                //        Create the data set:
                                val barDataSet = BarDataSet(barEntries, "Count Data")
                                barDataSet.setColors(*UpdateUtils.chartColors)
                                barDataSet.j = false
                                val data = BarData(barDataSet)
                                //        Adjust Bar Width:
                                data.barWidth = 0.5f
                                chart?.setData(data)
                                chart?.setFitBars(true)
                                chart?.setTouchEnabled(false)
                                chart?.setDragEnabled(false)
                                chart?.setScaleEnabled(false)
                                chart?.invalidate()
                            } else {
                                // An empty list hides the chart and shows the no-data text
                                // instead.
                                chart?.visibility = View.GONE
                                noDataView?.visibility = View.VISIBLE
                            }
                        }
                    }
                )
                // Both fetches get the same duration index, since selectedPosition was just set to
                // position.
                presenter!!.fetchAppSpecificData(activity,packageName,position)
                presenter?.fetchAppTimeline(activity, packageName, this.selectedPosition)
            }
        }
    }
    
    /**
     * Nothing selected leaves the chart as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
