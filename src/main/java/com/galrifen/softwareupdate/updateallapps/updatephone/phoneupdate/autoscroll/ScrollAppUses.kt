/*
 * On each selection from the spinner whose id is spinnerUses, the listener records the position
 * and builds a new AppUsagePresenter. The presenter's view callback turns the returned rows into a
 * bar chart, or swaps in the empty view when there are none. The presenter is stored and then
 * asked, in order, for fetchAppSpecificData and fetchAppTimeline for the current package. Chart
 * and emptyView always end up in opposite visibility states.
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

/**
 * Spinner listener that redraws the usage bar chart for the selected position; activity, chart,
 * spinner, emptyView and packageName are filled in by the adapter before any selection arrives.
 */
class ScrollAppUses(var activity: Activity? = null, var chart: BarChart? = null, var spinner: Spinner? = null, var emptyView: TextView? = null, var packageName: String? = null) :
    AdapterView.OnItemSelectedListener {
    /**
     * Holds the presenter from the latest matching selection. Each selection replaces it with a
     * new one, and it is null until the first selection.
     */
    var presenter: AppUsagePresenter? = null
    /**
     * Starts at 0 and is only updated inside the spinnerUses branch.
     */
    var selectedPosition : Int = 0
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {

        // A null adapterView, or a selection from any other spinner sharing this listener, is
        // ignored entirely.
        if (adapterView != null && adapterView.id == R.id.spinnerUses) {
            selectedPosition=pos
            // This local presenter shadows the field. It is copied into the field only after the
            // callback object is built.
            var presenter = AppUsagePresenter(object : AppUsageContract.View {


                private fun drawBarChart(usageTypeDataList: List<List<*>>) {
                    val yValue = java.util.ArrayList<BarEntry>()
                    // The row index becomes the bar's x value, so skipped rows leave gaps. For
                    // example, if only rows 0 and 2 are complete, bars appear at x=0 and x=2.
                    for (i in usageTypeDataList.indices) {
                        val usageData = usageTypeDataList[i]

                        // A missing or null entry counts as time 0.
                        val openTime =
                            if (usageData.isNotEmpty() && usageData[0] != null) (usageData[0] as AppData).time else 0L
                        val closeTime = if (usageData.size >= 2 && usageData[1] != null) (usageData[1] as AppData).time else 0L

                        // Each row is one session {opened, closed}: the bar is its length in ms,
                        // e.g. events at 120000 and 150000 give 30000.
                        val usesData: Long = closeTime - openTime

                        // A row where either timestamp came out as 0 gets no bar but still uses up
                        // its index.
                        if (openTime > 0 && closeTime > 0)
                            yValue.add(BarEntry(i.toFloat(), usesData.toFloat()))
                    }
                    // The chart is made visible even when every row was skipped and yValue is
                    // empty.
                    chart?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    val set = BarDataSet(
                        yValue,
                        "Uses Data"
                    )
                    set.setColors(*UpdateUtils.chartColors)
                    set.j = false

                    val data = BarData(set)
                    data.j = 0.5f
                    chart?.setData(data)
                    chart?.setFitBars(true)

                    // Touch, drag and scaling are all turned off, so the chart is display-only.
                    chart?.setTouchEnabled(false)
                    chart?.setDragEnabled(false)
                    chart?.setScaleEnabled(false)

                    chart?.invalidate()
                }

                override fun showLoading() {}

                override fun hideLoading() {}

                // appList must be non-null, because the !! throws NullPointerException on null. An
                // empty list shows the empty view instead.
                override fun showAppUsages(appList: MutableList<*>?) {
                    val usagesData = appList
                    val size = usagesData?.size!!
                    if (size > 0) {
                        // The cast is unchecked. Elements that are not lists, or entries at index
                        // 0 or 1 that are not AppData, fail with ClassCastException inside
                        // drawBarChart.
                        drawBarChart(
                            usageTypeDataList =
                                usagesData as List<List<*>>
                        )
                    } else {
                        chart?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                    }
                }
            })
            this@ScrollAppUses.presenter = presenter
            // The prepare step runs before the load step, with the same package and position,
            // since selectedPosition was just set to pos.
            presenter.fetchAppSpecificData((activity),packageName,pos)
            // this.presenter is the same object created above, so both calls go to one presenter.
            this.presenter?.fetchAppTimeline(activity, packageName, selectedPosition)
        }
    }

    /**
     * Clearing the selection leaves the chart and empty view as they were.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
