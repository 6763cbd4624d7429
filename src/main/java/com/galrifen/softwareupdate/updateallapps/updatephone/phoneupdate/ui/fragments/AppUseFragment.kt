/*
 * Shows app usage for a chosen range. onResume and spinner changes both run loadUsage. loadUsage
 * checks usage access and shows the prompt when access is missing; otherwise it starts
 * FetchAppUsageTask, whose callback adds null ad placeholders for non-purchasers and hands the
 * rows and total time to AppUsesAdapter. openUsageSettings opens the system access screen with the
 * app-open ad turned off for the return.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUsesAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.FetchAppUsageTask
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Utility
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Slave

/**
 * App statistics (tools position 1): the apps used in the chosen range, most used first, with time,
 * opens and share of the total. Without usage access only the access prompt shows.
 */
class AppUseFragment : BaseFragment(R.layout.fragment_app_use), AdapterView.OnItemSelectedListener {
    /** The chosen range, a position in R.array.duration; the detail charts open on it. */
    var duration = 0
    private var adapter: AppUsesAdapter? = null
    private var permissionLayout: View? = null
    private var tvNoData: View? = null
    /**
     * This is registered as a field initializer because result launchers must be registered before
     * the fragment reaches STARTED.
     */
    private val usageSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionLayout = view.findViewById(R.id.permission_layout)
        tvNoData = view.findViewById(R.id.tvNoData)
        view.findViewById<View>(R.id.btn_apply_permission).setOnClickListener(FragmentClickListener(this, 0))
        adapter = AppUsesAdapter(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val spinner = view.findViewById<Spinner>(R.id.spinnerDuration)
        spinner.adapter = ArrayAdapter(requireContext(), R.layout.spinner, resources.getStringArray(R.array.duration))
        spinner.onItemSelectedListener = this
    }

    // Also brings the list in on return from the usage-access settings
    override fun onResume() {
        super.onResume()
        loadUsage()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner reports its starting position 0 once it is laid out. Since duration also
        // starts at 0, that call is skipped and only onResume loads.
        if (position != duration) {
            duration = position
            loadUsage()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    private fun loadUsage() {
        val granted = PermissionUtils.hasUsageStatsPermission(context)
        permissionLayout?.visibility = if (granted) View.GONE else View.VISIBLE
        // Without access nothing is fetched, so the adapter keeps whatever rows it last had.
        if (!granted) return
        // The callback checks isAdded because the fragment may be detached before the task
        // finishes.
        FetchAppUsageTask(requireContext()) { list, totalTime ->
            if (isAdded) {
                // An ad row takes its index, so a placeholder goes there and no app is hidden
                val rows = ArrayList<Any?>(list)
                // The loop walks the growing list and inserts a null at each slot
                // Utility.isOneOrMultipleOfSeven accepts. For apps A to G, a null goes in at 1
                // (size 8) and then at 7 (size 9), giving A, null, B to F, null, G. Purchasers get
                // no nulls.
                var i = 0
                while (!Slave.hasPurchased(context) && i < rows.size) {
                    if (Utility.isOneOrMultipleOfSeven(i)) rows.add(i, null)
                    i++
                }
                adapter?.items = rows
                adapter?.totalUsage = totalTime
                adapter?.notifyDataSetChanged()
                // The empty state follows the app list, not rows. An empty list gets no
                // placeholder, since index 0 is never an ad slot.
                tvNoData?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        }.execute(0, duration)
    }

    fun openUsageSettings() {
        // The flag is cleared first so that EngineActivityCallback.onStart, on the return from
        // settings, only sets it true again instead of loading an app-open ad.
        AppOpenAdsHandler.canShowAppOpenAd = false
        usageSettingsLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
}
