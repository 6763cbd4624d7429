/*
 * Shows the installed apps whose package names arrive in the fragment arguments under "_data",
 * then sorts each one into updated or pending by comparing its installed version with a version
 * from AppPackageManager. onViewCreated starts a background AsyncTask that fills appDetails, and
 * the list or grid adapter then displays that list. When the filter is All apps, observeLoading
 * waits for AppPackageManager.updateStatus to turn false and starts filterNextApp, which walks
 * appDetails one index at a time through onVersionResult. When the walk ends, the lists are
 * sorted, shown and saved to Preference, and the counts are written. The bottom sheet opened from
 * ivMenu sets filterIndex and currentFilter directly and hands the sort and layout choices to
 * separate listener classes. refreshData is reached from swipe-to-refresh, a cleared search or the
 * local "refresh-list" broadcast, and reloads from the source that filterIndex selects.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.FragmentSoftwareUpdateBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.AppDetailsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.SoftwareGridAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.SoftwareListAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.ChangeUI
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import com.drametix.versionupdate.AppPackageManager
import com.drametix.versionupdate.listener.AppVersionListener

import engine.app.adshandler.AHandler

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Serves as its own click listener for the header and sheet views and as the swipe-to-refresh
 * listener, and is passed to both adapters' constructors.
 */
class SoftwareUpdateFragment : BaseFragment(R.layout.fragment_software_update),
    View.OnClickListener, RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        val TAG = "SoftwareUpdateFragment"
    }

    /**
     * Set in onViewCreated and mostly read through ?. calls, so UI writes made while it is null
     * are skipped.
     */
    var binding: FragmentSoftwareUpdateBinding? = null
    /**
     * The three filter tabs live in the bottom sheet and are rebound each time the ivMenu case
     * builds it; they stay null until the sheet is first opened, and clearTabSelection and the tab
     * cases rely on that having happened.
     */
    private var allAppsTab: TextView? = null
    private var fixedTab: TextView? = null
    private var tentativeTab: TextView? = null
    var titleText: AppCompatTextView? = null
    var recyclerView: RecyclerView? = null
    /**
     * isGridMode picks which adapter onPostExecute builds, and which one onItemClick, search
     * filtering and the end of filterNextApp read.
     */
    var isGridMode = false
    /**
     * False orders names A to Z and true orders them Z to A; both orders then group the apps by
     * versionType.
     */
    var isDescending = false
    private var packageManager: PackageManager? = null
    private var preference: Preference? = null
    /**
     * Shared by the background load that fills it, the adapter constructors that receive it, and
     * the version walk in filterNextApp that indexes into it.
     */
    private var appDetails: ArrayList<AppDetail>? = null
    /**
     * Package names from the "_data" argument; refreshData reloads from this list when filterIndex
     * is 0.
     */
    private var packageNames: ArrayList<String>? = null
    private var listAdapter: SoftwareListAdapter? = null
    private var gridAdapter: SoftwareGridAdapter? = null
    /**
     * Results of one version walk. updatedPackages and pendingPackages hold package names, and
     * serverValues holds the server version of each pending entry at the same index.
     * observeLoading clears all three before a walk starts.
     */
    private var updatedPackages: ArrayList<String>? = null
    private var pendingPackages: ArrayList<String>? = null
    private var serverValues: ArrayList<String>? = null
    /**
     * Shadows Fragment.context inside this class. It is set in onAttach and nulled in onDetach,
     * and it is checked before receiver registration and removal, in hideSearch and at each
     * filterNextApp step.
     */
    private var context: Context? = null
    val appContext: Context? get() = context
    /**
     * A new dialog is built on every ivMenu click; this field holds the latest one.
     */
    var filterDialog: BottomSheetDialog? = null

    /**
     * Index into appDetails of the app that filterNextApp checks next.
     */
    private var checkIndex = 0
    /**
     * The values 0, 1 and 2 pair with currentFilter "All_Apps", "Fix_Update" and
     * "Tentative_Update"; refreshData and onPostExecute branch on it.
     */
    var filterIndex = 0
    var currentFilter = "All_Apps"


    private fun selectTab(selectView: TextView) {
        selectView.isSelected = true
    }


    /**
     * position indexes the adapter's current items, which can differ from appDetails after a
     * search filter. The package name is therefore taken from listAdapter.items or
     * gridAdapter.displayedItems according to isGridMode. currentFilter is passed to the details
     * screen, and then a full-screen ad is requested.
     */
    override fun onItemClick(position: Int, view: View?) {
        AppDetailsActivity.start(
            requireActivity(),
            if (!isGridMode) listAdapter?.items?.get(position)?.packageName!! else gridAdapter?.displayedItems?.get(
                position
            )?.packageName!!, currentFilter
        )
        AHandler.getInstance().showFullAds(requireActivity(), "App Detail", "overallappdetai")
    }


    /**
     * Registered for the local "refresh-list" action in onViewCreated and unregistered in
     * onDestroyView; reloads with the current filterIndex.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            refreshData()
        }
    }

    /**
     * refreshData sets isRefreshing back to false at its end, so the swipe spinner clears as soon
     * as the load starts; the progress view that refreshData shows stays until the load finishes.
     */
    override fun onRefresh() {
        binding?.refresh?.isRefreshing = true
        refreshData()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        context = activity
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Swaps the header row for the search field and forces the soft keyboard open on it.
            R.id.ivSearch -> {
                binding?.ll?.visibility = View.GONE
                binding?.ivMenu?.visibility = View.GONE
                binding?.searchLayout?.visibility = View.VISIBLE

                binding?.searchApp?.requestFocus()
                val imm = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
            }

            R.id.ivCross -> hideSearch()
            // The tab cases change only currentFilter, filterIndex and the tab highlight, and
            // nothing is reloaded here. These views exist only in the sheet, so the tab fields are
            // already bound when these cases run.
            R.id.tvAllApps -> {
                currentFilter = "All_Apps"
                filterIndex = 0
                clearTabSelection()
                selectTab(allAppsTab!!)
            }

            R.id.tvFixed -> {
                currentFilter = "Fix_Update"
                filterIndex = 1
                clearTabSelection()
                selectTab(fixedTab!!)
            }

            R.id.tvTentative -> {
                currentFilter = "Tentative_Update"
                filterIndex = 2
                clearTabSelection()
                selectTab(tentativeTab!!)
            }

            R.id.ivMenu -> {
                // Each click builds a fresh sheet, rebinds the tab fields to its views, and copies
                // the current filterIndex, layout and sort state into their selected flags before
                // showing it.
                filterDialog = BottomSheetDialog(activity!!)
                @SuppressLint("InflateParams") val sheetView: View = activity!!.layoutInflater.inflate(
                    R.layout.custom_su_filter,
                    null
                )
                filterDialog?.setContentView(sheetView)
                filterDialog?.setOnShowListener(BottomSheetShowListener(1))

                val tvAsc: TextView = sheetView.findViewById(R.id.tvAsc)
                val tvDesc: TextView = sheetView.findViewById(R.id.tvDesc)
                allAppsTab = sheetView.findViewById(R.id.tvAllApps)
                fixedTab = sheetView.findViewById(R.id.tvFixed)
                tentativeTab = sheetView.findViewById(R.id.tvTentative)

                // A filterIndex outside 0 to 2 leaves every tab unselected.
                if (filterIndex == 0) {
                    selectTab(allAppsTab!!)
                } else if (filterIndex == 1) {
                    selectTab(fixedTab!!)
                } else if (filterIndex == 2) {
                    selectTab(tentativeTab!!)
                }

                allAppsTab?.setOnClickListener(this)
                fixedTab?.setOnClickListener(this)
                tentativeTab?.setOnClickListener(this)

                val llLayoutList: LinearLayout = sheetView.findViewById(R.id.llList)
                val llLayoutGrid: LinearLayout = sheetView.findViewById(R.id.llGrid)

                if (!isGridMode) {
                    llLayoutList.isSelected = true
                    llLayoutGrid.isSelected = false
                } else {
                    llLayoutGrid.isSelected = true
                    llLayoutList.isSelected = false
                }

                // isDescending false is the state that sorts A to Z (filterNextApp calls
                // sortAscending then), so tvAsc is shown selected.
                if (!isDescending) {
                    tvAsc.isSelected = true
                    tvDesc.isSelected = false
                } else {
                    tvDesc.isSelected = true
                    tvAsc.isSelected = false
                }

                // Each listener gets its own view first and its counterpart second, plus a code
                // that differs within the pair: tvAsc 0, tvDesc 1, grid 0, list 1.
                tvAsc.setOnClickListener(
                    SoftwareUpdateSortListener(
                        tvAsc, tvDesc, this, 0
                    )
                )
                tvDesc.setOnClickListener(
                    SoftwareUpdateSortListener(
                        tvDesc, tvAsc, this, 1
                    )
                )

                llLayoutGrid.setOnClickListener(
                    SoftwareUpdateLayoutListener(
                        this, llLayoutGrid, llLayoutList, 0
                    )
                )
                llLayoutList.setOnClickListener(
                    SoftwareUpdateLayoutListener(
                        this, llLayoutList, llLayoutGrid, 1
                    )
                )

                // Reset and Apply share SoftwareUpdateClickListener with the batch and refresh
                // icons set in onViewCreated, and the codes 3, 0, 1 and 2 tell them apart.
                sheetView.findViewById<AppCompatButton>(R.id.actionReset).setOnClickListener(
                    SoftwareUpdateClickListener(this, 3)
                )
                sheetView.findViewById<AppCompatButton>(R.id.actionApply).setOnClickListener(
                    SoftwareUpdateClickListener(this, 0)
                )

                filterDialog?.show()
            }
        }
    }

    /**
     * Clearing the text fires afterTextChanged with an empty field, which calls refreshData, so
     * closing the search also reloads the list for the current filterIndex.
     */
    fun hideSearch() {
        binding?.searchApp?.setText("")
        binding?.searchLayout?.visibility = View.GONE
        binding?.ll?.visibility = View.VISIBLE
        binding?.ivMenu?.visibility = View.VISIBLE
        // The keyboard is hidden only when both the context and the search field exist; the view
        // state above is reset either way.
        if (context != null && binding?.searchApp != null) {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(binding?.searchApp!!.windowToken, 0)
        }
    }

    /**
     * onDestroyView runs before onDetach, so context is still set here for the unregister.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (context != null) {
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(refreshReceiver)
        }
    }

    override fun onDetach() {
        super.onDetach()
        context = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The fields are set up first because loadApps, near the end, starts the background task
        // that fills appDetails and reads packageManager.
        binding =FragmentSoftwareUpdateBinding.bind(view)

        // If there is no context here, packageManager stays null, every package then fails in
        // loadAppDetail, and nothing loads.
        packageManager = context?.packageManager
        titleText = binding?.tvNoData
        recyclerView = binding?.mRecyclerView

        binding?.refresh?.setOnRefreshListener(this)

        appDetails = ArrayList<AppDetail>()
        preference = Preference(context)

        updatedPackages = ArrayList<String>()
        pendingPackages = ArrayList<String>()
        serverValues = ArrayList<String>()

        binding?.ivBatch?.setOnClickListener(SoftwareUpdateClickListener(this, 1))
        binding?.ivRefresh?.setOnClickListener(SoftwareUpdateClickListener(this, 2))


        // ChangeUI keeps a shared instance, which is created here on first use and reused after
        // that.
        if (ChangeUI.instance == null) {
            ChangeUI.instance = ChangeUI()
        }

        binding?.ivSearch?.setOnClickListener(this)
        binding?.ivMenu?.setOnClickListener(this)
        binding?.ivCross?.setOnClickListener(this)

        binding?.searchApp?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // An empty field reloads through refreshData; any other text goes to the filter of the
            // adapter that isGridMode selects.
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (binding?.searchApp!!.text.toString().length == 0) {
                        refreshData()
                    } else {
                        try {
                            if (!isGridMode) {
                                listAdapter?.filter?.filter(editable.toString())
                            } else {
                                gridAdapter?.filter?.filter(editable.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        currentFilter = "All_Apps"
        packageNames = ArrayList()


        // Requires the arguments to carry an ArrayList<String> under "_data"; a missing value
        // fails the non-null cast with an exception.
        packageNames = arguments?.getSerializable("_data") as ArrayList<String>
        loadApps(packageNames!!)

        // The receiver is registered in each onViewCreated and removed in onDestroyView, so each
        // view lifetime has one registration.
        if (context != null) {
            LocalBroadcastManager.getInstance(context!!)
                .registerReceiver(refreshReceiver, IntentFilter("refresh-list"))
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Needs the tab fields from a built sheet; it runs before selectTab so that just one tab stays
     * highlighted.
     */
    private fun clearTabSelection() {
        allAppsTab!!.isSelected = false
        fixedTab!!.isSelected = false
        tentativeTab!!.isSelected = false
    }

    /**
     * Each call handles the status once. On observe, LiveData delivers the current value. The
     * first false value resets checkIndex and the three result lists, starts the walk over
     * foundVersions, and removes the observer, while a true value leaves it waiting. It is called
     * from onPostExecute only when filterIndex is 0.
     */
    private fun observeLoading() {
        try {
            AppPackageManager.updateStatus.observe(viewLifecycleOwner, Observer { aBoolean ->
                Log.d(TAG, "isLoadingLiveData: $aBoolean")
                if (!aBoolean!!) {
                    updatedPackages?.clear()
                    pendingPackages?.clear()
                    serverValues?.clear()
                    checkIndex = 0
                    filterNextApp(AppPackageManager.foundVersions)
                    AppPackageManager.updateStatus.removeObservers(viewLifecycleOwner)
                }
            })
        } catch (e: Exception) {
            // viewLifecycleOwner throws when there is no view; that case is logged and no walk
            // starts.
            Log.d(TAG, "loadingLiveData A15 : " + e.message)
        }
    }

    /**
     * A non-empty list starts a new task on each call; an empty list shows the no-data view with a
     * count of 0 instead.
     */
    private fun loadApps(packageNames: ArrayList<String>) {
        if (packageNames.size > 0) {
            LoadCheckedApplications(this, packageNames).execute()
        } else {
            binding?.tvCount?.setText("0")
            binding?.tvNoData?.visibility = View.VISIBLE
            binding?.mRecyclerView?.visibility = View.GONE
            binding?.progress?.visibility = View.GONE
        }
    }

    /**
     * Checks one app per call, at checkIndex. A version already in map is handled at once;
     * otherwise the result arrives through the listener. Either way onVersionResult advances
     * checkIndex and calls back here, so with every version cached the whole walk runs as nested
     * calls. A null status counts as a failed lookup.
     */
    private fun filterNextApp(map: HashMap<String, String>) {
        // If the fragment is detached mid-walk, the walk stops here and nothing is saved.
        if (context == null) return
        if (checkIndex < appDetails!!.size) {
            val appDetail = appDetails!![checkIndex]
            println("")
            val packageName = appDetail!!.packageName
            if (map.containsKey(packageName)) {
                onVersionResult(map[packageName]!!, appDetail, map)
            } else {
                // requireContext would throw if the fragment were detached, but the context check
                // above returns first in that case.
                AppPackageManager.requestVersion(
                    requireContext(),
                    packageName,
                    object : AppVersionListener {
                        override fun onAppVersionFound(
                            versionName: String?,
                            packageName: String?,
                            lastSyncTime: Long,
                            requestType: String?,
                            webviewLoading: Boolean
                        ) {
                            onVersionResult(versionName ?: "", appDetail, map)
                        }
                    })
            }
        } else {
            // All apps are checked: sort, show, and persist the three lists. The pending list goes
            // to saveUpdateList and saveAppList (read by the pending screen), the updated list to
            // saveVariesList.
            Log.d(
                TAG,
                "getAppListFilter: done " + pendingPackages?.size.toString() + " " + updatedPackages?.size.toString()
            )
            // Sorting runs after classification, so each checked app has a versionType.
            // "UpdateAvailable" sorts before "UpdateCheck" ('A' before 'C'), which puts pending
            // apps first, with names ordered inside each group.
            if (!isDescending) {
                sortAscending()
            } else {
                sortDescending()
            }
            if (!isGridMode) {
                listAdapter?.updateItems(appDetails!!)
            } else {
                // The grid gets a new ArrayList copied from appDetails, while the list adapter
                // receives appDetails through updateItems.
                gridAdapter?.displayedItems = ArrayList(appDetails!!)
                gridAdapter?.notifyDataSetChanged()
            }
            preference?.saveUpdateList(pendingPackages)
            preference?.saveAppList(pendingPackages)
            preference?.saveVariesList(updatedPackages)
            preference?.saveVersionList(serverValues)

            // A finished walk puts every app in exactly one list, so for example 12 apps with 4
            // pending show 8 updated and 4 pending in both count pairs.
            binding?.tvUpdatedCount?.setText("" + updatedPackages!!.size)
            binding?.tvPendingCount?.setText("" + pendingPackages!!.size)
            binding?.tvPending2?.text = context!!.resources.getString(R.string.pending) + " " + pendingPackages!!.size
            binding?.tvUpdated2?.text = context!!.resources.getString(R.string.updated) + " " + updatedPackages!!.size
        }
    }

    /**
     * Sorts in two passes: first by name ignoring case, then by versionType as plain strings. JVM
     * list sorting is stable, so the second pass keeps the name order within each versionType. A
     * null versionType becomes the text "null", which sorts after both labels because lowercase
     * letters follow uppercase.
     */
    private fun sortAscending() {
        try {
            appDetails?.sortWith { app1, app2 ->
                return@sortWith app1?.appName.toString()
                    .compareTo(app2?.appName.toString(), ignoreCase = true)
            }
            appDetails?.sortWith { app1, app2 ->
                return@sortWith app1?.versionType
                    .toString().compareTo(app2?.versionType.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as sortAscending except that app2 and app1 swap in the name pass, giving Z to A; the
     * versionType pass is unchanged, so the groups keep their order.
     */
    private fun sortDescending() {
        try {
            appDetails?.sortWith { app1, app2 ->
                return@sortWith app2?.appName
                    .toString().compareTo(app1?.appName.toString(), ignoreCase = true)
            }
            appDetails?.sortWith { app1, app2 ->
                return@sortWith app1?.versionType
                    .toString().compareTo(app2?.versionType.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads AppDetail entries off the main thread. The fragment is held weakly and re-read on each
     * use, so later steps are skipped if it is collected. The package list is copied, so later
     * changes to the caller's list do not affect the loop.
     */
    private class LoadCheckedApplications(fragment: SoftwareUpdateFragment, updatePackages: ArrayList<String>) : AsyncTask<Void, Void, Void?>() {

        private val fragmentReference: WeakReference<SoftwareUpdateFragment?>
        private val updatePackageSet: ArrayList<String>

        // Method to load app details
        private fun loadAppDetail(packageName: String) {
            val appDetail = AppDetail()
            appDetail.icon = (
                fragmentReference.get()?.packageManager?.getApplicationIcon(
                    fragmentReference.get()?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)!!
                )
            )
            appDetail.setAppName(
                fragmentReference.get()?.packageManager?.getApplicationLabel(
                    fragmentReference.get()?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)!!
                ).toString()
            )
            val format = SimpleDateFormat("dd/MM/yyyy")
            val applicationInfo = fragmentReference.get()?.packageManager?.getApplicationInfo(packageName, 0)
            if (applicationInfo != null) {
                // Size is the length in bytes of the APK at publicSourceDir, kept raw for
                // setApkLength and formatted for display.
                val length = File(applicationInfo.publicSourceDir).length()
                appDetail.setApkLength(length)
                appDetail.setAppSize(UpdateUtils.formatFileSize(length))
                appDetail.setPackageName(packageName)
            }
            val packageInfo = fragmentReference.get()?.packageManager?.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                // firstInstallTime is in epoch milliseconds; it is kept raw and also formatted as
                // day/month/year.
                appDetail.setActualDate(packageInfo.firstInstallTime)
                appDetail.setInstallDate(format.format(Date(appDetail.getActualDate())))
                appDetail.setCurrentVersion(packageInfo.versionName)
            }
            // The object is added before setLoading(true), which still applies because the list
            // holds the same object.
            fragmentReference.get()?.appDetails?.add(appDetail)
            appDetail.setLoading(true)
        }

        /**
         * appDetails is cleared and refilled on the background thread, then sorted with the same
         * isDescending rule used in filterNextApp.
         */
        override fun doInBackground(vararg params: Void): Void? {
            if (fragmentReference.get() != null) {
                fragmentReference.get()?.appDetails?.clear()
                try {
                    // Each package has its own try, so one failure does not stop the rest.
                    for (updatePackage in updatePackageSet) {
                        try {
                            loadAppDetail(updatePackage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (fragmentReference.get()?.isDescending == false) {
                        fragmentReference.get()?.sortAscending()
                    } else {
                        fragmentReference.get()?.sortDescending()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * Runs on the main thread. The counts are written first. The adapter is rebuilt only while
         * the fragment is added to an activity, as either a vertical list or a three-column grid,
         * and both are given appDetails.
         */
        override fun onPostExecute(aVoid: Void?) {
            if (fragmentReference.get() != null) {
                try {
                    fragmentReference.get()?.binding?.tvCount?.text =
                        "" + fragmentReference.get()?.appDetails?.size
                    fragmentReference.get()?.binding?.tvAll2?.text = fragmentReference.get()
                        ?.resources?.getString(R.string.all_apps) + " " + fragmentReference.get()
                        ?.appDetails?.size
                } catch (e: Exception) {
                }
                if (fragmentReference.get()?.activity != null && fragmentReference.get()?.isAdded == true) {
                    if (fragmentReference.get()?.isGridMode == false) {
                        val fragment = fragmentReference.get()
                        if (fragment != null && fragment.context != null) {
                            fragment.binding?.mRecyclerView?.layoutManager =
                                LinearLayoutManager(
                                    fragment.context, RecyclerView.VERTICAL, false
                                )
                            fragment.listAdapter = SoftwareListAdapter(
                                fragment, fragment.appDetails!!, fragment
                            )
                            fragment.binding?.mRecyclerView?.adapter = fragment.listAdapter
                            fragment.binding?.mRecyclerView?.visibility = View.VISIBLE
                            fragment.binding?.progress?.visibility = View.GONE
                        }
                    } else {
                        val fragment = fragmentReference.get()
                        if (fragment != null && fragment.context != null) {
                            fragment.binding?.mRecyclerView?.layoutManager =
                                GridLayoutManager(
                                    fragment.context, 3
                                )
                            fragment.gridAdapter = SoftwareGridAdapter(
                                fragment, fragment.appDetails!!, fragment
                            )
                            fragment.binding?.mRecyclerView?.adapter = fragment.gridAdapter
                            fragment.binding?.mRecyclerView?.visibility = View.VISIBLE
                            fragment.binding?.progress?.visibility = View.GONE
                        }
                    }
                }
                // Only the All apps filter starts the version walk; filters 1 and 2 show their
                // stored package lists without reclassifying them.
                if (fragmentReference.get() != null && fragmentReference.get()?.filterIndex == 0) {
                    fragmentReference.get()?.observeLoading()
                }
                super.onPostExecute(aVoid)
            }
        }

        init {
            fragmentReference = WeakReference<SoftwareUpdateFragment?>(fragment)
            updatePackageSet = ArrayList(updatePackages)
        }
    }

    /**
     * The match is exact string equality, not a version comparison. With "2.1.0" installed, a
     * server value of "2.1.0" or "Varies with device" counts as updated; "2.2.0" or "1.9" counts
     * as pending; an empty value (the lookup failed) is no update. serverValues grows only with
     * pendingPackages, so the two stay aligned by index.
     */
    fun onVersionResult(serverVersion: String, appDetail: AppDetail?, map: HashMap<String, String>) {
        Log.d(
            TAG,
            "listFilterVariesApps: " + appDetail?.currentVersion + " name " + appDetail?.appName + " server value " + serverVersion
        )
        if (serverVersion.isEmpty() || serverVersion == appDetail?.currentVersion || serverVersion == "Varies with device") {
            // These two versionType labels drive the grouping in sortAscending and sortDescending.
            appDetail!!.setVersionType("UpdateCheck")
            updatedPackages?.add(appDetail.packageName)
        } else {
            appDetail!!.setVersionType("UpdateAvailable")
            pendingPackages?.add(appDetail.packageName)
            serverValues?.add(serverVersion)
        }
        checkIndex++
        filterNextApp(map)
    }

    /**
     * Resets the screen to its loading state and reloads by filterIndex. Index 0 reuses the
     * argument package list, 1 reads getUpdateList and 2 reads getVariesList from Preference;
     * filterNextApp writes the pending list through saveUpdateList and the updated list through
     * saveVariesList. Any other index loads nothing and leaves the progress view showing.
     */
    fun refreshData() {
        binding?.tvCount?.text = ""
        binding?.tvNoData?.visibility = View.GONE
        binding?.mRecyclerView?.visibility = View.GONE
        binding?.progress?.visibility = View.VISIBLE
        Log.d(TAG, "refreshDataWithFilter A15 : $filterIndex")
        if (filterIndex == 0) {
            packageNames?.let { loadApps(it) }
        } else if (filterIndex == 1) {
            loadApps(preference?.getUpdateList()!!)
        } else if (filterIndex == 2) {
            loadApps(preference?.getVariesList()!!)
        }
        // Cleared at once, even though loading continues on the background task.
        binding?.refresh?.isRefreshing = false
    }
}
