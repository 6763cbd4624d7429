/*
 * Lists the user-installed apps on the device so the user can pick several and uninstall them
 * together, and shows a summary sheet afterwards. loadApplicationList runs
 * LoadCheckedApplications, which builds a new BatchData list off the main thread, fills in per-app
 * foreground session counts through recordAppUsage, and then hands the sorted list to a fresh
 * BatchUninstallAdapter. Item clicks update the uninstall button from the adapter's selectedItems.
 * Pressing it starts one system uninstall screen per selected app. Each result comes back to
 * onActivityResult, which drops the apps that are gone and rebuilds the adapter state. The
 * permission callbacks lead through app details or usage access settings and back into
 * loadApplicationList.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.SortEnum
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.BatchUninstallAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.BatchData
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import com.drametix.versionupdate.AppPackageManager

import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler

import java.io.File
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as its own RecyclerViewClickListener, because onPostExecute registers the fragment itself
 * as the adapter's click listener.
 */
class BatchUninstallFragment :
    BaseFragment(R.layout.fragment_batch_uninstaller), RecyclerViewClickListener {

    var adapter: BatchUninstallAdapter? = null
    /**
     * Set in onAttach and cleared in onDetach, so the background task sees null once the fragment
     * has left its activity and then builds no list.
     */
    private var attachedContext: Context? = null
    /**
     * Master list behind the adapter; the uninstall result handler removes entries from it and
     * then copies it back into the adapter.
     */
    var batchDataList: ArrayList<BatchData>? = null
    /**
     * Read from the fragment arguments in onViewCreated, with 0 when no arguments or key are
     * present.
     */
    private var uiType: Int = 0
    var countView: TextView? = null
    var recyclerView: RecyclerView? = null
    var actionButton: Button? = null
    private var filterLayout: RelativeLayout? = null
    private var parentLayout: RelativeLayout? = null
    private var permissionLayout: RelativeLayout? = null
    private var progressBar: ProgressBar? = null
    /**
     * Number of selected apps found uninstalled during one result pass; it is reset to 0 only
     * after the summary sheet has been shown.
     */
    private var remainingCount = 0

    var packageManager: PackageManager? = null

    /**
     * Handles three kinds of result: returns from the uninstall screen, from usage access
     * settings, and from the app details settings opened by the permission dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_UNINSTALL == requestCode) {
            // Starts from the last adapter index and walks down to 0, so removing from
            // batchDataList does not disturb the indices still to be read from adapter.items,
            // which is a separate list.
            val position: Int = adapter!!.items.size - 1
            var i: Int = position
            // The loop ends through the break at index 0; with an empty adapter, position is -1
            // and the loop body never runs.
            while (position >= 0) {
                adapter?.checkedStates?.let {
                    // Only checked rows are tested; an app counts as uninstalled when UpdateUtils
                    // no longer finds it on the device, so cancelled uninstalls leave the row in
                    // place.
                    if (it.get(i)) {
                        val batchData: BatchData = adapter!!.items[i]
                        // Because every checked row is tested again on each result, an app removed
                        // by an earlier result is no longer in batchDataList and is not counted
                        // twice.
                        if (!UpdateUtils.isAppInstalled(activity, batchData.packageName!!)) {
                            remainingCount++
                            batchDataList?.remove(batchData)
                        }
                    }
                }
                if (i == 0) {
                    break
                }
                i--
            }
            // Nothing below runs when no checked app was actually removed, for example when the
            // user cancelled every uninstall prompt.
            if (remainingCount > 0) {
                try {
                    // Other screens listening locally for "refresh-list" are told the installed
                    // set changed; a failure here is only logged and does not stop the summary.
                    LocalBroadcastManager.getInstance(attachedContext!!).sendBroadcast(Intent("refresh-list"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Picks the plural for the title; for example, 2 removed apps give "2 Apps "
                // followed by the uninstalled_successfully string.
                val appText: String = if (remainingCount > 1) {
                    "Apps "
                } else {
                    "App "
                }
                val fragmentActivity = requireActivity()
                val title = "" + remainingCount + " " + appText + context?.resources?.getText(R.string.uninstalled_successfully)
                    .toString()
                // Summary sheet that cannot be dismissed by tapping outside or pressing back; only
                // its next button closes it.
                val dialog = BottomSheetDialog(fragmentActivity)
                val dialogView = fragmentActivity.layoutInflater.inflate(R.layout.custom_clean_after_prompt, null)
                dialog.setContentView(dialogView)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // Forces the bottom sheet fully expanded when it appears, so the banner and text
                // are not hidden below the fold.
                dialog.setOnShowListener { dialogInterface ->
                    val bottomSheet = (dialogInterface as BottomSheetDialog)
                        .findViewById<FrameLayout>(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                // Adds a banner from AHandler under the "BATCH_ACT_" key into the sheet's
                // ads_layout.
                dialogView.findViewById<LinearLayout>(R.id.ads_layout)
                    .addView(AHandler.getInstance().getBannerView(fragmentActivity, "BATCH_ACT_"))
                dialogView.findViewById<TextView>(R.id.tv).text = title
                dialogView.findViewById<TextView>(R.id.subtv).text = ""
                dialogView.findViewById<Button>(R.id.btn_next).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
                // Cleared right after showing, so the next uninstall result starts counting from
                // zero.
                remainingCount = 0
                // The adapter receives a copy of batchDataList, a new all-false checked array of
                // matching size, and an empty selection, so stale indices from before the removal
                // are discarded.
                adapter?.let { adapter ->
                    batchDataList?.let { batchDataList ->
                        adapter.items = ArrayList(batchDataList)
                        adapter.checkedStates = BooleanArray(batchDataList.size)
                        adapter.selectedItems.clear()
                    }
                    adapter.notifyDataSetChanged()
                }
                // With the selection cleared, the button goes back to its hidden, disabled state.
                disableUninstallButton()
                countView?.let {
                    it.text = attachedContext?.resources?.getString(R.string.total)
                        .toString() + " " + batchDataList!!.size
                }
                // Marks the cached app data as not loaded and stops the AppPackageManager version
                // process, since the set of installed apps has changed.
                val preference = Preference(context)
                preference.setAppsDataLoaded(false)
                AppPackageManager.stopVersionProcess(requireContext())
            }
        }
        // After returning from usage access settings, the list is reloaded only if the permission
        // was actually granted.
        if (requestCode == REQUEST_SETTINGS_FOR_USAGE) {
            if (PermissionUtils.hasUsageStatsPermission(activity)) {
                loadApplicationList()
            }
        }
        if (requestCode == requestCode) {
            loadApplicationList()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Keeps the context for the background task, which reads attachedContext instead of calling
     * requireContext off the main thread.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Inflates the same layout that is passed to the BaseFragment constructor.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batch_uninstaller, container, false)
    }

    /**
     * Dropping the context here is what makes doInBackground skip building the list once the
     * fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }

    /**
     * Called by the adapter after a row is toggled; the button state is derived only from how many
     * items are selected.
     */
    override fun onItemClick(position: Int, view: View?) {
        // With at least one selection, the button shows the uninstall string followed by the
        // count, such as "<uninstall> 3 Apps", and the filter row is hidden.
        if (adapter!!.selectedItems.size > 0) {
            actionButton?.visibility = View.VISIBLE
            actionButton?.isClickable = true
            actionButton?.isEnabled = true
            actionButton?.background =
                context?.resources?.getDrawable(R.drawable.button_permission)
            actionButton?.text = "" + context?.resources?.getText(R.string.uninstall) + " " +
                    adapter!!.selectedItems.size + " Apps"
            filterLayout?.visibility = View.INVISIBLE
        } else {
            disableUninstallButton()
        }
    }

    /**
     * Handles only REQUEST_STORAGE_PERMISSION and looks only at the first grant result; an empty
     * result array does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                resources.getString(R.string.permission_message)
                var mainMessage: String
                // When no rationale is to be shown, the request can no longer be asked for in
                // place, so the dialog text points the user toward granting it elsewhere.
                if (!shouldShowRationale(permissions)
                ) {
                    mainMessage =
                        resources.getString(R.string.require_all_permission)
                } else {
                    mainMessage =
                        resources.getString(R.string.must_require_permission)
                }
                showPermissionDialog(mainMessage, object : BaseFragment.ADialogClicked {
                    override fun onPositiveClick(phoneUpdateDialog: DialogInterface) {
                        phoneUpdateDialog.dismiss()
                    }

                    // The negative button either opens this app's details settings page, when no
                    // rationale applies, or asks for the permission again through AppUtils.
                    override fun onNegativeClick(phoneUpdateDialog: DialogInterface) {
                        if (!shouldShowRationale(permissions)) {
                            // The app-open ad flag is switched off before leaving for a settings
                            // screen, here and before opening usage access settings.
                            AppOpenAdsHandler.canShowAppOpenAd = false
                            val intent: Intent =
                                Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data = Uri.fromParts(
                                        "package",
                                        activity!!.packageName, null
                                    )
                                }
                            // The result of the app details screen comes back to onActivityResult
                            // under this fragment's incoming request code.
                            startActivityForResult(intent, requestCode)
                        } else {
                            AppUtils.requestPermissions(activity, REQUEST_STORAGE_PERMISSION)
                        }
                        phoneUpdateDialog.dismiss()

                    }
                })
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage access alone is not enough; the list also needs usage stats access, so
                // the user is sent to usage access settings first when it is missing.
                if (!PermissionUtils.hasUsageStatsPermission(activity)) {
                    try {
                        AppOpenAdsHandler.canShowAppOpenAd = false
                        startActivityForResult(
                            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                            REQUEST_SETTINGS_FOR_USAGE
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Both permissions are present, so the list can be built right away.
                    loadApplicationList()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // uiType falls back to 0 when the fragment has no arguments.
        uiType = arguments?.getInt(KEY_UI_TYPE) ?: 0
        packageManager = context?.packageManager
        countView = view.findViewById(R.id.tvCount) as TextView?
        recyclerView = view.findViewById(R.id.mRecyclerView) as RecyclerView?
        actionButton = view.findViewById(R.id.btnOptimizeSaver) as Button?
        actionButton?.isClickable = false
        // The uninstall button starts disabled until onItemClick sees a selection.
        actionButton?.isEnabled = false
        filterLayout = view.findViewById(R.id.rlFilter) as RelativeLayout?
        parentLayout = view.findViewById(R.id.parentRL) as RelativeLayout?
        permissionLayout = view.findViewById(R.id.permission_layout) as RelativeLayout?
        val permissionPagerButton = view.findViewById(R.id.btn_apply_permission) as Button
        progressBar = view.findViewById(R.id.progress_bar) as ProgressBar?

        actionButton?.setOnClickListener {
            // One system delete screen is started for each selected app, all under
            // REQUEST_UNINSTALL, so onActivityResult runs once for each of them.
            adapter?.selectedItems?.forEach { batchData ->
                val intent = Intent(
                    Intent.ACTION_DELETE,
                    Uri.fromParts("package", batchData.packageName, null)
                )
                startActivityForResult(intent, REQUEST_UNINSTALL)
            }
        }
        // A fresh list is created before the first load. Later loads replace it.
        batchDataList = ArrayList<BatchData>()
        // Loads the list on every view creation, without checking permissions first.
        loadApplicationList()

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Resets the button to its hidden, disabled, cancel-styled state and shows the filter row
     * again; it is used when the selection becomes empty and after uninstalling.
     */
    fun disableUninstallButton() {
        actionButton?.visibility = View.INVISIBLE
        actionButton?.isClickable = false
        actionButton?.isEnabled = false
        actionButton?.background =
            context?.resources?.getDrawable(R.drawable.button_cancel)
        actionButton?.text = context?.resources?.getText(R.string.uninstall)
        filterLayout?.visibility = View.VISIBLE
    }

    /**
     * Shows the list area, hides the permission prompt, and starts a new background load; each
     * call starts its own task.
     */
    fun loadApplicationList() {
        parentLayout?.visibility = View.VISIBLE
        permissionLayout?.visibility = View.GONE
        val loadCheckedApplications = LoadCheckedApplications()
        // The task holds the fragment only through a weak reference, so a running load does not
        // keep a destroyed fragment from being collected.
        loadCheckedApplications.fragmentRef = WeakReference(this)
        loadCheckedApplications.execute()
    }

    /**
     * Holds the timestamp of the most recent background event of the app being measured.
     */
    internal class ClonedEvent {
        var stopTime: Long = 0
    }

    /**
     * Each step reads the fragment through fragmentRef, so it must be set before execute; the work
     * stops when the fragment is gone or detached.
     */
    class LoadCheckedApplications : AsyncTask<Void?, Void?, Void?>() {
        var fragmentRef: WeakReference<BatchUninstallFragment>? = null
        /**
         * Shows the progress bar on the main thread before the background work starts.
         */
        override fun onPreExecute() {
            println("printing...loader issue...")
            fragmentRef?.get()?.progressBar?.visibility = View.VISIBLE
            super.onPreExecute()
        }
        /**
         * Builds one BatchData per installed app, skipping this app itself and all system apps.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            // Nothing is loaded when the fragment has been detached, and batchDataList then stays
            // as it was.
            if (fragmentRef!!.get()?.attachedContext != null) {
                // A new list is filled on the background thread, before onPostExecute hands it to
                // the adapter; the list the adapter shows is left as it is.
                fragmentRef!!.get()?.batchDataList = ArrayList()
                fragmentRef!!.get()?.packageManager
                    ?.getInstalledApplications(0)?.forEach {
                        var installedApplications = it
                        if (installedApplications.packageName != fragmentRef!!.get()
                                ?.attachedContext?.packageName
                        ) {
                            // Updated system apps are skipped silently, other system apps with a log line
                            if (installedApplications.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0) {
                                // Non-updated system apps are skipped here with only a log line,
                                // so only user-installed apps reach the list.
                                if (installedApplications.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                                    println("LoadApplicationsForRecovery.doInBackground")
                                } else {
                                    val batchData = BatchData()
                                    val packageName: String = installedApplications.packageName
                                    try {
                                        // Any exception for one package, such as a missing package
                                        // or a failing lookup, skips only that app through the
                                        // catch below.
                                        batchData.setIcon(
                                            fragmentRef!!.get()?.packageManager?.getApplicationIcon(
                                                fragmentRef!!.get()?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)!!
                                            )
                                        )
                                        batchData.setAppName(fragmentRef!!.get()?.packageManager
                                            ?.getApplicationLabel(fragmentRef!!.get()?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)!!).toString())
                                        // The formatter's output below is computed but not stored
                                        // anywhere.
                                        val simpleDateFormat: DateFormat =
                                            SimpleDateFormat("dd/MM/yyyy")
                                        val applicationInfo: ApplicationInfo? =
                                            fragmentRef!!.get()?.packageManager?.getApplicationInfo(packageName, 0)
                                        // The package name is stored only when application info is
                                        // found, which recordAppUsage then relies on to match
                                        // usage events.
                                        if (applicationInfo != null) {
                                            // The app size is the byte length of its public APK
                                            // file, formatted by UpdateUtils and stored through
                                            // setVersionCode.
                                            val file: File = File(applicationInfo.publicSourceDir)
                                            val length = file.length()
                                            println("Size of APP " + length)
                                            batchData.setVersionCode(UpdateUtils.formatFileSize(length))
                                            batchData.setPackageName(packageName)
                                        }
                                        // The first install time in milliseconds is stored in the
                                        // size field, and versionName is stored as the current
                                        // version.
                                        val packageInfo: PackageInfo? =
                                            fragmentRef!!.get()?.packageManager?.getPackageInfo(packageName, 0)

                                        if (packageInfo != null) {
                                            packageInfo.firstInstallTime.also {
                                                batchData.size = it
                                            }
                                            simpleDateFormat.format(Date(batchData.size))
                                            batchData.setCurrentVersion(
                                                packageInfo.versionName
                                            )
                                        }
                                        // Counts the app's longer foreground sessions into
                                        // batchData.progress before the item joins the list.
                                        fragmentRef!!.get()!!.attachedContext
                                            ?.let { fragmentRef!!.get()!!.recordAppUsage(it, batchData) }

                                        println("LoadCheckedApplications.doInBackground " + batchData.progress)
                                        fragmentRef!!.get()?.batchDataList?.add(batchData)
                                    } catch (e: java.lang.Exception) {
                                        // A failing app is only logged and left out of the list.
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
            }
            return null
        }

        /**
         * Runs on the main thread once the list is built, and hands it to the UI only if the
         * fragment is still added to an activity.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Sorts by app name with case-sensitive String ordering; a null name compares as the
            // text "null".
            fragmentRef!!.get()?.batchDataList?.sortWith { lhs, rhs ->
                lhs?.appName
                    .toString().compareTo(rhs?.appName.toString())
            }
            // When the fragment has gone away, the list is sorted but never shown and the progress
            // bar is left as it was.
            if (fragmentRef!!.get()?.activity != null && fragmentRef!!.get()!!.isAdded) {
                val context = fragmentRef!!.get()?.attachedContext
                if (fragmentRef!!.get() != null && context != null) {
                    // The apps are shown as a four-column grid.
                    fragmentRef!!.get()?.recyclerView?.layoutManager = GridLayoutManager(context, 4)
                    fragmentRef!!.get()?.adapter = BatchUninstallAdapter()
                    // The adapter gets batchDataList itself, not a copy, so later removals from
                    // batchDataList also change the adapter's items until the uninstall handler
                    // copies it again.
                    fragmentRef!!.get()!!.adapter!!.items = fragmentRef!!.get()!!.batchDataList!!

                    fragmentRef!!.get()!!.adapter!!.clickListener =
                        fragmentRef!!.get()!!
                    fragmentRef!!.get()!!.adapter!!.selectedItems = ArrayList()
                    // The checked array is sized to the loaded items, so its indices line up with
                    // adapter.items for the walk in onActivityResult.
                    fragmentRef!!.get()!!.adapter!!.checkedStates = BooleanArray(fragmentRef!!.get()!!.adapter!!.items.size)
                    fragmentRef!!.get()!!.recyclerView?.adapter =
                        fragmentRef!!.get()!!.adapter
                    // The count label shows the total string followed by the number of loaded
                    // apps.
                    fragmentRef!!.get()!!.countView?.let {
                        it.text = context.resources?.getString(R.string.total)
                            .toString() + " " + fragmentRef!!.get()!!.batchDataList!!.size
                    }
                }
                // The spinner is hidden only on the path where the fragment is still attached.
                fragmentRef!!.get()?.progressBar?.visibility = View.GONE
            }
        }

        companion object {
            const val defaultCode = 0
        }
    }

    // Measures the length of each foreground session of the app and counts the sessions longer than five seconds.
    private fun recordAppUsage(context: Context, batchData: BatchData) {
        // Reads the usage events for the window that AppUtils returns for sort option 2, from
        // listTypeRange[0] to listTypeRange[1].
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val listTypeRange: LongArray = AppUtils.getTimeRange(SortEnum.getSortEnum(2))
        val queryEvents = usageStatsManager.queryEvents(listTypeRange[0], listTypeRange[1])
        val nextEvent = UsageEvents.Event()
        // The package name set during loading is the key for matching events; an app without one
        // matches no events.
        batchData.setPackageName(batchData.getPackageName())
        var eventTime: Long = 0
        // A session is open while eventTime is non-zero, and it counts as ended once stopEvent
        // holds a background time.
        var stopEvent: ClonedEvent? = null
        // Events are read in the order the query returns them, and the same Event object is
        // refilled on every step.
        while (queryEvents.hasNextEvent()) {
            queryEvents.getNextEvent(nextEvent)
            val packageName = nextEvent.packageName
            val event = nextEvent.eventType
            val eventTimeStamp = nextEvent.timeStamp
            if (packageName == batchData.getPackageName()) {
                // Only the first foreground event of a session sets its start; later foreground
                // events before the session closes are ignored.
                if (event == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    // A new session start also resets lastUsedTime to 0.
                    if (eventTime == 0L) {
                        batchData.setLastUsedTime(0)
                        eventTime = eventTimeStamp
                    }
                } else if (event == UsageEvents.Event.MOVE_TO_BACKGROUND && eventTime > 0) {
                    // Each background event replaces stopEvent, so the last background time seen
                    // before another app's event ends the session.
                    ClonedEvent().also {
                        stopEvent = it
                        nextEvent.packageName
                        nextEvent.className
                        it.stopTime = nextEvent.timeStamp
                    }
                    nextEvent.eventType
                }
            } else if (stopEvent != null && eventTime > 0) {
                // The session is closed only when an event from another package arrives; for
                // example, foreground at 1000 and background at 9000 give 8000 ms, which is over
                // 5000 and adds 1 to progress.
                batchData.setLastUsedTime(stopEvent!!.stopTime - eventTime)
                // Negative or zero durations are clamped to 0 and do not count as a session.
                if (batchData.getLastUsedTime() <= 0) {
                    batchData.setLastUsedTime(0)
                }
                if (batchData.getLastUsedTime() > 5000L) {
                    batchData.progress++
                }
                // start looking for the next session
                stopEvent = null
                // A session still open when the events run out is never closed, so it adds nothing
                // to progress.
                eventTime = 0
            }
        }
    }

    /**
     * Keys and request codes shared by the fragment's callbacks.
     */
    companion object {
        /**
         * The argument key read in onViewCreated for uiType.
         */
        private const val KEY_UI_TYPE = "KEY_UI_TYPE"
        /**
         * Request codes must differ from each other and from requestCode, otherwise more than
         * one branch of onActivityResult runs for a single result.
         */
        private const val REQUEST_SETTINGS_FOR_USAGE: Int = 134
        /**
         * Used both for the permission result check and for asking again through AppUtils from the
         * denial dialog.
         */
        private const val REQUEST_STORAGE_PERMISSION: Int = 171
        /**
         * Tags every delete screen started by the uninstall button, so each returning result
         * starts the scan of checked rows.
         */
        private const val REQUEST_UNINSTALL: Int = 75
    }
}
