/*
 * Drives a dashboard screen that scans installed apps, shows a grid of featured apps that are
 * installed, and sorts scanned apps into ones with an update and ones without. On view creation, a
 * background task builds the featured list from MainApplication.topAppPackages. When it finishes,
 * the screen either goes straight to loadDashboard, if the app data is already marked loaded, or
 * first scans packages with LoadApplications. getAppListFilter walks allApps one entry at a time
 * through currentIndex, then saves the results to Preference and reloads the featured apps. Both
 * background tasks reach the fragment only through a WeakReference and write into its shared list
 * fields.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.MainApplication
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.FragmentDashboardBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.AppDetailsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.MainActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.RecommendedAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.TopAppsAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import com.drametix.versionupdate.AppPackageManager
import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import java.io.File
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles privacy prompt results through onPromptResult and taps on the featured grid through
 * onItemClick.
 */
class DashboardFragment : BaseFragment(R.layout.fragment_dashboard), UpdateUtils.ScanPromptListener,
    RecyclerViewClickListener {

    /**
     * Only the first attached context is kept, so a later attach does not replace it;
     * startGetVersionService starts work only when this is a MainActivity.
     */
    var appContext: Context? = null
    /**
     * Used for every package lookup in both background tasks; LoadApplications skips the scan
     * entirely when it is null.
     */
    var packageManager: PackageManager? = null
    var dataLoading = false
    var scanPending = false
    var systemAppsRequested = false
    var binding: FragmentDashboardBinding? = null
    var preference: Preference? = null
    /**
     * Package names found by LoadApplications; this is the list passed to
     * AppPackageManager.startVersionProcess.
     */
    var installedPackages: ArrayList<String>? = null
    /**
     * Packages classed as UpdateCheck by listFilterVariesApps.
     */
    var upToDatePackages: ArrayList<String?>? = null
    /**
     * Grows together with updateVersions, so the same index pairs a package with the server
     * version that was found for it.
     */
    var updatePackages: ArrayList<String?>? = null
    var updateVersions: ArrayList<String?>? = null
    var topAppPackages: ArrayList<String?>? = null
    /**
     * Filled by LoadApplications and walked in order by getAppListFilter.
     */
    var allApps: ArrayList<AppDetail?>? = null
    var topApps: ArrayList<AppDetail?>? = null
    /**
     * Set by addTopsApps and read by onItemClick to map a tapped position to a package.
     */
    var topAppsAdapter: TopAppsAdapter? = null
    /**
     * Cursor into allApps for getAppListFilter; only listFilterVariesApps advances it.
     */
    var currentIndex = 0

    override fun onAttach(context: Context) {
        if (appContext == null) {
            appContext = context
        }
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding = FragmentDashboardBinding.bind(view)

        // Main.immediate runs initDashboard at once, so the lists exist before LoadTopApplications
        // reads them.
        lifecycleScope.launch(context = Dispatchers.Main.immediate) {
            initDashboard()
        }
        // Its completion callback picks between the cached path and a fresh scan.
        LoadTopApplications(this, object : AllAppsLoad {
            override fun onLoadFinished() {
                onViewCreatedLoadFinished()
            }
        }).execute()
        // The number given to each DashboardClickListener tells the cards apart; 6 is used for
        // tvViewAll in addTopsApps.
        binding?.cvInstall?.setOnClickListener(DashboardClickListener(this, 0))
        binding?.pendingAapCard?.setOnClickListener(DashboardClickListener(this, 1))
        binding?.cvSystem?.setOnClickListener(DashboardClickListener(this, 2))
        binding?.cvOs?.setOnClickListener(DashboardClickListener(this, 3))
        binding?.cvAppStatics?.setOnClickListener(DashboardClickListener(this, 4))
        binding?.cvBatch?.setOnClickListener(DashboardClickListener(this, 5))

        binding?.bannerRectAngleAdsContainer?.addView(
            AHandler.getInstance().getBannerRectangle(
                activity ?: requireActivity(), "Dashboard"
            )
        )
    }

    private fun onViewCreatedLoadFinished() {
        addTopsApps()
        // When app data is already marked loaded, the scan is skipped and the prompt or version
        // check starts at once.
        if (preference?.isAppsDataLoaded == true) loadDashboard() else loadApplications()
    }

    override fun onResume() {
        super.onResume()
        // Without a network, the recommended card keeps whatever visibility it had before.
        if (!Utils.isNetworkConnected(appContext)) {
            return
        }
        val arrayList = Slave.Cross_Promotional_Banner_List
        // The card is shown only when the cross-promotion list has entries, and a new adapter is
        // built on each resume.
        if (arrayList != null && arrayList.size > 0) {
            binding?.cvRecommended?.visibility = View.VISIBLE
            // Horizontal with span 4, so the items fill four rows and scroll sideways.
            binding?.recommendedRecycle?.layoutManager =
                GridLayoutManager(appContext, 4, GridLayoutManager.HORIZONTAL, false)
            val recommendedAdapter = RecommendedAdapter()
            recommendedAdapter.fragment = this
            recommendedAdapter.crossPromotionalBannerResponse = arrayList
            binding?.recommendedRecycle?.adapter = recommendedAdapter
        } else {
            binding?.cvRecommended?.visibility = View.GONE
        }
    }

    override fun onItemClick(position: Int, view: View?) {
        val activity = requireActivity()
        // The position indexes the adapter's own copy of topApps, not the live field.
        val pkgName = topAppsAdapter?.appList?.get(position)?.packageName
        AppDetailsActivity.start(activity, pkgName!!, "Top_Apps")
        AHandler.getInstance().showFullAds(requireActivity(), "Dashboard", "topeveryapp")
    }

    override fun onPromptResult(from: String?) {
        // Only prompts raised from this screen start the version service (and its observer).
        if (from == "Dashboard") {
            loadDashboard()
        }
    }

    /**
     * The loader stays visible from here until AppsLoadListener hides it when the scan ends and
     * hands over to loadDashboard (privacy prompt or version check).
     */
    fun loadApplications() {
        if (preference != null && !preference!!.isAppsDataLoaded) {
            binding?.loaderView?.visibility = View.VISIBLE
            // doInBackground runs off the main thread, and AppsLoadListener is called from
            // onPostExecute on the main thread.
            LoadApplications(this, AppsLoadListener(this)).execute(*arrayOfNulls<Void>(0))
        }
    }

    class LoadApplications(fragment: DashboardFragment, listener: AllAppsLoad?) :
        AsyncTask<Void?, Void?, Void?>() {
        val fragmentRef = WeakReference(fragment)
        val listener: AllAppsLoad? = listener
        override fun doInBackground(vararg params: Void?): Void? {
            // Both lists are cleared first, so a repeated run does not duplicate entries.
            fragmentRef.get()?.installedPackages?.clear()
            fragmentRef.get()?.allApps?.clear()
            val packageManager = fragmentRef.get()?.packageManager
            if (packageManager != null) {
                val installedApplications = packageManager.getInstalledApplications(0)
                for (installedApplication in installedApplications) {
                    // updated system apps and user-installed apps only
                    if ((installedApplication.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        loadAppDetail(installedApplication.packageName)
                        fragmentRef.get()?.installedPackages?.add(
                            installedApplication.packageName
                        )
                    } else if ((installedApplication.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        loadAppDetail(installedApplication.packageName)
                        fragmentRef.get()?.installedPackages?.add(
                            installedApplication.packageName
                        )
                    }
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            listener?.onLoadFinished()
        }

        /**
         * Builds one AppDetail from package manager data and appends it to allApps.
         */
        fun loadAppDetail(pkgName: String) {
            val model = AppDetail()
            val pInfo: PackageInfo?
            val df: DateFormat = SimpleDateFormat("dd/MM/yyyy")
            val date: String
            model.icon = fragmentRef.get()
                ?.packageManager
                ?.getApplicationIcon(
                    fragmentRef.get()?.packageManager?.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)!!
                )
            model.appName =
                fragmentRef.get()?.packageManager?.getApplicationLabel(
                    fragmentRef.get()?.packageManager?.getApplicationInfo(
                        pkgName,
                        PackageManager.GET_META_DATA
                    )!!
                ).toString()
            val packInfo = fragmentRef.get()?.packageManager?.getApplicationInfo(pkgName, 0)
            if (packInfo != null) {
                // apkLength is the byte size of the base APK at publicSourceDir, and appSize is
                // that value formatted by UpdateUtils.formatFileSize.
                val f = File(packInfo.publicSourceDir)
                model.apkLength = f.length()
                model.appSize = UpdateUtils.formatFileSize(model.apkLength)
                model.packageName = pkgName
            }

            pInfo = fragmentRef.get()?.packageManager?.getPackageInfo(pkgName, 0)
            if (pInfo != null) {
                // The raw install time stays in actualDate, while installDate holds it as
                // day/month/year text.
                model.actualDate = pInfo.firstInstallTime
                date = df.format(Date(model.actualDate))
                model.installDate = date
                model.currentVersion = pInfo.versionName
            }

            fragmentRef.get()?.allApps?.add(model)
            // The model is already in allApps, so the flag set here is seen through that list too.
            model.isLoading = true
        }
    }

    fun loadDashboard() {
        // The version service starts only once the privacy prompt has been shown. Until then the
        // prompt is shown, and accepting it calls onPromptResult.
        if (preference != null && !preference!!.isPrivacyPolicyDialogShown) {
            if (activity != null) UpdateUtils.showPrivacyPolicyPrompt(
                activity, preference, "Dashboard", this
            )
        } else if (preference != null && preference!!.isPrivacyPolicyDialogShown) {
            startGetVersionService()
            try {
                // The observer is bound to this fragment's lifecycle, and any exception thrown
                // while registering it is ignored.
                AppPackageManager.updateStatusObservable.observe(this, LoadingStateListener(this))
            } catch (_: java.lang.Exception) {
            }
        }
    }

    fun startGetVersionService() {
        if (appContext == null) {
            return
        }
        Log.d("DashboardFragment", "startGetVersionService A15 : " + Slave.ETC_1 + " " + Slave.ETC_5)

        if (Utils.isNetworkConnected(appContext)) {
            try {
                // appContext comes from onAttach, so the version process starts only under a
                // MainActivity host; other hosts get neither the process nor a message.
                if (appContext is MainActivity) {
                    Log.d("DashboardFragment", "startGetVersionService A15 : " + installedPackages?.size)
                    AppPackageManager.startVersionProcess(
                        requireContext(),
                        installedPackages ?: ArrayList(),
                        Slave.ETC_1,
                        Slave.ETC_5,
                        MainActivity.webViewContainer
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                requireActivity(), resources.getString(R.string.internetConnetion), Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Completion callback for both loading tasks, called from onPostExecute on the main thread.
     */
    interface AllAppsLoad {
        fun onLoadFinished()
    }

    /**
     * Builds topApps from the entries of MainApplication.topAppPackages that are installed on this
     * device.
     */
    class LoadTopApplications(fragment: DashboardFragment, listener: AllAppsLoad?) :
        AsyncTask<Void?, Void?, Void?>() {
        val fragmentRef = WeakReference(fragment)
        val listener: AllAppsLoad? = listener
        override fun doInBackground(vararg params: Void?): Void? {
            // Returns early once the fragment has been collected, but onPostExecute still calls
            // the listener.
            if (fragmentRef.get() == null) {
                return null
            }
            fragmentRef.get()?.topAppPackages?.clear()
            fragmentRef.get()?.topApps?.clear()

            // The index in MainApplication.topAppPackages becomes the priorityCount, so earlier
            // entries rank first.
            for (i in MainApplication.topAppPackages.indices) {
                val pkgName = MainApplication.topAppPackages[i]
                if (UpdateUtils.isAppInstalled(fragmentRef.get()?.appContext, pkgName)) {
                    // A failure for one package is printed and skipped, so the remaining packages
                    // still load.
                    try {
                        addAppDetails(i, pkgName!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Sorts by ascending priorityCount. For example, installed entries 5 and 2 end up as 2
            // then 5.
            fragmentRef.get()?.topApps?.sortWith { app1, app2 ->
                app1!!.priorityCount.compareTo(app2!!.priorityCount)
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            listener?.onLoadFinished()
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun addAppDetails(priorityCount: Int, pkgName: String) {
            val appModel = AppDetail()
            appModel.priorityCount = priorityCount
            Log.d(
                "DashboardFragment", "addAppDetails: " + priorityCount + " " + appModel.priorityCount
            )
            appModel.icon = fragmentRef.get()
                ?.packageManager
                ?.getApplicationIcon(
                    fragmentRef.get()?.packageManager?.getApplicationInfo(
                        pkgName,
                        PackageManager.GET_META_DATA
                    )!!
                )
            appModel.appName =
                fragmentRef.get()?.packageManager?.getApplicationLabel(
                    fragmentRef.get()?.packageManager?.getApplicationInfo(
                        pkgName,
                        PackageManager.GET_META_DATA
                    ) ?: return
                ).toString()
            val df: DateFormat = SimpleDateFormat("dd/MM/yyyy")
            val packInfo = fragmentRef.get()?.packageManager?.getApplicationInfo(pkgName, 0)
            if (packInfo != null) {
                val f = File(packInfo.publicSourceDir)
                appModel.apkLength = f.length()
                appModel.appSize = UpdateUtils.formatFileSize(appModel.apkLength)
                appModel.packageName = pkgName
            }
            val pInfo = fragmentRef.get()?.packageManager?.getPackageInfo(pkgName, 0)
            if (pInfo != null) {
                appModel.actualDate = pInfo.firstInstallTime
                val date = df.format(Date(appModel.actualDate))
                appModel.installDate = date
                appModel.currentVersion = pInfo.versionName
            }
            // The model is added to the lists below without waiting for this callback, which sets
            // its versionType whenever it runs.
            AppPackageManager.requestVersion(fragmentRef.get()?.appContext!!, pkgName, AddAppDetailsListener(appModel))
            Log.d("DashboardFragment", "addAppDetails: add into list")
            // topAppPackages and topApps gain one entry together for each featured app added.
            fragmentRef.get()?.topAppPackages?.add(appModel.packageName)
            fragmentRef.get()?.topApps?.add(appModel)
            appModel.isLoading = true
        }

        companion object {
            const val TOP_APPS_COUNT: Int = 0
        }
    }

    fun addTopsApps() {
        // tvViewAll uses DashboardClickListener number 6.
        binding?.tvViewAll?.setOnClickListener(DashboardClickListener(this, 6))
        println("DashboardFragment.addTopsApps " + topApps?.size)
        // A null or empty list shows the tvTopMsg text in place of the grid.
        if (topApps == null || topApps!!.size <= 0) {
            binding?.topRecycle?.visibility = View.GONE
            binding?.tvTopMsg?.visibility = View.VISIBLE
        } else {
            binding?.topRecycle?.visibility = View.VISIBLE
            binding?.tvTopMsg?.visibility = View.GONE
            binding?.topRecycle?.layoutManager =
                GridLayoutManager(appContext, 4, GridLayoutManager.HORIZONTAL, false)
            val topAppsAdapter = TopAppsAdapter()
            topAppsAdapter.listener = this
            topAppsAdapter.fragment = this
            // The adapter gets a copy, so the next LoadTopApplications run clearing topApps does
            // not empty the grid on screen.
            topAppsAdapter.appList = topApps?.let { ArrayList(it) }
            this.topAppsAdapter = topAppsAdapter
            binding?.topRecycle?.adapter = topAppsAdapter
        }
    }

    /**
     * Returns one entry per input name, in the same order, with null for a package that is not
     * found, so indices still line up; it must run while the fragment is attached, since context!!
     * throws otherwise.
     */
    internal fun getAppIcons(appList: ArrayList<String>): ArrayList<Drawable?>? {
        val appIcons: ArrayList<Drawable?> = ArrayList()
        var icon: Drawable?
        val size = appList.size
        for (i in 0 until size) {
            try {
                icon = context!!.packageManager.getApplicationIcon(appList[i])
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                icon = null
            }
            appIcons.add(icon)
        }
        return appIcons
    }

    /**
     * Handles one app per call, starting at currentIndex. A version already present in
     * serverVersions is used at once; otherwise it is requested from AppPackageManager with
     * AppListFilterListener as the callback.
     */
    internal fun getAppListFilter(serverVersions: HashMap<String, String>) {
        if (this.appContext == null) {
            return
        }
        if (currentIndex < allApps?.size!!) {
            val app = allApps?.get(currentIndex)!!
            if (serverVersions.containsKey(app.packageName)) {
                listFilterVariesApps(serverVersions[app.packageName]!!, app, serverVersions)
            } else {
                AppPackageManager.requestVersion(
                    appContext!!,
                    app.packageName,
                    AppListFilterListener(this, app, serverVersions)
                )
            }
        } else {
            // This branch is reached once currentIndex has passed the last app.
            val totalUpdates = updatePackages?.size
            val totalUptoDate = upToDatePackages?.size
            Log.d("DashboardFragment", "getAppListFilter: dashboarddone $totalUpdates $totalUptoDate")
            // updatePackages is saved both as the app list and as the update list.
            preference?.saveAppList(this.updatePackages)
            preference?.saveUpdateList(this.updatePackages)
            preference?.saveVariesList(this.upToDatePackages)
            preference?.saveVersionList(this.updateVersions)
            // Reloading rebuilds topApps; filterFinished then hides the loader and redraws the
            // grid.
            LoadTopApplications(this, object : AllAppsLoad {
                override fun onLoadFinished() {
                    filterFinished()
                }
            }).execute(*arrayOfNulls<Void>(0))
        }
    }

    internal fun listFilterVariesApps(serverVersion: String?, apk: AppDetail, serverVersions: HashMap<String, String>) {
        Log.d(
            "DashboardFragment",
            "listFilterVariesApps: " + apk.currentVersion + " name " + apk.appName + " server value " + serverVersion
        )
        // An update is counted only when the server gave a version that differs from the installed
        // one and is not "Varies with device". For example, installed "1.2.0" with server "1.3.0"
        // gives UpdateAvailable, while "Varies with device" or a failed (null or empty) lookup
        // gives UpdateCheck.
        if (!serverVersion.isNullOrEmpty() && serverVersion != apk.currentVersion && serverVersion != "Varies with device") {
            apk.versionType = "UpdateAvailable"
            updatePackages?.add(apk.packageName)
            updateVersions?.add(serverVersion)
        } else {
            apk.versionType = "UpdateCheck"
            upToDatePackages?.add(apk.packageName)
        }
        // Advancing before the next call moves the walk forward. When versions are already cached,
        // many apps are handled in one nested chain of calls.
        currentIndex++
        this.getAppListFilter(serverVersions)
    }

    private fun filterFinished() {
        // Hides the loader that loadApplications made visible.
        binding?.loaderView?.visibility = View.GONE
        addTopsApps()
    }
}
