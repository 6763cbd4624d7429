/*
 * Keeps a shared queue of package names and one worker thread that takes one name per next call,
 * so database and blocking network work stays off the caller's thread and worker tasks run one at
 * a time. Web lookups move to the main looper to create the WebView, and their HTML result comes
 * back to the worker for the database write. The context, listener, layout and flags are shared
 * mutable state. initialize must run first: without appContext a task leaves the queue untouched,
 * and without api the name it took is dropped unreported.
 */
package com.drametix.versionupdate

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.pm.PackageInfoCompat
import app.versionupdate.WebViewHtmlCallback
import com.drametix.versionupdate.customviews.CustomWebView
import com.drametix.versionupdate.database.AppData
import com.drametix.versionupdate.database.AppDataBase
import com.drametix.versionupdate.database.VersionDao
import com.drametix.versionupdate.listener.AppVersionListener
import com.drametix.versionupdate.listener.WebViewUpdateListener
import com.drametix.versionupdate.network.APIClient
import com.drametix.versionupdate.network.ApiService
import com.drametix.versionupdate.network.encryption.MCrypt
import com.drametix.versionupdate.network.encryption.VersionDataHandler
import com.drametix.versionupdate.network.request.AppVersionRequest
import com.drametix.versionupdate.network.request.VersionData
import com.drametix.versionupdate.network.response.AppDetails
import com.google.gson.Gson
import java.util.concurrent.Executors

/**
 * The in-app version lookup (no overlay window): one worker thread takes packages from the front of
 * pendingAppList, answers each from the database while younger than requestThresholdTime, else asks
 * the version server (or the store page in a CustomWebView when canRequestOnlyView / canRequestBoth
 * say so), and reports to versionListener.
 */
object VersionManager : WebViewUpdateListener {
    private const val TAG = "VersionManager"
    private const val STORE_URL = "https://play.google.com/store/apps/details?id="
    /**
     * Group 1 is the text of the first span after "Current Version"; DOT_MATCHES_ALL lets .*?
     * cross line breaks, and the lazy match stops at the nearest span.
     */
    private val VERSION_IN_PAGE = Regex("Current Version.*?<span[^>]*>([^<]+)</span>", RegexOption.DOT_MATCHES_ALL)

    var appContext: Context? = null
    var versionListener: AppVersionListener? = null
    var containerLayout: FrameLayout? = null
    var pendingAppList: MutableList<String>? = null
    var canRequestOnlyView: Boolean? = null
    var canRequestBoth: Boolean? = null
    /**
     * One day in milliseconds: 1440 minutes × 60 seconds × 1000 = 86,400,000.
     */
    var requestThresholdTime: Long = 1440L * 60 * 1000

    private var api: ApiService? = null
    /**
     * A single thread runs queued tasks in submission order, one after another, whichever threads
     * call next.
     */
    private val worker = Executors.newSingleThreadExecutor()

    fun initialize(context: Context, listener: AppVersionListener, layout: FrameLayout?) {
        appContext = context.applicationContext
        versionListener = listener
        containerLayout = layout
        // The application context is kept so that the shared object holds no activity.
        api = APIClient.createApiService()
    }

    /** Looks this package up before any other still pending. */
    fun fetchVersion(packageName: String) {
        // Example: with [a, b] pending, fetchVersion(b) gives [b, a], and b is never queued twice.
        // Tasks queued earlier may still take the front name before this call's next runs.
        synchronized(this) { pendingAppList = (pendingAppList ?: mutableListOf()).apply { remove(packageName); add(0, packageName) } }
        next()
    }

    /**
     * Drops packages with FLAG_SYSTEM set; a package without applicationInfo counts as non-system.
     */
    fun installedApps(context: Context): List<String> = context.packageManager.getInstalledPackages(0)
        .filter { (it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM == 0 }.map { it.packageName }

    fun startWithInstalledApps(context: Context, listener: AppVersionListener?, layout: FrameLayout?) {
        val apps = installedApps(context)
        // saveAppList queues its writes on the worker before any next task, so every row has its
        // installed version before its lookup runs.
        saveAppList(context, apps.toMutableList())
        startWithAppList(apps.toMutableList(), listener, layout)
    }

    fun startWithAppList(appList: MutableList<String>, listener: AppVersionListener?, layout: FrameLayout?) {
        listener?.let { versionListener = it }
        containerLayout = layout
        // Names already pending move to the back rather than appearing twice: pending [a, b] and
        // list [b, c] give [a, b, c].
        synchronized(this) { pendingAppList = (pendingAppList ?: mutableListOf()).apply { removeAll(appList); addAll(appList) } }
        // One next per added name; each takes whatever name is first when it runs, so lookups
        // follow the queue's order, not appList's.
        repeat(appList.size) { next() }
    }

    /** Writes each app's installed version to the database, keeping what earlier lookups found. */
    fun saveAppList(context: Context, appList: MutableList<String>) {
        val ctx = context.applicationContext
        // The database is opened inside the task, keeping disk work off the calling thread.
        worker.execute { appList.forEach { saveApp(ctx, AppDataBase.getDatabase(ctx).versionDao(), it) } }
    }

    private fun saveApp(context: Context, dao: VersionDao, packageName: String): AppData {
        // An existing row keeps its availableVersion and lastSyncTime; only the installed-version
        // fields are overwritten.
        val row = dao.getAppData(packageName) ?: AppData().apply { this.packageName = packageName }
        // A package that is not installed is still stored, with null version fields.
        val info = try { context.packageManager.getPackageInfo(packageName, 0) } catch (e: PackageManager.NameNotFoundException) { null }
        row.currentVersion = info?.versionName
        row.versionCode = info?.let { PackageInfoCompat.getLongVersionCode(it).toString() }
        dao.insert(row)
        return row
    }

    /**
     * Blocking lookup shared with GetVersionService: the stored version while younger than
     * threshold ms, else the server's, stored with the time it was found. availableVersion is ""
     * when neither has one. The second value is the request type: "DATABASE" or "SERVER".
     */
    internal fun lookUp(context: Context, api: ApiService, packageName: String, threshold: Long): Pair<AppData, String> {
        val dao = AppDataBase.getDatabase(context).versionDao()
        // A package seen for the first time is stored first, so the request can carry its
        // installed version and code.
        val row = dao.getAppData(packageName) ?: saveApp(context, dao, packageName)
        // Example: with a one-day threshold, a row holding a version and synced 3 hours ago is
        // returned without a network call. An empty stored version always goes to the server.
        if (!row.availableVersion.isNullOrEmpty() && System.currentTimeMillis() - row.lastSyncTime < threshold) return row to "DATABASE"
        var found: String? = null
        try {
            val request = Gson().toJson(AppVersionRequest(packageName, row.currentVersion, row.versionCode))
            // execute() blocks until the server answers, so lookUp must run off the main thread.
            // The request JSON is encrypted with MCrypt before it is sent.
            val response = api.getAppVersion(VersionData(MCrypt().encrypt(request))).execute().body()
            VersionDataHandler().processResponse(response, object : VersionDataHandler.CheckUpdateFound {
                override fun onUpdateFound(appDetails: AppDetails?) { found = appDetails?.versionName }
            }, true)
        } catch (e: Exception) {
            Log.e(TAG, "lookUp $packageName: $e")
        }
        // The row is changed in memory for the caller, but it is written to the database only when
        // a version was found. A failed attempt leaves lastSyncTime unchanged, so the next lookup
        // asks the server again.
        row.availableVersion = found.orEmpty()
        row.webLoading = false
        found?.let { row.lastSyncTime = System.currentTimeMillis(); dao.updateSyncStatus(it, packageName, row.lastSyncTime, false) }
        return row to "SERVER"
    }

    private fun next() = worker.execute {
        val context = appContext ?: return@execute
        // The name is removed under the same lock that fetchVersion and startWithAppList edit the
        // queue with; the task ends when nothing is left.
        val packageName = synchronized(this) { pendingAppList?.removeFirstOrNull() } ?: return@execute
        // canRequestOnlyView skips the database and the server; the result arrives later through
        // onHtmlReceived.
        if (canRequestOnlyView == true) {
            loadInWebView(packageName)
            return@execute
        }
        val (row, requestType) = lookUp(context, api ?: return@execute, packageName, requestThresholdTime)
        // canRequestBoth falls back to the page only when the server path left no version.
        // Otherwise the listener is called here, on the worker thread.
        if (row.availableVersion.isNullOrEmpty() && canRequestBoth == true) loadInWebView(packageName)
        else versionListener?.onAppVersionFound(row.availableVersion, packageName, row.lastSyncTime, requestType, row.webLoading)
    }

    /**
     * Posted to the main looper because a WebView must be created and used on the UI thread.
     */
    private fun loadInWebView(packageName: String) = Handler(Looper.getMainLooper()).post {
        val layout = containerLayout
        if (layout == null) {
            // Without a container no page can load, so the listener gets an empty version at once,
            // with sync time 0.
            versionListener?.onAppVersionFound("", packageName, 0L, "WEBVIEW", true)
            return@post
        }
        val webView = CustomWebView(layout.context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // The page's full HTML goes to WebViewHtmlCallback, which leads to onHtmlReceived.
            // onPageFinished can fire more than once for one load.
            override fun onPageFinished(view: WebView, url: String?) =
                view.evaluateJavascript("document.documentElement.outerHTML", WebViewHtmlCallback(view, this@VersionManager))
        }
        // At 1×1 pixel the page sits in the container while barely visible.
        layout.addView(webView, FrameLayout.LayoutParams(1, 1))
        webView.loadUrl(STORE_URL + packageName)
    }

    /** The store page's "Current Version" is the available version; "" when the page has none. */
    override fun onHtmlReceived(html: String?, packageName: String?, webView: CustomWebView) {
        if (webView.parent == null) return // a later onPageFinished of a page already read
        (webView.parent as? FrameLayout)?.removeView(webView)
        webView.destroy()
        val page = html?.replace("\\u003C", "<")?.replace("\\\"", "\"").orEmpty()
        // With no match or null html the version is "", so the listener still hears about the
        // package.
        val version = VERSION_IN_PAGE.find(page)?.groupValues?.get(1)?.trim().orEmpty()
        val context = appContext ?: return
        // The database write goes back to the worker, in order with other lookups, and the
        // listener is called from there.
        worker.execute {
            val now = System.currentTimeMillis()
            // An empty version is reported but not stored, so the row's sync time stays as it was.
            if (version.isNotEmpty() && packageName != null) {
                AppDataBase.getDatabase(context).versionDao().updateSyncStatus(version, packageName, now, true)
            }
            versionListener?.onAppVersionFound(version, packageName, now, "WEBVIEW", true)
        }
    }
}
