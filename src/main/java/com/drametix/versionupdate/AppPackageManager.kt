/*
 * Coordinates version lookups for a set of packages and reports progress. When the app may draw
 * overlays, it starts GetVersionService and registers UpdateVersionReceiver for its results.
 * Otherwise it drives VersionManager directly inside a supplied FrameLayout. Both paths deliver
 * results to onAppVersionFound, which notifies per-package listeners, records each version in
 * foundVersions and publishes progress through updateStatus until the found count matches appList.
 * stopVersionProcess clears the shared flags, maps and receiver so that a later start begins from
 * scratch.
 */
package com.drametix.versionupdate

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.FrameLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.drametix.versionupdate.listener.AppVersionListener
import com.drametix.versionupdate.service.GetVersionService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own AppVersionListener, so VersionManager and the receiver both feed results into
 * onAppVersionFound.
 */
object AppPackageManager : AppVersionListener {

    var lastPackageName: String? = null
    private var requestInProgress = false
    private var processStarted = false
    private var updateReceiver: UpdateVersionReceiver? = null
    private var onlyServerRequest = false
    /**
     * Holds true while a scan is counting and false once foundVersions reaches the size of
     * appList.
     */
    internal val updateStatus = MutableLiveData<Boolean>()
    val updateStatusObservable: LiveData<Boolean> = updateStatus


    /**
     * Mirrors foundVersions.size as of the most recent result.
     */
    var versionCount = 0
    private var appList: ArrayList<String>? = ArrayList()
    /**
     * Keyed by package name; the first result for a package is kept and later ones are ignored.
     */
    val foundVersions = HashMap<String, String>()
    /**
     * Holds at most one listener list per package, because requestVersion replaces the list on
     * each call.
     */
    private val pendingListeners = mutableMapOf<String, ArrayList<AppVersionListener>>()

    fun requestVersion(context: Context, packageName: String, listener: AppVersionListener) {
        // Replace any existing listeners for the same package name with the new one
        val listeners = arrayListOf<AppVersionListener>()
        listeners.add(listener)
        pendingListeners[packageName] = listeners

        Log.e("VersionService", "GetVersion called $requestInProgress")
        // If a request is already in progress, send a broadcast and return
        if (requestInProgress) {
            val broadcastIntent = Intent("send-package-name-event").apply {
                putExtra("package_name", packageName)
            }
            context.sendBroadcast(broadcastIntent)
        } else {
            // If no request is in progress, start a new one
            if (VersionManager.appContext == null) VersionManager.initialize(context, this, null)
            VersionManager.fetchVersion(packageName)
        }
    }

    /** Lambda form: only the version reaches the caller. */
    fun requestVersion(context: Context, packageName: String, onVersion: (String?) -> Unit) =
        requestVersion(context, packageName, object : AppVersionListener {
            // Only versionName reaches the lambda; the other values are dropped.
            override fun onAppVersionFound(versionName: String?, packageName: String?, lastSyncTime: Long, requestType: String?, webviewLoading: Boolean) = onVersion(versionName)
        })


    /**
     * Matches running services by the class name of GetVersionService.
     */
    private fun isVersionServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (GetVersionService::class.java.getName() == service.service.className) {
                return true
            }
        }
        return false
    }

    fun startVersionProcess(
        context: Context,
        appList: ArrayList<String>,
        requestType: String,
        historyLimit: String,
        layout: FrameLayout?
    ) {
        // Progress is set to true before either path is chosen, even if the service turns out to
        // be running already.
        updateStatus.value = true
        this.appList = ArrayList(appList) // a copy: the caller refills its own list while the scan counts
        if (Settings.canDrawOverlays(context)) {
            // If the service is already running, nothing is started and no receiver is registered.
            if (!isVersionServiceRunning(context)) {
                this.requestInProgress = true
                Log.d("AppPackageManager", "setRequestType A15 : $requestType")
                this.onlyServerRequest = true
                val timeThreshold = if(historyLimit == "") "1440" else historyLimit
                val updateServiceIntent = Intent(context, GetVersionService::class.java).apply {
                    putExtra("CAN_REQ_BOTH", false)
                    putExtra("CAN_REQ_ONLY_SERVER", onlyServerRequest)
                    putExtra("CAN_REQ_ONLY_VIEW", false)
                    putExtra("REQUEST_THRESHOLD_TIME", timeThreshold.toLong() * 60 * 1000)
                }

                // The APP_LIST extra is left out entirely when the list is empty.
                if ((this.appList ?: arrayListOf()).isNotEmpty()) {
                    updateServiceIntent.putExtra("APP_LIST", this.appList)
                }

                context.startService(updateServiceIntent)
                updateReceiver = UpdateVersionReceiver()
                val intentFilter = IntentFilter().apply {
                    addAction("custom-version-event-name")
                }
                // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out of
                // this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(updateReceiver, intentFilter)
                }
            }
        } else {
            // Without overlay permission and without a layout, no work is started.
            layout?.let { flLayout ->
                Log.d("AppPackageManager", "startVersionProcess A15 : 322323")
                this.startProcessWithoutWindow(
                    context, flLayout, requestType, historyLimit,appList
                )

            }
        }
    }

    // Function to stop the service
    fun stopVersionProcess(context: Context) {
        // Either the running service is stopped, or the fields VersionManager uses for in-window
        // scanning are cleared; the shared cleanup below runs in both cases.
        if (isVersionServiceRunning(context)) {
            this.requestInProgress = false
            val updateServiceIntent = Intent(context, GetVersionService::class.java)
            context.stopService(updateServiceIntent)
            updateReceiver?.let {
                context.unregisterReceiver(it)
            }
        } else {
            this.requestInProgress = false
            this.processStarted = false
            updateReceiver?.let { context.unregisterReceiver(it) }
            VersionManager.appContext = null
            VersionManager.versionListener = null
            VersionManager.containerLayout = null
            VersionManager.pendingAppList = null
            VersionManager.canRequestOnlyView = null
            VersionManager.canRequestBoth = null


        }

        pendingListeners.clear()
        foundVersions.clear() // Clear the found versions map if needed
        appList = null
        updateReceiver = null
    }

    class UpdateVersionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing LAST_SYNC_TIME becomes 0 and a missing webview_loading becomes false.
            val packageName = intent.getStringExtra("package_name")
            val versionName = intent.getStringExtra("version_name")
            val lastSyncTime = intent.getLongExtra("LAST_SYNC_TIME", 0L)
            val requestType = intent.getStringExtra("request_type")
            val webviewLoading = intent.getBooleanExtra("webview_loading", false)

            AppPackageManager.onAppVersionFound(
                versionName = versionName,
                packageName = packageName,
                lastSyncTime = lastSyncTime,
                requestType = requestType,
                webviewLoading = webviewLoading
            )
        }
    }


    private fun startProcessWithoutWindow(
        context: Context,
        mainLayout: FrameLayout,
        requestType: String,
        historyLimit: String,
        appList: ArrayList<String>,
    ) {
        Log.d("AppPackageManager","startProcessWithoutWindow A15 : 111111111111")
        // processStarted blocks a second in-window scan until one finishes in onAppVersionFound or
        // stopVersionProcess resets it.
        if (!this.processStarted) {
            this.processStarted = true
            Log.d("AppPackageManager", "startProcessWithoutWindow A15 : 22222222222222222")

            VersionManager.initialize(context, this, mainLayout)

            Log.d("AppPackageManager", "setRequestType A15 : $requestType")
            this.onlyServerRequest = true
            Log.d("AppPackageManager", "startProcessWithoutWindow A15 : 3333333333333333333333333")

            // The default and conversion are the same as on the service path, e.g. "30" becomes
            // 1,800,000 ms.
            val timeThreshold = (if(historyLimit == "") "1440" else historyLimit).toLong() * 60 * 1000 // minutes converted to milliseconds

            VersionManager.canRequestBoth = false
            VersionManager.canRequestOnlyView = false
            VersionManager.requestThresholdTime = timeThreshold

            Log.d(
                "AppPackageManager",
                "startProcessWithoutWindow A15 : 4444444444444444444444444"
            )
            Log.d("AppPackageManager", "startProcessWithoutWindow A15 :878787879879897 ")

            // This reads the copy stored by startVersionProcess rather than the parameter, so the
            // completion count follows whichever list is actually scanned.
            if (this.appList.isNullOrEmpty()) {
                // the scan is counted against the installed apps it asks for
                this.appList = ArrayList(VersionManager.installedApps(context))
                VersionManager.startWithInstalledApps(context, null, mainLayout)
            } else {
                // The list is saved and then scanned as a mutable copy.
                this.appList?.toMutableList()?.let {
                    VersionManager.saveAppList(
                        context,
                        it
                    )
                    VersionManager.startWithAppList(it, null, mainLayout)
                }
            }
        }
    }


    /*
    *   Called when the version of a package has been found; forwards it to the
    *   listeners registered for that package and updates the progress state.
    * */
    override fun onAppVersionFound(
        versionName: String?,
        packageName: String?,
        lastSyncTime: Long,
        requestType: String?,
        webviewLoading: Boolean
    ) {
        Log.e("AppPackageManager","VersionName 01 $versionName $packageName ${appList?.size}/${foundVersions.size}")
        // Listener callbacks and the bookkeeping below run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            pendingListeners[packageName]?.forEach { listener ->
                listener.onAppVersionFound(versionName, packageName, lastSyncTime, requestType, webviewLoading)
            }

            // A repeated report for the same package leaves the count unchanged; a null package
            // name ends the coroutine here, so the progress state is not updated.
            if (!foundVersions.containsKey(packageName)) {
                // Append the version if not already present
                // A failed lookup counts as found with an empty version, so the scan still ends.
                foundVersions[packageName ?: return@launch] = versionName ?: ""
            }

            Log.e("AppPackageManager","Version: OnReceived 11 $versionName $packageName ${appList?.size}/${foundVersions.size}")
            lastPackageName = packageName
            // With three apps in the list, the second distinct result posts true with versionCount
            // 2, and the third sets versionCount to 3, clears processStarted and posts false; a
            // count above the list size matches neither branch.
            appList?.let { appListHavingSize ->
                if (foundVersions.size == appListHavingSize.size) {
                    versionCount = foundVersions.size
                    processStarted = false
                    updateStatus.postValue(false)
                } else if(foundVersions.size<appList?.size!!){
                    updateStatus.postValue(true)
                    versionCount = foundVersions.size
                }
            }

        }

    }


}
