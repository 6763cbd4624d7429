/*
 * Lists installed apps split into those with a newer server version and those without, and lets
 * the user sort, switch between list and grid, and pick a filter in a bottom sheet. A load starts
 * from package names: LoadCheckedApplications builds an AppDetail for each on a background thread,
 * sorts them and installs a list or grid adapter. When filterType is 1, the fragment then waits
 * for AppPackageManager.updateStatus to report false and walks appDetails one entry at a time
 * through getAppListFilter and listFilterVariesApps. At the end of that walk the list is re-sorted
 * and pushed to the adapter, and the collected lists are saved to Preference, which feeds later
 * loads for filters 1 and 2. Swipe-to-refresh and the "refresh-list" local broadcast both reload
 * through refreshDataWithFilter.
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
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.FragmentPendingUpdateBinding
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
 * Serves as its own click listener for the sort sheet, item listener for both adapters and refresh
 * listener for the swipe layout.
 */
class PendingUpdateFragment : BaseFragment(R.layout.fragment_pending_update), View.OnClickListener, RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onViewCreated; every view access goes through ?. so calls made before then do
     * nothing.
     */
    var binding: FragmentPendingUpdateBinding? = null

    /**
     * Bound only when a sort sheet is built; clearTabSelection and the tab branches of onClick use
     * !! and so need a sheet to have been opened first.
     */
    private var fixedTab: TextView? = null
    private var allAppsTab: TextView? = null
    private var tentativeTab: TextView? = null

    /**
     * Decides which adapter onPostExecute builds, which one getAppListFilter refreshes and which
     * one onItemClick reads.
     */
    var isGridView: Boolean = false
    /**
     * Reverses only the name order; the grouping by versionType stays the same in both directions.
     */
    var isDescending: Boolean= false
    private var packageManager: PackageManager? = null
    private var preference: Preference? = null
    /**
     * Working list that the background task clears and refills and that getAppListFilter walks by
     * currentIndex.
     */
    private var appDetails: java.util.ArrayList<AppDetail>? = null
    /**
     * Copy of the stored app list taken at view creation, used as the source for filter 0.
     */
    private var allAppDetails: java.util.ArrayList<String>? = null
    private var listAdapter: SoftwareListAdapter? = null
    private var gridAdapter: SoftwareGridAdapter? = null
    /**
     * Filled during one walk and saved at its end; cleared again before each new walk.
     */
    private var updateCheckPackages: java.util.ArrayList<String>? = null
    private var updateAvailablePackages: java.util.ArrayList<String>? = null
    private var serverVersions: java.util.ArrayList<String>? = null
    /**
     * Set in onAttach and cleared in onDetach, so getAppListFilter can stop a walk whose version
     * callback arrives after detach.
     */
    private var context: Context? = null
    val appContext: Context? get() = context
    var sortDialog: BottomSheetDialog? = null

    /**
     * Position in appDetails for the current walk; reset to 0 before each walk.
     */
    private var currentIndex = 0
    /**
     * 0 loads all apps, 1 loads the stored app list and runs the version walk, 2 loads the stored
     * varies list. It starts at 1, so the first load runs the walk even though filterName starts
     * as "All_Apps".
     */
    var filterType = 1
    var filterName = "All_Apps"


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentPendingUpdateBinding.bind(view)

        // Read later by the background task through the fragment reference, so it must be set
        // before loadAppList runs.
        packageManager = context?.packageManager

        binding?.swipeRefreshView?.setOnRefreshListener(this)
        appDetails = java.util.ArrayList()
        preference = Preference(context)
        updateCheckPackages = java.util.ArrayList()
        updateAvailablePackages = java.util.ArrayList()
        serverVersions = java.util.ArrayList()

        binding?.toolbar?.setNavigationOnClickListener(PendingUpdateClickListener(this, 3))
        binding?.swipeRefreshView?.setOnClickListener(PendingUpdateClickListener(this, 0))

        if (ChangeUI.instance == null) ChangeUI.instance = ChangeUI()

        binding?.sortByButton?.setOnClickListener(this)

        filterName = "All_Apps"

        Log.d(TAG, "init6e557890- A15 : ${preference?.appList?.size}")

        // A separate copy is needed because a finished walk overwrites the stored app list with
        // only the update-available packages; filter 0 still needs the full list.
        allAppDetails = ArrayList<String>()
        allAppDetails?.addAll(preference?.appList ?: ArrayList())
        allAppDetails?.let { loadAppList(it) }

        // Paired with the unregister in onDestroyView.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(refreshReceiver, IntentFilter("refresh-list"))
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * position indexes the adapter that is active for the current mode, so it must match what that
     * adapter shows; a null package name throws.
     */
    override fun onItemClick(position: Int, view: View?) {
        if (!isGridView) {
            AppDetailsActivity.start(
                requireActivity(),
                listAdapter?.items?.get(position)?.packageName!!,
                filterName
            )
        } else {
            AppDetailsActivity.start(
                requireActivity(),
                gridAdapter?.displayedItems?.get(position)?.packageName!!,
                filterName
            )
        }
        // Runs after the details screen is started, through AHandler's full-screen ad call.
        AHandler.getInstance().showFullAds(requireActivity(), "App Detail", "overallappdetai")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending updateStatus observer so a walk cannot start against a destroyed view.
        AppPackageManager.updateStatus.removeObservers(viewLifecycleOwner)
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshReceiver)
        }
    }

    companion object {
        private const val TAG = "PendingUpdateFragment"

        private fun selectTab(tabView: TextView) {
            tabView.isSelected = true
        }
    }

    /**
     * The spinner is cleared again inside refreshDataWithFilter, right after the reload is
     * started.
     */
    override fun onRefresh() {
        binding?.swipeRefreshView?.isRefreshing = true
        refreshDataWithFilter()
    }

    /**
     * The tab branches only record the chosen filter and highlight it; nothing is reloaded here.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tvAllApps -> {
                filterName = "All_Apps"
                filterType = 0
                clearTabSelection()
                selectTab(allAppsTab!!)
            }

            R.id.tvFixed -> {
                filterName = "Fix_Update"
                filterType = 1
                clearTabSelection()
                selectTab(fixedTab!!)
            }

            R.id.tvTentative -> {
                filterName = "Tentative_Update"
                filterType = 2
                clearTabSelection()
                selectTab(tentativeTab!!)
            }

            R.id.sort_by_button -> {
                // A new sheet is built on every open, and the tab fields are rebound to its views
                // below.
                sortDialog = BottomSheetDialog(requireActivity())
                val customFilterView = requireActivity().layoutInflater.inflate(R.layout.custom_su_filter, null, false)
                sortDialog!!.setContentView(customFilterView)
                sortDialog!!.setOnShowListener(BottomSheetShowListener(0))

                val tvAsc = customFilterView.findViewById<TextView>(R.id.tvAsc)
                val tvDesc = customFilterView.findViewById<TextView>(R.id.tvDesc)
                val categoryTitle = customFilterView.findViewById<AppCompatTextView>(R.id.category_title)
                val ll = customFilterView.findViewById<LinearLayout>(R.id.ll)
                categoryTitle.visibility = View.GONE
                ll.visibility = View.GONE

                allAppsTab = customFilterView.findViewById(R.id.tvAllApps)
                fixedTab = customFilterView.findViewById(R.id.tvFixed)
                tentativeTab = customFilterView.findViewById(R.id.tvTentative)

                // Highlights the current filter, layout and sort direction so the sheet opens
                // showing the present state.
                if (filterType == 0) {
                    selectTab(allAppsTab!!)
                } else if (filterType == 1) {
                    selectTab(fixedTab!!)
                } else if (filterType == 2) {
                    selectTab(tentativeTab!!)
                }

                allAppsTab?.setOnClickListener(this)
                fixedTab?.setOnClickListener(this)
                tentativeTab?.setOnClickListener(this)

                val llList = customFilterView.findViewById<LinearLayout>(R.id.llList)
                val llGrid = customFilterView.findViewById<LinearLayout>(R.id.llGrid)

                if (!isGridView) {
                    llList.isSelected = true
                    llGrid.isSelected = false
                } else {
                    llList.isSelected = false
                    llGrid.isSelected = true
                }

                if (!isDescending) {
                    tvAsc.isSelected = true
                    tvDesc.isSelected = false
                } else {
                    tvAsc.isSelected = false
                    tvDesc.isSelected = true
                }

                tvAsc.setOnClickListener(RatingClickListener(tvAsc, tvDesc, this, 0))
                tvDesc.setOnClickListener(RatingClickListener(tvDesc, tvAsc, this, 1))
                llList.setOnClickListener(PendingLayoutToggleListener(this, llList, llGrid, 1))
                llGrid.setOnClickListener(PendingLayoutToggleListener(this, llGrid, llList, 0))

                customFilterView.findViewById<AppCompatButton>(R.id.actionReset)
                    .setOnClickListener(PendingUpdateClickListener(this, 1))
                customFilterView.findViewById<AppCompatButton>(R.id.actionApply)
                    .setOnClickListener(PendingUpdateClickListener(this, 2))
                sortDialog!!.show()
            }
        }
    }

    /**
     * Waits for the library's update check to finish, then starts one walk over appDetails using
     * the versions it found.
     */
    private fun observeLoadingState() {
        try {
            AppPackageManager.updateStatus.observe(viewLifecycleOwner,
                Observer { isLoading: Boolean ->
                    Log.d("SoftwareUpdateFragment", "isLoadingLiveData: $isLoading")
                    if (!isLoading) {
                        updateCheckPackages?.clear()
                        updateAvailablePackages?.clear()
                        serverVersions?.clear()
                        currentIndex = 0
                        getAppListFilter(AppPackageManager.foundVersions)
                        // Removing the observer means the walk runs only once per registration;
                        // onPostExecute registers again on the next load with filter 1.
                        AppPackageManager.updateStatus.removeObservers(viewLifecycleOwner)
                    }
                })
        } catch (e: Exception) {
            Log.d(TAG, "loadingLiveData A15 : ${e.message}")
        }
    }


    /**
     * An empty list only hides the loader and leaves the adapter and appDetails as they were.
     */
    private fun loadAppList(appLists: ArrayList<String>) {
        if (appLists.isNotEmpty()) {
            binding?.loaderView?.visibility = View.VISIBLE
            LoadCheckedApplications(this, appLists).execute()
        } else {
            binding?.loaderView?.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getAppListFilter(appPackages: HashMap<String, String>) {
        if (context == null) return
        // Requires appDetails to be set, which onViewCreated does.
        if (currentIndex < appDetails?.size!!) {
            val appDetail = appDetails?.get(currentIndex)!!

            println("")
            if (appPackages.containsKey(appDetail.packageName)) {
                listFilterVariesApps(appPackages[appDetail.packageName]!!, appDetail, appPackages)

            } else {
                // The walk pauses here until the callback fires; if it never fires, the walk and
                // the saves never complete.
                AppPackageManager.requestVersion(
                    requireContext(),
                    appDetail.packageName,
                    object : AppVersionListener {
                        override fun onAppVersionFound(
                            serverValue: String?,
                            packageName: String?,
                            lastSyncTime: Long,
                            requestType: String?,
                            webviewLoading: Boolean,
                        ) {
                            // A null server value is a failed lookup and moves the walk on too.
                            listFilterVariesApps(serverValue ?: "", appDetail, appPackages)
                        }
                    })
            }

        } else {
            Log.d(
                "SoftwareUpdateFragment", "getAppListFilter: done " + updateAvailablePackages?.size + " " + updateCheckPackages?.size)

            if (!isDescending)
                sortByAsc()
            else
                sortByDesc()

            // The list adapter receives the sorted list; the grid adapter gets a copy of it as
            // displayedItems.
            if (!isGridView) {
                listAdapter?.updateItems(appDetails!!)
            } else {
                gridAdapter?.let {
                    it.displayedItems = ArrayList(appDetails!!)
                    it.notifyDataSetChanged()
                }
            }
            // The same update-available list is saved as both the update list and the app list, so
            // a later reload with filter 1 loads only those packages. The varies list that filter
            // 2 loads is the up-to-date packages.
            preference?.saveUpdateList(updateAvailablePackages)
            preference?.saveAppList(updateAvailablePackages)
            preference?.saveVariesList(updateCheckPackages)
            preference?.saveVersionList(serverVersions)
        }
    }

    private fun listFilterVariesApps(serverValue: String, appDetail: AppDetail, appPackages: HashMap<String, String>) {
        Log.d(
            "SoftwareUpdateFragment", "listFilterVariesApps: " + appDetail.currentVersion + " name " + appDetail.appName + " server value " + serverValue + " can update ")

        // A server value equal to the installed version, or the literal "Varies with device",
        // counts as up to date ("UpdateCheck"), as does an empty one (the lookup failed). Any
        // other value is an available update, and its server version is added to serverVersions
        // at the same index as its package in updateAvailablePackages.
        if (serverValue.isEmpty() || serverValue == appDetail.currentVersion || serverValue == "Varies with device") {
            appDetail.versionType = "UpdateCheck"
            updateCheckPackages?.add(appDetail.packageName)
        } else {
            appDetail.versionType = "UpdateAvailable"
            updateAvailablePackages?.add(appDetail.packageName)
            serverVersions?.add(serverValue)
        }
        // Advances before recursing. Cached versions recurse synchronously, so a run of N cached
        // packages nests about N calls deep.
        currentIndex++
        getAppListFilter(appPackages)
    }

    /**
     * Uses !! on all three tabs, so a sort sheet must have been built first.
     */
    private fun clearTabSelection() {
        allAppsTab!!.isSelected = false
        fixedTab!!.isSelected = false
        tentativeTab!!.isSelected = false
    }

    /**
     * Sorts twice and relies on the second sort being stable. Names end up ordered within each
     * versionType group. Example: beta (UpdateCheck), Alpha (UpdateCheck) and gamma
     * (UpdateAvailable) become gamma, Alpha, beta, because "UpdateAvailable" sorts before
     * "UpdateCheck" ('A' < 'C').
     */
    private fun sortByAsc() {
        try {
            appDetails?.sortWith { firstItem, secondItem -> String.CASE_INSENSITIVE_ORDER.compare("${firstItem.appName}", "${secondItem.appName}")}
            appDetails?.sortWith { firstItem, secondItem -> ("${firstItem.versionType}").compareTo("${secondItem.versionType}")}
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same two-pass scheme with the names compared in reverse. The example above becomes gamma,
     * beta, Alpha, so update-available apps still come first.
     */
    private fun sortByDesc() {
        try {
            appDetails?.sortWith { firstItem, secondItem -> String.CASE_INSENSITIVE_ORDER.compare("${secondItem.appName}", "${firstItem.appName}")}
            appDetails?.sortWith(java.util.Comparator { firstItem, secondItem -> ("${firstItem.versionType}").compareTo("${secondItem.versionType}")})
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any "refresh-list" broadcast reloads using the current filterType.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshDataWithFilter()
        }
    }

    /**
     * The loader stays visible until the background task's onPostExecute hides it. Filters 1 and 2
     * use !! on the stored lists.
     */
    fun refreshDataWithFilter() {
        binding?.loaderView?.visibility = View.VISIBLE
        Log.d(TAG, "refreshDataWithFilter A15 : $filterType")
        if (filterType == 0) {
            allAppDetails?.let { loadAppList(it) }
        } else if (filterType == 1) {
            loadAppList(preference?.appList!!)
        } else if (filterType == 2) {
            loadAppList(preference?.variesList!!)
        }
        binding?.swipeRefreshView?.isRefreshing = false
    }

    /**
     * Holds the fragment weakly so a running task does not keep it alive, and checks for null at
     * each stage.
     */
    private class LoadCheckedApplications(fragment: PendingUpdateFragment, appLists: ArrayList<String>) :
        AsyncTask<Void?, Void?, Void?>() {
        private val fragmentRef: WeakReference<PendingUpdateFragment> = WeakReference(fragment)
        /**
         * Copies the input so later changes to the caller's list do not affect the loop.
         */
        private val pendingPackages: ArrayList<String> = ArrayList(appLists)

        /**
         * Builds one AppDetail from the package manager and adds it to the fragment's appDetails.
         * An uninstalled package makes getApplicationInfo throw before anything is added.
         */
        private fun loadAppDetail(pkgName: String) {
            val appDetail = AppDetail()
            appDetail.icon = fragmentRef.get()?.packageManager?.getApplicationIcon(
                fragmentRef.get()?.packageManager?.getApplicationInfo(
                    pkgName, PackageManager.GET_META_DATA)!!)
            appDetail.appName = fragmentRef.get()?.packageManager?.getApplicationLabel(
                fragmentRef.get()?.packageManager?.getApplicationInfo(
                    pkgName,
                    PackageManager.GET_META_DATA
                )!!
            ).toString()
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            val info =
                fragmentRef.get()?.packageManager?.getApplicationInfo(pkgName, 0)
            if (info != null) {
                // The size shown is the byte length of the file at publicSourceDir, formatted by
                // UpdateUtils.
                val length = File(info.publicSourceDir).length()
                appDetail.apkLength = length
                appDetail.appSize =
                    UpdateUtils.formatFileSize(length)
                // The package name is set only when the info lookup returns non-null, together
                // with the size.
                appDetail.packageName = pkgName
            }
            fragmentRef.get()?.packageManager?.getPackageInfo(pkgName, 0).also {
                if (it != null) {
                    appDetail.actualDate = it.firstInstallTime
                    appDetail.installDate = simpleDateFormat.format(Date(appDetail.actualDate))
                    appDetail.currentVersion = it.versionName
                }
            }
            // If the fragment is gone, the entry is built and then discarded.
            fragmentRef.get()?.appDetails?.add(appDetail)
            appDetail.isLoading = true
        }

        /**
         * Clears appDetails first, so the list holds only the packages loaded in this run.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            if (fragmentRef.get() == null) return null
            fragmentRef.get()?.appDetails?.clear()

            // A lookup failure, such as a package that is no longer installed, drops only that
            // package.
            try {
                for (i in pendingPackages.indices) {
                    try {
                        loadAppDetail(pendingPackages[i])
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                // Sorts here so the first adapter shows the same order the walk will produce
                // later.
                if (fragmentRef.get()!= null){
                    if (!fragmentRef.get()!!.isDescending) {
                        fragmentRef.get()?.sortByAsc()
                    } else {
                        fragmentRef.get()?.sortByDesc()
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * The observer is registered before the activity and isAdded checks, so the version walk
         * can start even when the adapter is not built.
         */
        override fun onPostExecute(result: Void?) {
            if (fragmentRef.get() == null) return
            if (fragmentRef.get()?.filterType == 1)
                fragmentRef.get()?.observeLoadingState()

            // Without an activity or while detached, no adapter is installed and the loader is
            // left as is.
            if (fragmentRef.get()?.activity == null || fragmentRef.get()?.isAdded != true) return

            if (fragmentRef.get()?.isGridView == false) {
                val fragment = fragmentRef.get()
                if (fragment?.context == null) return
                // The adapter is built over appDetails itself, which the version walk later fills
                // with versionType values.
                fragment.binding?.pendingItemRecyclerView?.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false)
                fragment.listAdapter = SoftwareListAdapter(fragment, fragment.appDetails!!, fragment)
                fragment.binding?.pendingItemRecyclerView?.adapter = fragment.listAdapter
                fragment.binding?.pendingItemRecyclerView?.visibility = View.VISIBLE
                fragment.binding?.loaderView?.visibility = View.GONE
            } else {
                val fragment = fragmentRef.get()
                if (fragment?.context == null) return
                // The grid shows three columns; everything else matches the list branch.
                fragment.binding?.pendingItemRecyclerView?.layoutManager = GridLayoutManager(fragment.context, 3)
                fragment.gridAdapter = SoftwareGridAdapter(fragment, fragment.appDetails!!, fragment)
                fragment.binding?.pendingItemRecyclerView?.adapter = fragment.gridAdapter
                fragment.binding?.pendingItemRecyclerView?.visibility = View.VISIBLE
                fragment.binding?.loaderView?.visibility = View.GONE
            }
            super.onPostExecute(result)
        }
    }
}
