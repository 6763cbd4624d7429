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
 * Spinner listener that redraws the usage bar chart for the selected position; usageKey is passed
 * to the presenter unchanged.
 */
class ScrollAppUses(var activity: Activity, var chart: BarChart?, var spinner: Spinner?, var emptyView: TextView?, var usageKey: String) :
    AdapterView.OnItemSelectedListener {
    var presenter: AppUsagePresenter? = null
    private var currentIndex : Int = 0
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {

        // Only the spinner with id spinnerUses triggers a reload; selections from other adapter
        // views are ignored.
        if (adapterView != null && adapterView.id == R.id.spinnerUses) {
            currentIndex=pos
            // A new presenter is built on every selection, and the field keeps only the latest
            // one.
            var presenter = AppUsagePresenter(object : AppUsageContract.View {


                private fun drawBarChart(usageTypeDataList: List<List<*>>) {
                    val yValue = java.util.ArrayList<BarEntry>()
                    for (i in usageTypeDataList.indices) {
                        val usageData = usageTypeDataList[i]

                        // Each row is a pair of AppData entries; a missing or null entry counts as
                        // 0 clicks.
                        val clicks1 =
                            if (usageData.isNotEmpty() && usageData[0] != null) (usageData[0] as AppData).clicks else 0L
                        val clicks2 = if (usageData.size >= 2 && usageData[1] != null) (usageData[1] as AppData).clicks else 0L

                        // The bar height is the second count minus the first, e.g. 120 and 150
                        // clicks give 30.
                        val usesData: Long = clicks2 - clicks1

                        // Rows where either count is not positive get no bar, but the x position
                        // stays i, so the other bars keep their slots.
                        if (clicks1 > 0 && clicks2 > 0)
                            yValue.add(BarEntry(i.toFloat(), usesData.toFloat()))
                    }
                    chart?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    val set = BarDataSet(
                        "Uses Data",
                        yValue
                    )
                    set.setColors(*UpdateUtils.chartColors)
                    set.j = false

                    val data = BarData(set)
                    data.j = 0.5f
                    chart?.setData(data)
                    chart?.setFitBars(true)

                    chart?.setTouchEnabled(false)
                    chart?.setDragEnabled(false)
                    chart?.setScaleEnabled(false)

                    chart?.invalidate()
                }

                override fun onDataLoaded(appList: MutableList<*>?) {
                    val usagesData = appList
                    // The !! throws on a null list; an empty list shows the empty view instead of
                    // the chart.
                    val size = usagesData?.size!!
                    if (size > 0) {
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
            // The prepare step runs before the load step, with the same key and position, since
            // currentIndex was just set to pos.
            presenter.prepareUsageData((activity),usageKey,pos)
            this.presenter?.loadUsageData(activity = activity, usageKey = usageKey, selectedType = currentIndex)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
